package ie.garlabex.sixth.core.notification;

import ie.garlabex.sixth.core.SIXTH;
import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.receiver.IDataReceiver;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * An Notifier takes a query, in Observable fashion, waits for any matching
 * sensor event and sends the relevant sensor data to the notifiable.
 * 
 * 
 */
public class Notifier implements INotifier {

	/**
	 * Only data that this query matches is forwarded.
	 */
	protected IQuery query;
	protected INotifiable notifiable;
	/**
	 * Gates forwarding only. The service stays registered while stopped.
	 */
	protected boolean send = true;
	protected ServiceRegistration<IDataReceiver> registration;
	protected BundleContext context;

	/**
	 * Creates an Notifier filtering on the provided Query.
	 * 
	 * @param query
	 * @param notifiable
	 * @param context
	 */
	public Notifier(IQuery query, INotifiable notifiable, BundleContext context) {
		this.query = query;
		this.notifiable = notifiable;
		// Registers this object as an IDataReceiver service with no properties, so it starts
		// receiving data as soon as it is constructed.
		this.registration = context.registerService(IDataReceiver.class, this,
				null);
		this.context = context;
	}

	@Override
	public void resume() {
		this.send = true;
	}

	@Override
	public void stop() {
		this.send = false;
	}

	@Override
	public void receive(ISensorData data) {
		// The send flag is tested first, so a stopped notifier never evaluates the query.
		if (send && query.match(data)) {
			notifiable.receive(data, query);
		}
	}

	@Override
	public void setQuery(IQuery query) {
		this.query = query;
	}

	@Override
	public void setNotifiable(INotifiable notifiable) {
		this.notifiable = notifiable;
	}

	/**
	 * Removes the service, so no further data arrives. Resuming does not register it again.
	 */
	@Override
	public void unregister() {
		this.registration.unregister();
	}

	@Override
	public String getCredentials() {
		// TODO Really should do this
		return SIXTH.PASS;
	}
}
