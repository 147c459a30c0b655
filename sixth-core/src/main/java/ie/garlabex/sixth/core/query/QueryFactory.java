package ie.garlabex.sixth.core.query;

import ie.garlabex.sixth.core.query.parser.ParseException;
import ie.garlabex.sixth.core.query.parser.QueryParser;
import ie.garlabex.sixth.core.query.parser.QueryVisitor;
import ie.garlabex.sixth.core.query.parser.SimpleNode;

import java.io.ByteArrayInputStream;

public class QueryFactory {

	// Fields
	static QueryParser parser;
	static QueryVisitor visitor;
	
	// Constructor
	/**
	 * Not to be instantiated.
	 */
	private QueryFactory() {
		
	}
	
	// Class methods
	/**
	 * Get an instance of a query.
	 * @param queryString, the String representing the query.
	 * @return the IQuery instance.
	 * @throws MalformedQueryException
	 */
	public static synchronized IQuery getInstance(String queryString) throws MalformedQueryException {
		// The parser and visitor are shared static fields that are replaced on each call.
		// synchronized stops concurrent calls from using each other's instances. getBytes() uses
		// the platform default charset.
		parser = new QueryParser(new ByteArrayInputStream(queryString.getBytes()));
		visitor = new QueryVisitor();
		SimpleNode root;
		try {
			root = parser.Start();
		} catch (ParseException e) {
			e.printStackTrace();
			throw new MalformedQueryException();
		}
		// Walking the tree fills the visitor's state, which the getters below then read.
		visitor.visit(root, null);
		return new GeneratedQuery(visitor.getModQ(), visitor.getConQ(), visitor.getDuration());
	}

}
