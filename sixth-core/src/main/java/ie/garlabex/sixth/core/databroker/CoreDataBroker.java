/*
 * Forwards every data-broker call to a delegate broker chosen at run time. The constructor
 * registers this object as a CoreDataBroker service and opens a tracker on IDataBroker services. A
 * broker the tracker finds becomes the delegate. If the current delegate goes away, a new
 * DefaultDataBroker replaces it. A DefaultDataBroker is also the delegate when no broker is
 * tracked at start-up.
 */
package ie.garlabex.sixth.core.databroker;

import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public final class CoreDataBroker implements IDataBroker {

	private ServiceRegistration<CoreDataBroker> registration;
	
	private ServiceTracker<IDataBroker, IDataBroker> tracker;
	
	protected IDataBroker broker;
	
	private BundleContext context; 
	
	public CoreDataBroker(BundleContext bundleContext) {
		
		context = bundleContext;
		
		// Registered under the CoreDataBroker class rather than IDataBroker, so the tracker below
		// never picks up this object as its own delegate.
		registration = context.registerService(CoreDataBroker.class, this, null);
		
		tracker = new ServiceTracker<IDataBroker, IDataBroker>(context, IDataBroker.class, new ServiceTrackerCustomizer<IDataBroker, IDataBroker>() {

			@Override
			public IDataBroker addingService(ServiceReference<IDataBroker> reference) {
				
				broker = context.getService(reference);
				
				broker.notifyActive();
				
				return broker;
			}

			@Override
			public void modifiedService(ServiceReference<IDataBroker> reference, IDataBroker service) {
				// Do Nothing
			}

			@Override
			public void removedService(ServiceReference<IDataBroker> reference, IDataBroker service) {
				
				// Only removing the current delegate matters here. Queries registered with the
				// removed broker stay with it and are not copied into the new default.
				if (service == broker) {
					
					service.notifyInactive();
					
					broker = new DefaultDataBroker();
					broker.notifyActive();
				}
			}
		});
		
		tracker.open();
		
		
		// A broker that the tracker has already found stays the delegate.
		if (broker == null) {
			broker = new DefaultDataBroker();
			broker.notifyActive();
		}
		
	
	}
	
	@Override
	public void registerInterest(IQuery query, IQueryDataReceiver listener) {
		broker.registerInterest(query, listener);
	}

	@Override
	public void unregisterInterest(IQuery query) {
		broker.unregisterInterest(query);
	}

	@Override
	public void send(ISensorData data) {
		broker.send(data);
	}

	@Override
	public void notifyActive() {
		
	}

	@Override
	public void notifyInactive() {

		
	}

}
