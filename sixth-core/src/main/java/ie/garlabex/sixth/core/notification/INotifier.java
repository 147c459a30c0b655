package ie.garlabex.sixth.core.notification;

import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.receiver.IDataReceiver;

/**
 * A data receiver that filters by a query and forwards matches to an INotifiable.
 */
public interface INotifier extends IDataReceiver
{

	/**
	 * Changes the Query being observed.
	 * 
	 * @param query
	 */
	public void setQuery(IQuery query);

	/**
	 * Changes the Notifiable to receive new data.
	 * 
	 * @param notifiable
	 */
	public void setNotifiable(INotifiable notifiable);

	/**
	 * Resumes sending.
	 */
	public void resume();

	/**
	 * Stops sending.
	 */
	public void stop();

}
