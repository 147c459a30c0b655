/*
 * Keeps a list of sensor nodes that only grows, and answers lookups over it by query, by exact
 * class, by numeric id and by description. Each lookup scans the whole list. getNode builds a
 * description query and takes the first match. getCorrelatedData builds a query from one reading
 * and its criteria, then runs it over every reading list of every node.
 */
package ie.garlabex.sixth.core.discovery;

import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.query.SensorDataQuery;
import ie.garlabex.sixth.core.query.SensorDescriptionQuery;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.NodeDescription;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This is a implementation of the {@link INodeDiscovery} interface.
 * 
 */
public class NodeDiscovery implements INodeDiscovery {

	/**
	 * The set of sensor currently registered with the discovery service.
	 */
	private List<ISensorNode> sensors;
	
	/**
	 * Create a new instance of the SIXTH network service discovery service. 
	 * The set of sensors are initially empty, sensors can then be added
	 * using the add sensor method.
	 */
	public NodeDiscovery() {
		sensors = new Vector<ISensorNode>();
	}

	@Override
	public void addNode(ISensorNode sensor) {
		// There is no duplicate check, so a node added twice is matched and described twice.
		sensors.add(sensor);
	}

	@Override
	public <T> List<T> getNodes(Class<T> type) {
		
		List<T> matches = new Vector<T>();
		
		for (ISensorNode sensor: sensors) {
			// Compares the exact run-time class, so subclasses do not match. An interface type
			// always gives an empty list, because getClass never returns an interface.
			if (sensor.getClass() == type) {
				matches.add((T) sensor);
			}
		}
		
		return matches;
	}

	@Override
	public List<NodeDescription> getNodeDescriptions(IQuery query) {
		
		List<NodeDescription> descriptions = new Vector<NodeDescription>();
		
		for (ISensorNode sensor : sensors) {
			
			if (query.match(sensor)) {
				descriptions.add(sensor.getDescription());
			}
			
		}
		
		return descriptions;
		
	}
	@Override
	public List<NodeDescription> getNodeDescriptions() {
		List<NodeDescription> descriptions = new Vector<NodeDescription>();
		
		for (ISensorNode sensor : sensors) {
			
				descriptions.add(sensor.getDescription());
			}
		
		
		return descriptions;
	}
	
	@Override
	public boolean nodeExists(int id) {
		
		for (ISensorNode sensor : sensors) {
			if(sensor.getID() == id){
				return true;
			}
		}
		return false;
	}

	@Override
	public ISensorNode getNode(NodeDescription description) {
		
		IQuery query = new SensorDescriptionQuery(description);
		
		List<ISensorNode> list = getNodes(query);
		
		// Several nodes can match. Only the first in list order is returned, and no match gives
		// null.
		if (!list.isEmpty()) {
			return list.get(0);
		} else {
			return null;
		}
		
		
	}

	@Override
	public List<ISensorNode> getNodes() {
		// Returns the internal Vector itself, so callers see later additions and can change the
		// list directly.
		return sensors;
	}
	
	@Override
	public List<ISensorNode> getNodes(IQuery query) {
		
		return query.matches(sensors);
		
	}
	
	public List<ISensorData> getCorrelatedData(ISensorData data, Map<String, String> criteria) {
		
		final IQuery query = new SensorDataQuery(data, criteria);
		
		List<ISensorData> list = new Vector<ISensorData>();
		
		for (ISensorNode sensor: sensors) {
			
			Map<String, List<ISensorData>> readings = sensor.getReadings();
			
			for (String key: readings.keySet()) {
				
				list.addAll(query.matchesData(readings.get(key)));
				
			}
			
		}
		
		return list;
		
	}

}
