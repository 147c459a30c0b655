package ie.garlabex.sixth.core.receiver;

import ie.garlabex.sixth.core.sensor.data.ISensorData;

/**
 * {@link IDataReceiver} is an interface for a class which receives
 * {@link ISensorData} objects.
 * 
 * 
 */
public interface IDataReceiver extends ICredentialedReceiver {

	/**
	 * Receive an {@link ISensorData} object.
	 * 
	 * @param data
	 *            - data
	 */
	public void receive(ISensorData data);

}
