/*
 * Keeps the adaptors attached to one node and indexes them for lookup. registerAdaptor files each
 * adaptor in a general map keyed by type and, depending on the interfaces it implements, in
 * service-factory, sensor and pipe maps. It also hands a sensor adaptor's current nodes to the
 * node discovery. The constructor registers this object as an OSGi IAdaptorReceiver, so adaptor
 * events from the discovery monitor reach receive, which drops entries on "unregistering".
 * Construction needs Activator's bundle context to be available.
 */
package ie.garlabex.sixth.core.discovery;

import ie.garlabex.sixth.core.Activator;
import ie.garlabex.sixth.core.SIXTH;
import ie.garlabex.sixth.core.adaptor.AdaptorInformation;
import ie.garlabex.sixth.core.adaptor.IAdaptor;
import ie.garlabex.sixth.core.adaptor.ISensorAdaptor;
import ie.garlabex.sixth.core.receiver.IAdaptorReceiver;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.service.IPipeAdaptor;
import ie.garlabex.sixth.core.service.IServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.osgi.framework.ServiceRegistration;

public class SIXTHNode implements ISIXTHNode, IAdaptorReceiver {

	/**
	 * Sensor and pipe adaptors are keyed by their info name, while the general and service-factory
	 * maps are keyed by adaptor type; a second adaptor with the same key replaces the first.
	 */
	private Map<String, ISensorAdaptor> sensorAdaptors = new HashMap<String, ISensorAdaptor>();
	private Map<String, IPipeAdaptor> pipeAdaptors = new HashMap<String, IPipeAdaptor>();
	private Map<String, IAdaptor> adaptors = new HashMap<String, IAdaptor>();
	private Map<String, IServiceFactory> serviceFactories = new HashMap<String, IServiceFactory>();

	private IDiscovery discovery;
	
	private String address;

	private ServiceRegistration<IAdaptorReceiver> registration;

	public SIXTHNode(IDiscovery discovery, String address) {
		this.discovery = discovery;
		this.address = address;
		// Registering as an adaptor receiver lets adaptor events sent through the discovery
		// monitor reach receive below, until unregister.
		registration = Activator.getContext().registerService(IAdaptorReceiver.class, this, null);
	}

	@Override
	public List<ISensorAdaptor> getSensorAdaptors() {
		// Each list getter copies the map values, so callers can change the list without touching
		// the maps; order follows HashMap iteration, not registration order.
		return new Vector<ISensorAdaptor>(sensorAdaptors.values());
	}

	@Override
	public ISensorAdaptor getSensorAdaptor(String name) {
		return sensorAdaptors.get(name);
	}

	@Override
	public List<IPipeAdaptor> getPipeAdaptors() {
		return new Vector<IPipeAdaptor>(pipeAdaptors.values());
	}

	@Override
	public IPipeAdaptor getPipeAdaptor(String name) {
		return pipeAdaptors.get(name);
	}

	@Override
	public List<IServiceFactory> getServiceFactories() {
		return new Vector<IServiceFactory>(serviceFactories.values());
	}

	@Override
	public IServiceFactory getServiceFactory(String type) {
		return serviceFactories.get(type);
	}

	@Override
	public List<IAdaptor> getAdaptors() {
		return new ArrayList<IAdaptor>(adaptors.values());
	}

	@Override
	public IAdaptor getAdaptor(String type) {
		return adaptors.get(type);
	}

	@Override
	public void registerAdaptor(IAdaptor adaptor) {
				
		// The adaptor is attached to this node before its type and info are read for indexing.
		adaptor.attachNode(this);
		
		adaptors.put(adaptor.getType(), adaptor);
		
		// The three checks are independent, so an adaptor implementing several interfaces is filed
		// in each matching map.
		if (adaptor instanceof IServiceFactory) {
			IServiceFactory serviceAdaptor = (IServiceFactory) adaptor;
			System.err.println("[Discovery] Registered:" + adaptor);
			serviceFactories.put(adaptor.getType(), serviceAdaptor);
		}
		
		if (adaptor instanceof ISensorAdaptor) {
			ISensorAdaptor sensorAdaptor = (ISensorAdaptor) adaptor;
			System.err.println("[Discovery] Registered:" + adaptor);
			sensorAdaptors.put(adaptor.getInfo().getName(), sensorAdaptor);
			
			// Only the nodes the adaptor holds at this moment are announced; nodes it gains later
			// are not added here.
			for (ISensorNode sensor : sensorAdaptor.getNodes()) {
				discovery.getNodeDiscovery().addNode(sensor);
			}
			
		}
		
		if (adaptor instanceof IPipeAdaptor) {
			IPipeAdaptor pipeAdaptor = (IPipeAdaptor) adaptor;
			System.err.println("[Discovery] Registered:" + adaptor);
			pipeAdaptors.put(adaptor.getInfo().getName(), pipeAdaptor);
		}
		
	}

	@Override
	public String getCredentials() {
		// Every node returns the same constant from SIXTH.
		return SIXTH.PASS;
	}
	
	@Override
	public void unregister() {
		// Ends the OSGi registration, so the adaptor tracker drops this receiver; the adaptor maps
		// are left as they are.
		registration.unregister();
	}
	
	@Override
	public void receive(AdaptorInformation info, String event) {
		String type = info.getAdaptorType();
		
		// Only the "unregistering" event changes anything, and a null event throws here. Sensor and
		// pipe adaptors are removed by their info name; in the maps keyed by type, the entry is
		// removed only if it holds the adaptor of this info.
		if (event.equals("unregistering")) {
			
			// An unknown type skips these branches but still reaches the removal from adaptors
			// below.
			if (type.equals("SERVICE_ADAPTOR")) {
				serviceFactories.values().removeIf(factory -> info.equals(factory.getInfo()));
			} else if (type.equals("SENSOR_ADAPTOR")) {
				sensorAdaptors.remove(info.getName());
			} else if (type.equals("PIPE_ADAPTOR")) {
				pipeAdaptors.remove(info.getName());
			}
			adaptors.values().removeIf(adaptor -> info.equals(adaptor.getInfo()));
			
			
		}
		
	}
	
	@Override
	public String getAddress() {
		return address;
	}

}
