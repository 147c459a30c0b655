package ie.garlabex.sixth.core.notification;

import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.receiver.IEventReceiver;

/**
 * Discovery counterpart of INotifier. It receives events instead of sensor data.
 */
public interface IDiscoveryNotifier extends IEventReceiver {

	/**
	 * Changes the Query to be observed.
	 * 
	 * @param query
	 */
	public void setQuery(IQuery query);

	/**
	 * Changes the Notifiable to receive data.
	 * 
	 * @param notifiable
	 */
	public void setNotifiable(IDiscoveryNotifiable notifiable);

	/**
	 * Resumes observing events.
	 */
	public void resume();

	/**
	 * Stops observing events.
	 */
	public void stop();

}
