/*
 * Picks the notifier for a query: real-time queries get a BetterNotifier, which retasks local
 * sensors and halts after its duration, and any other query gets a plain Notifier.
 */
package ie.garlabex.sixth.core.notification;

import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.query.IRealTimeQuery;

import org.osgi.framework.BundleContext;

public final class NotificationFactory {

	private NotificationFactory() {

	}

	public static INotifier getNotifier(IQuery query, INotifiable notifiable,
			BundleContext context) {
		// A null query fails instanceof and so gets a plain Notifier.
		if (query instanceof IRealTimeQuery) {
			return new BetterNotifier((IRealTimeQuery) query, notifiable,
					context);
		} else {
			return new Notifier(query, notifiable, context);
		}
	}

}
