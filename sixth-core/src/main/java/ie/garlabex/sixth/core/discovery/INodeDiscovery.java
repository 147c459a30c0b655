package ie.garlabex.sixth.core.discovery;

import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.NodeDescription;

import java.util.List;

/**
 * An interface to the lower level sensor discovery services.
 * 
 */
public interface INodeDiscovery {

	public List<ISensorNode> getNodes();
	
	public List<ISensorNode> getNodes(IQuery query);
	
	/**
	 * Added to the Discovery. The added sensor node becomes part of the core
	 * discovery. Until added a sensor node will not be visible or avaialble for data retrieval.
	 * <p/>
	 * @param sensor the sensor to add
	 */
	public void addNode(ISensorNode sensor);
	
	/**
	 * Returns the registered nodes of the given type.
	 */
	public <T> List<T> getNodes(Class<T> type);
	
	/**
	 * Returns the first node matching the description, or null when none does.
	 */
	public ISensorNode getNode(NodeDescription description);

	public List<NodeDescription> getNodeDescriptions();
	/**
	 * Return a list of sensor descriptions matching the given query.
	 * 
	 * @param query The query with which to match the nodes.
	 * @return the list containing matched sensor description objects.
	 */
	public List<NodeDescription> getNodeDescriptions(IQuery query);

	/**
	 * Checks to see if a node exists in the lower level sensor discovery service
	 * 
	 * A node is registered with the lower level service with a Unique ID 
	 * @param id
	 * @return
	 */
	public boolean nodeExists(int id);

}
