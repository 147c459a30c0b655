/*
 * Tracks every IDataReceiver OSGi service in a shared list behind a lazily created singleton. The
 * context passed to the first getMonitor call builds the tracker; later calls ignore their
 * argument and return the same instance.
 */
package ie.garlabex.sixth.core.monitor;

import ie.garlabex.sixth.core.receiver.IDataReceiver;

import java.util.List;
import java.util.Vector;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class DataReceiverMonitor {
	
	private List<IDataReceiver> dataReceivers = new Vector<IDataReceiver>();
	
	private static DataReceiverMonitor instance;
	
	public static DataReceiverMonitor getMonitor(BundleContext context) {
		if (instance==null) {
			instance = new DataReceiverMonitor(context);
		}
		return instance;
	}
		
	private DataReceiverMonitor(BundleContext context) {
		// Opening the tracker calls addingService for services already registered, then keeps the
		// list in step as services appear and go.
		ServiceTracker<IDataReceiver, IDataReceiver> tracker = new ServiceTracker<IDataReceiver, IDataReceiver>(context, IDataReceiver.class,
				new ServiceTrackerCustomizer<IDataReceiver, IDataReceiver>() {

					@Override
					public IDataReceiver addingService(ServiceReference<IDataReceiver> sr) {
						IDataReceiver dataReceiver = context.getService(sr);
						dataReceivers.add(dataReceiver);
						
						return dataReceiver;
					}

					@Override
					public void modifiedService(ServiceReference<IDataReceiver> reference, IDataReceiver service) {
					}

					@Override
					public void removedService(ServiceReference<IDataReceiver> reference, IDataReceiver service) {
						dataReceivers.remove(service);
					}
		});
		tracker.open();
	}
	
	
	public List<IDataReceiver> getDataReceviers() {
		// Returns the live Vector, not a copy, so its contents change as services come and go.
		return dataReceivers;
	}
}
