/*
 * Combines sub-queries with logical OR, stopping at the first sub-query that matches. The
 * constructor copies the given queries into its own list, so later changes to the caller's list do
 * not affect this query.
 */
package ie.garlabex.sixth.core.query;

import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.LinkedList;
import java.util.List;

public class ConjugateQuery extends AbstractQuery {

	private static final long serialVersionUID = -8391715149161347211L;
	private List<IQuery> queryList = new LinkedList<IQuery>();

	public ConjugateQuery(List<IQuery> q) {
		this.queryList.addAll(q);
	}

	public boolean match(ISensorNode sensor) {
		// Returns true if any of the sub-queries match
		if (this.queryList.size() == 0) {
			return true;
		}

		for (IQuery query : this.queryList) {
			if (query.match(sensor)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Unlike the node and data versions, an empty list matches no sensor here: the loop never runs
	 * and false is returned.
	 */
	@Override
	public boolean match(ISensor sensor) {
		// Returns true if any of the sub-queries match
		for (IQuery query : this.queryList) {
			if (query.match(sensor)) {
				return true;
			}
		}

		return false;
	}

	public boolean match(ISensorData data) {
		// Returns true if any of the sub-queries match
		if (this.queryList.size() == 0) {
			return true;
		}

		for (IQuery query : this.queryList) {
			if (query.match(data)) {
				return true;
			}
		}

		return false;

	}

	public String toString() {
		String out = "ConjugateQuery with " + this.queryList.size()
				+ " queries\n";
		for (IQuery i : queryList) {
			// Each sub-query string gets a leading tab; no separator is added between them beyond
			// any newline a sub-query's own text ends with.
			out += "\t" + i.toString();
		}

		return out;
	}

}
