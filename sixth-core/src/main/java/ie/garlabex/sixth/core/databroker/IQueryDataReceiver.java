/*
 * Callback for a registered query, given matching sensor data or a text notification together with
 * that query.
 */
package ie.garlabex.sixth.core.databroker;

import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

public interface IQueryDataReceiver {
	
	public void receive(ISensorData data, IQuery q);
	
	public void receive(String notification, IQuery q);

}
