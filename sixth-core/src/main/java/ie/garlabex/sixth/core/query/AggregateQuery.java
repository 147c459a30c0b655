/*
 * Combines sub-queries with logical AND: a node, sensor or reading matches only if every sub-query
 * matches it, and checking stops at the first miss. An empty list matches everything.
 */
package ie.garlabex.sixth.core.query;

import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.List;

public class AggregateQuery extends AbstractQuery {

	private static final long serialVersionUID = 4567327023445263553L;
	private List<IQuery> queries;
	
	public AggregateQuery(List<IQuery> queries)
	{
		// Keeps the caller's list itself, so later changes to that list change this query.
		this.queries = queries;
	}
	
	public boolean match(ISensorNode sensor)
	{
		for(IQuery query: queries)
		{
			if(!query.match(sensor))
				return false;
		}
		
		return true;
	}

	public boolean match(ISensorData data)
	{
		for(IQuery query: queries)
		{
			if(!query.match(data))
				return false;
		}
		
		return true;
	}
	
	public String toString()
	{
		String out = "Aggregate Query\n";
		for(IQuery query: queries)
		{
			out += query.toString() + "\n";
		}
		
		return out;
	}

	@Override
	public boolean match(ISensor sensor) {
		for(IQuery query: queries)
		{
			if(!query.match(sensor))
				return false;
		}
		
		return true;
	}
}
