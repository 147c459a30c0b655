package ie.garlabex.sixth.core.receiver;

import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.NodeDescription;
import ie.garlabex.sixth.core.sensor.SensorDescription;

/**
 * The INodeReceiver interface is for receivers (systems registered with the
 * system) which wish to receive node related information from the middleware.
 * 
 * 
 */
public interface INodeReceiver extends ICredentialedReceiver {
	/**
	 * Receive a {@link NodeDescription}.
	 * 
	 * @param node
	 *            - nodes description
	 * @param prefix
	 *            - the network
	 */
	public void receive(NodeDescription node, String prefix);

	/**
	 * Receive a {@link ISensorNode}.
	 * 
	 * @param node
	 *            - the node
	 * @param prefix
	 *            - the network
	 */
	public void receive(ISensorNode node, String prefix);

	/**
	 * Receive an {@link ISensor}.
	 * 
	 * @param sensor
	 *            - the sensor
	 * @param prefix
	 *            - the network
	 */
	public void receive(ISensor sensor, String prefix);

	/**
	 * Receive a {@link SensorDescription}.
	 * 
	 * @param sensor
	 *            - sensor description
	 * @param prefix
	 *            - network
	 */
	public void receive(SensorDescription sensor, String prefix);
}
