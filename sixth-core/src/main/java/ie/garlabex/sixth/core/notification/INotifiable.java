/*
 * Callback for notifiers: matching readings arrive singly or as a list, and status text such as
 * the "Complete" that BetterNotifier sends arrives as a string.
 */
package ie.garlabex.sixth.core.notification;

import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.List;

public interface INotifiable
{
	public void receive(ISensorData data, IQuery query);

	public void receive(List<ISensorData> data, IQuery query);

	public void receive(String message, IQuery query);

	public List<INotifier> getNotifiers();
}
