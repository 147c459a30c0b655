/*
 * Tracks IRetaskingReceiver OSGi services in a shared list behind a lazily created singleton, the
 * same way DataReceiverMonitor does for data receivers. Its list is kept apart from the retasking
 * list in DiscoveryReceiverMonitor, though both trackers see the same services.
 */
package ie.garlabex.sixth.core.monitor;

import ie.garlabex.sixth.core.receiver.IRetaskingReceiver;

import java.util.List;
import java.util.Vector;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class RetaskingReceiverMonitor {
	
	private List<IRetaskingReceiver> retaskingReceivers = new Vector<IRetaskingReceiver>();
	
	private static RetaskingReceiverMonitor instance;
	
	/**
	 * Only the first call's context is used; later calls return the existing instance whatever
	 * they pass.
	 */
	public static RetaskingReceiverMonitor getMonitor(BundleContext context) {
		if (instance==null) {
			instance = new RetaskingReceiverMonitor(context);
		}
		return instance;
	}
		
	private RetaskingReceiverMonitor(BundleContext context) {
		ServiceTracker<IRetaskingReceiver, IRetaskingReceiver> tracker = new ServiceTracker<IRetaskingReceiver, IRetaskingReceiver>(context, IRetaskingReceiver.class,
				new ServiceTrackerCustomizer<IRetaskingReceiver, IRetaskingReceiver>() {

					@Override
					public IRetaskingReceiver addingService(ServiceReference<IRetaskingReceiver> sr) {
						IRetaskingReceiver receiver = context.getService(sr);
						retaskingReceivers.add(receiver);
						
						return receiver;
					}

					@Override
					public void modifiedService(ServiceReference<IRetaskingReceiver> reference, IRetaskingReceiver service) {
					}

					@Override
					public void removedService(ServiceReference<IRetaskingReceiver> reference, IRetaskingReceiver service) {
						retaskingReceivers.remove(service);
					}
		});
		tracker.open();
	}
	
	
	public List<IRetaskingReceiver> getRetaskingReceviers() {
		// Returns the live list rather than a copy, so it reflects later additions and removals.
		return retaskingReceivers;
	}
}
