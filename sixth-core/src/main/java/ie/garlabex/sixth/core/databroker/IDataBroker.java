package ie.garlabex.sixth.core.databroker;

import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

/**
 * Routes sensor readings to receivers registered against queries.
 */
public interface IDataBroker {
	
	/**
	 * The data broker will store the given query against the receiver, that way the receiver will be notified
	 * as soon as a reading is sent which matches the given query.
	 * @param query
	 * @param receiver
	 */
	public void registerInterest(IQuery query, IQueryDataReceiver receiver);
	
	/**
	 * This will remove the given query and the receiver registered for it.
	 * @param query
	 */
	public void unregisterInterest(IQuery query);
	
	/**
	 * As data is received from application services they should be passed to the data broker using 
	 * this method. This will send it out to any listeners on the system.
	 * @param data
	 */
	public void send(ISensorData data);
	
	/**
	 * Lifecycle hooks, called when CoreDataBroker makes this broker its delegate or replaces it.
	 */
	public void notifyActive();
	
	public void notifyInactive();

}
