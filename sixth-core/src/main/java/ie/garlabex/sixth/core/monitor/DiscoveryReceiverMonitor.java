/*
 * Tracks four kinds of receiver services through OSGi and fans discovery events out to them. Each
 * tracker keeps its own list, and each newly added receiver is also passed to every IReceiver
 * registered with addReceiver. The notify overloads deliver node and sensor descriptions to node
 * receivers, adaptor information to adaptor receivers and plain events to event receivers.
 * getMonitor creates one shared instance from the first context it is given.
 */
package ie.garlabex.sixth.core.monitor;

import ie.garlabex.sixth.core.IReceiver;
import ie.garlabex.sixth.core.adaptor.AdaptorInformation;
import ie.garlabex.sixth.core.receiver.IAdaptorReceiver;
import ie.garlabex.sixth.core.receiver.ICredentialedReceiver;
import ie.garlabex.sixth.core.receiver.IEventReceiver;
import ie.garlabex.sixth.core.receiver.INodeReceiver;
import ie.garlabex.sixth.core.receiver.IRetaskingReceiver;
import ie.garlabex.sixth.core.sensor.NodeDescription;
import ie.garlabex.sixth.core.sensor.SensorDescription;

import java.util.List;
import java.util.Vector;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class DiscoveryReceiverMonitor {
	
	/**
	 * Each list holds the services its tracker currently tracks, in the order they were added.
	 */
	private List<IEventReceiver> eventReceivers = new Vector<IEventReceiver>();
	private List<IAdaptorReceiver> adaptorReceivers = new Vector<IAdaptorReceiver>();
	private List<INodeReceiver> moteReceivers = new Vector<INodeReceiver>();
	private List<IRetaskingReceiver> retaskingReceivers = new Vector<IRetaskingReceiver>();
	
	/**
	 * Listeners told about each receiver service as it is added; removals are not reported to
	 * them.
	 */
	private List<IReceiver> receivers = new Vector<IReceiver>();
	
	private static DiscoveryReceiverMonitor instance;
	
	public static DiscoveryReceiverMonitor getMonitor(BundleContext context) {
		if (instance==null) {
			instance = new DiscoveryReceiverMonitor(context);
		}
		return instance;
	}
		
	private DiscoveryReceiverMonitor(BundleContext context) {
		// Each tracker is opened at once, so services already registered are added while receivers
		// is still empty and no IReceiver hears of them; only services added after addReceiver are
		// announced.
		ServiceTracker<IEventReceiver, IEventReceiver> eventTracker = new ServiceTracker<IEventReceiver, IEventReceiver>(context, IEventReceiver.class,
				new ServiceTrackerCustomizer<IEventReceiver, IEventReceiver>() {

					@Override
					public IEventReceiver addingService(ServiceReference<IEventReceiver> sr) {
						IEventReceiver receiver = context.getService(sr);
						eventReceivers.add(receiver);
						// The receiver is added to the list before it is announced, so a listener
						// that reads the list during the call already finds it.
						alertReceivers(receiver);
						return receiver;
					}

					@Override
					public void modifiedService(ServiceReference<IEventReceiver> reference, IEventReceiver service) {
					}

					@Override
					public void removedService(ServiceReference<IEventReceiver> reference, IEventReceiver service) {
						eventReceivers.remove(service);
					}
		});
		eventTracker.open();

		
		// SIXTHNode registers itself under this interface, which is how its receive gets the
		// adaptor events passed to notify below.
		ServiceTracker<IAdaptorReceiver, IAdaptorReceiver> adaptorTracker = new ServiceTracker<IAdaptorReceiver, IAdaptorReceiver>(context, IAdaptorReceiver.class,
				new ServiceTrackerCustomizer<IAdaptorReceiver, IAdaptorReceiver>() {

					@Override
					public IAdaptorReceiver addingService(ServiceReference<IAdaptorReceiver> sr) {
						IAdaptorReceiver receiver = context.getService(sr);
						adaptorReceivers.add(receiver);
						alertReceivers(receiver);
						return receiver;
					}

					@Override
					public void modifiedService(ServiceReference<IAdaptorReceiver> reference, IAdaptorReceiver service) {
					}

					@Override
					public void removedService(ServiceReference<IAdaptorReceiver> reference, IAdaptorReceiver service) {
						adaptorReceivers.remove(service);
					}
		});
		adaptorTracker.open();

		
		
		ServiceTracker<INodeReceiver, INodeReceiver> moteTracker = new ServiceTracker<INodeReceiver, INodeReceiver>(context, INodeReceiver.class,
				new ServiceTrackerCustomizer<INodeReceiver, INodeReceiver>() {

					@Override
					public INodeReceiver addingService(ServiceReference<INodeReceiver> sr) {
						INodeReceiver receiver = context.getService(sr);
						moteReceivers.add(receiver);
						alertReceivers(receiver);
						return receiver;
					}

					@Override
					public void modifiedService(ServiceReference<INodeReceiver> reference, INodeReceiver service) {
					}

					@Override
					public void removedService(ServiceReference<INodeReceiver> reference, INodeReceiver service) {
						moteReceivers.remove(service);
					}
		});
		moteTracker.open();
		

		
		
		ServiceTracker<IRetaskingReceiver, IRetaskingReceiver> retaskingTracker = new ServiceTracker<IRetaskingReceiver, IRetaskingReceiver>(context, IRetaskingReceiver.class,
				new ServiceTrackerCustomizer<IRetaskingReceiver, IRetaskingReceiver>() {

					@Override
					public IRetaskingReceiver addingService(ServiceReference<IRetaskingReceiver> sr) {
						IRetaskingReceiver receiver = context.getService(sr);
						retaskingReceivers.add(receiver);
						alertReceivers(receiver);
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
		retaskingTracker.open();

	}
	
	/**
	 * Duplicates are not checked, so a listener added twice is alerted twice for each new
	 * receiver.
	 */
	public void addReceiver(IReceiver receiver) {
		receivers.add(receiver);
	}
	
	/**
	 * Takes ICredentialedReceiver so one method serves all four tracked kinds.
	 */
	private void alertReceivers(ICredentialedReceiver receiver) {
		for (IReceiver rec : receivers) {
			rec.receive(receiver);
		}
	}
	
	public List<IEventReceiver> getEventReceivers() {
		return eventReceivers;
	}
	public List<INodeReceiver> getNodeReceivers() {
		return moteReceivers;
	}

	/**
	 * The node and sensor overloads go to the same node receivers; Java picks the overload from
	 * the argument's static type.
	 */
	public void notify(NodeDescription desc, String status) {
		for (INodeReceiver receiver : moteReceivers) {
			receiver.receive(desc, status);
		}
	}
	
	public void notify(SensorDescription desc, String status) {
		for (INodeReceiver receiver : moteReceivers) {
			receiver.receive(desc, status);
		}
	}
	
	/**
	 * Each adaptor receiver gets the event in list order; an exception thrown by one stops
	 * delivery to the rest.
	 */
	public void notify(AdaptorInformation info, String event) {
		for (IAdaptorReceiver receiver : adaptorReceivers) {
			receiver.receive(info, event);
		}
	}
	
	public void notify(String event) {
		for (IEventReceiver receiver : eventReceivers) {
			receiver.receive(event);
		}
	}
	
	
}
