package ie.garlabex.sixth.core.adaptor;

import ie.garlabex.sixth.core.IReceiver;
import ie.garlabex.sixth.core.IRetensionPolicy;
import ie.garlabex.sixth.core.ISecurityManager;
import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.SIXTH;
import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.SensorDescription;
import ie.garlabex.sixth.core.sensor.data.ISensorData;
import ie.garlabex.sixth.core.service.IPipeService;

import java.util.List;
import java.util.Map;

/**
 * Implementation of this interface is the basis for all sensor adaptors that
 * can be discovered and used by applications that listen to a discovery node. 
 * This interface simply defines the basics functionalities and behaviours an 
 * adaptor should have. For creation of new adaptors, it is advisable to
 * extend the AbstractSensorAdaptor class
 * 
 * Generally a Sensor Adaptor will consist on the following:
 * 
 * - A network, a network is simply way to group sensor elements together
 * and contain and maintain them, normally it is required to address this
 * network using an address.
 * - A node that specifies a computation and a storage unit, the node
 * will have some characteristics in order to be identified and will be
 * part of a network
 * - A sensor is a sensing element that might be integrated in a node,
 * through a driver. The information produce by the sensor is referred as
 * a Sensor Modality.
 * 
 *
 */
public interface ISensorAdaptor extends ISecurityManager, IReceiver, IAdaptor {

	public List<ISensorNode> getNodes();

	public List<ISensorNode> getNodes(String sensorType);

	public void notifyTimeout(ISensorNode sensorNode);

	public void notifyChange(ISensorNode sensorNode);

	public void addSensor(ISensor sensor);

	void addData(ISensorData data);

	void notifyChange(SensorDescription readObject);

	public List<RetaskingMsg.COMMANDTYPE> acceptedCommands();

	public boolean accepts(RetaskingMsg.COMMANDTYPE commandType) ;

	public Map<SIXTH.RIGHT, Integer> getAccessRights();
	
	public void visit(IRetensionPolicy retentionPolicy);

	public List<ISensorData> getSensorData();

	ISensorNode getNode(int id);

	void setTimeoutThreshold(long timeout);

	/**
	 * The pipes of the given IDs, in the same order, that sensed data is posted to.
	 */
	public List<IPipeService> getPipeList(int[] pipeIDs);

}
