/*
 * Turns a parsed query tree into query objects by dispatching on each node's name. Container nodes
 * (Start, Query, Where, For, Conjugate) recurse into their children and record results in fields.
 * Leaf and term nodes return strings or IQuery objects to their parent. Select builds a
 * modality-to-Frequency map, Conjugate collects AggregateQuery objects, and Duration sets the
 * duration. The getters are meant to be read after visiting the root, and the fields keep
 * accumulating across visits.
 */
package ie.garlabex.sixth.core.query.parser;

import ie.garlabex.sixth.core.Frequency;
import ie.garlabex.sixth.core.query.AggregateQuery;
import ie.garlabex.sixth.core.query.AllQuery;
import ie.garlabex.sixth.core.query.ComparisonQuery;
import ie.garlabex.sixth.core.query.ConjugateQuery;
import ie.garlabex.sixth.core.query.Duration;
import ie.garlabex.sixth.core.query.IDQuery;
import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.query.LocationQuery;
import ie.garlabex.sixth.core.query.ModalityQuery;
import ie.garlabex.sixth.core.query.NumberQuery;
import ie.garlabex.sixth.core.query.TypeQuery;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class QueryVisitor implements QueryParserVisitor {

	/**
	 * Stays null unless a Select node with at least one child is visited, so getModQ may return
	 * null.
	 */
	ModalityQuery SelectQueries = null;
	ConjugateQuery con = null;
	/**
	 * Each entry is an AggregateQuery built from one child of a Conjugate node.
	 */
	List<IQuery> conjugates = new LinkedList<IQuery>();
	Duration duration = null;

	public QueryVisitor(){}
		
	/**
	 * data is a Map<String,Frequency> only on the path from Select down to Modality; the For
	 * branch passes data on unchanged. Unrecognised node names and container nodes return null.
	 */
	public Object visit(SimpleNode node, Object data) {
		
		if(node.toString().equals("Start")){
			visit((SimpleNode) node.jjtGetChild(0), null);
		} else if (node.toString().equals("Query")) {
			for (int i = 0; i < node.jjtGetNumChildren(); i++) {
				visit((SimpleNode) node.jjtGetChild(i), null);
			}
		} else if (node.toString().equals("Select")) {
			if (node.jjtGetNumChildren() > 0) {
				Map<String,Frequency> modQueries = new HashMap<String,Frequency>();
				for (int i = 0; i < node.jjtGetNumChildren(); i++) {
					visit((SimpleNode) node.jjtGetChild(i), modQueries);
				}
				SelectQueries = new ModalityQuery(modQueries);			
			}
		} else if (node.toString().equals("Where")) {
			if (node.jjtGetNumChildren() > 0) {
				// Only the first child of Where is visited.
				visit((SimpleNode) node.jjtGetChild(0), null);
			}		
		} else if (node.toString().equals("For")) {
			if (node.jjtGetNumChildren() > 0) {
				visit((SimpleNode) node.jjtGetChild(0), data);
			}		
		} else if (node.toString().equals("Duration")) {
				String unit = (String) visit((SimpleNode) node.jjtGetChild(0), data);
				// The amount comes from this node's own value and the unit from its first child.
				// For example, a value "5" gives Duration(5, unit); a non-integer value throws
				// NumberFormatException.
				duration = new Duration(Integer.parseInt((String)node.jjtGetValue()), unit);
				
				
		} else if (node.toString().equals("Unit")) {
			return node.jjtGetValue();
		} else if (node.toString().equals("Identifier")) {
			return node.jjtGetValue();
		} else if (node.toString().equals("Conjugate")) {
			for (int i = 0; i < node.jjtGetNumChildren(); i++) {
				conjugates.add(new AggregateQuery((List<IQuery>) visit((SimpleNode) node.jjtGetChild(i), null)));
			}
		} else if (node.toString().equals("Aggregate")) {
			List<IQuery> aggregates = new LinkedList<IQuery>();
			for (int i = 0; i < node.jjtGetNumChildren(); i++) {
				aggregates.add((IQuery) visit((SimpleNode) node.jjtGetChild(i), null));
			}
			return aggregates;
		} else if (node.toString().equals("Term")) {
			return visit((SimpleNode) node.jjtGetChild(0), null);
		} else if (node.toString().equals("Equal")) {
			String identifier = (String) visit((SimpleNode) node.jjtGetChild(0), null);
			String operator = (String) visit((SimpleNode) node.jjtGetChild(1), null);
			// Given an identifier child "temp", a Comparisons child ">" and the value "20", this
			// returns ComparisonQuery("temp", 20.0, ">").
			double number = Double.parseDouble((String) node.jjtGetValue());
			return new ComparisonQuery(identifier, number, operator);
		} else if (node.toString().equals("Modality")) {
			String frequency = null;
			if(node.jjtGetNumChildren() > 0){
			     // the frequency value has the form "value,unit"
			     frequency = (String) visit((SimpleNode) node.jjtGetChild(0),data);
			     // "10,Hz" gives Frequency(10.0, true) and "100,ms" gives Frequency(100.0, false).
			     // Any other unit leaves f null, which is stored like a modality with no
			     // frequency. A value without a comma throws ArrayIndexOutOfBoundsException.
			     String unit = frequency.split(",")[1];
			     String value = frequency.split(",")[0];
			     Frequency f = null;
			     if(unit.equals("Hz"))
			    	 f = new Frequency(Double.parseDouble(value), true);
			     else if(unit.equals("ms"))
			    	 f = new Frequency(Double.parseDouble(value), false);
			     ((Map<String,Frequency>)data).put((String)node.jjtGetValue(), f);
			}else
				((Map<String,Frequency>)data).put((String)node.jjtGetValue(), null);	     
		} else if (node.toString().equals("Frequency")) {
			return node.jjtGetValue();
		} else if (node.toString().equals("KeyWordsEQ")) {
			String key = (String) visit((SimpleNode) node.jjtGetChild(0), null);
			String  id = (String) visit((SimpleNode) node.jjtGetChild(1), null);
			
			// ID wraps the value in a one-element list. DATA_TYPE matches "number" or "string"
			// ignoring case. Any other key or DATA_TYPE value falls through to the final return
			// null, which Aggregate adds to its list.
			if(key.equals("ID")){
				List<String> l = new LinkedList<String>();
				l.add(id);
				return new IDQuery(l);
			}	
			if(key.equals("SENSOR_TYPE")){
				return new TypeQuery(id);
			}
			if(key.equals("DATA_TYPE")){				
				if(id.equalsIgnoreCase("number"))
					return new NumberQuery();
				if(id.equalsIgnoreCase("string"))
					return new AllQuery();
			}
			if(key.equals("LOCATION")){
			return new LocationQuery(id);
			}
		} else if (node.toString().equals("Keyword")) {
			return node.jjtGetValue();
		} else if (node.toString().equals("ModalityWhere")) {
			// Builds a ModalityQuery from a single modality name, unlike Select, which builds one
			// from a map.
			return new ModalityQuery((String)node.jjtGetValue());
		} else if (node.toString().equals("Comparisons")) {
			return node.jjtGetValue();
		} 
		
		return null;
	}
	
	public ModalityQuery getModQ(){
		return SelectQueries;
	}
	
	public ConjugateQuery getConQ(){
		// Builds a new ConjugateQuery over the conjugates list on every call, even when that list
		// is empty.
		return new ConjugateQuery(conjugates);
	}
	
	public Duration getDuration(){
		return duration;
	}

}
