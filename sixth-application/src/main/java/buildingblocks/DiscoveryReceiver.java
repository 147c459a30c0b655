/*
 * Keeps a shared catalogue of the platform's sensor adaptors, pipe adaptors and service factories,
 * and turns retask XML into messages for the discovery service's retasking service. An instance
 * registers itself as event, node and adaptor receiver when it is constructed. After that, an
 * adaptor event of one of three kinds reloads that kind's list from the adaptor access into one of
 * three static maps keyed by lower-cased name. The static helpers read those maps, so
 * createSensor, createPipe and sendRetask find an adaptor only after a matching adaptor event has
 * filled its map. A sensor-creation event is passed on to AbstractApplication with the new node's
 * id and its optional network and infrastructure ids.
 */
package buildingblocks;

import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.SIXTH;
import ie.garlabex.sixth.core.SensorStatus;
import ie.garlabex.sixth.core.adaptor.AdaptorInformation;
import ie.garlabex.sixth.core.adaptor.ISensorAdaptor;
import ie.garlabex.sixth.core.discovery.IAdaptorAccess;
import ie.garlabex.sixth.core.discovery.IDiscovery;
import ie.garlabex.sixth.core.discovery.IRetaskingService;
import ie.garlabex.sixth.core.receiver.IAdaptorReceiver;
import ie.garlabex.sixth.core.receiver.IEventReceiver;
import ie.garlabex.sixth.core.receiver.INodeReceiver;
import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.NodeDescription;
import ie.garlabex.sixth.core.sensor.NodeProperty;
import ie.garlabex.sixth.core.sensor.SensorDescription;
import ie.garlabex.sixth.core.service.IPipeAdaptor;
import ie.garlabex.sixth.core.service.IServiceFactory;
import ie.garlabex.sixth.core.utils.AdaptorSpecification;
import ie.garlabex.sixth.core.utils.AdaptorSpecificationParser;
import ie.garlabex.sixth.core.utils.SensorSpecification;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class DiscoveryReceiver implements IEventReceiver, INodeReceiver, IAdaptorReceiver {
	/**
	 * Obtained once per instance with the credential string "pass"; its adaptor access is where
	 * receive(AdaptorInformation, String) reloads the current adaptor lists from.
	 */
	IDiscovery discovery = SIXTH.getDiscoveryHandler().getDiscovery("pass");
	IAdaptorAccess adaptorAccess = discovery.getAdaptorAccess();

	private static Logger logger = Logger.getLogger(DiscoveryReceiver.class.getName());
	private BundleContext context;
	private Bundle bundle;
	/**
	 * These maps are static, so every instance and the static helpers share them. Each stays null
	 * until the first update of its kind, and keys are lower-cased adaptor names, so exact key
	 * lookups need a lower-case name.
	 */
	private static Map<String, AdaptorInformation> pipeAdaptors, sensorAdaptors, serviceFactories;

	private ServiceRegistration registration;

	static {
		// Turning the logger off silences every logger.info call in the class; the System.out
		// lines in printInfrastructure and createSensor still print.
		logger.setLevel(Level.OFF);
	}

	/**
	 * Registering in the constructor means the object receives events as soon as it exists; the
	 * handle is kept so unregister withdraws all three interfaces at once.
	 */
	public DiscoveryReceiver(BundleContext context) {
		registration = context.registerService(new String[] { IEventReceiver.class.getName(),
				INodeReceiver.class.getName(), IAdaptorReceiver.class.getName() }, this, null);
	}

	public void receive(NodeDescription desc, String event) {
		logger.info("EVENT: " + event + " OCCURED SENSOR NODE DESCRIPTION " + desc.getID() + " " + desc.getNetwork()
				+ " " + desc.getSensorType());
		String adaptorType = desc.getAdaptorInformation().getAdaptorType();
		if (adaptorType.equalsIgnoreCase("PIPE_ADAPTOR")) {
			// a pipe adaptor's node is only logged, as the nodes of every other adaptor are
		}
	}

	@Override
	public void receive(ISensorNode sensor, String type) {
		receive(sensor.getDescription(), type);

	}

	@Override
	public void receive(String event) {
		logger.info("EVENT: " + event);
	}

	@Override
	public String getCredentials() {
		return SIXTH.PASS;
	}

	public void unregister() {
		registration.unregister();
	}

	@Override
	public void receive(AdaptorInformation info, String type) {
		if (info.getAdaptorType().equalsIgnoreCase("PIPE_ADAPTOR")) {
			updatePipeAdaptors(adaptorAccess.getPipeAdaptors());
		}
		if (info.getAdaptorType().equalsIgnoreCase("SENSOR_ADAPTOR")) {
			updateSensorAdaptors(adaptorAccess.getSensorAdaptors());
		}
		if (info.getAdaptorType().equalsIgnoreCase("SERVICE_ADAPTOR")) {
			updateServiceFactories(adaptorAccess.getServiceAdaptors());
		}
	}

	@Override
	public void receive(SensorDescription sensor, String type) {
		logger.info(new StringBuilder().append("EVENT: ").append(type).append(" OCCURRED SENSOR ").append(sensor)
				.toString());
	}

	@Override
	public void receive(ISensor sensor, String type) {
		logger.info(new StringBuilder().append("EVENT: ").append(type).append(" OCCURRED SENSOR ").append(sensor)
				.toString());
		// Only a sensor's creation binds its id to the oldest sensor queued for its adaptor; replays
		// and other changes of state bind nothing.
		if (!SensorStatus.NEW.toString().equals(type)) {
			return;
		}
		// The node's network string serves as the adaptor name under which the id is recorded.
		int sensorID = sensor.getNode().getID();
		String adaptorName = sensor.getNode().getNetwork();
		AbstractApplication.setSensorID(adaptorName, type, sensorID);
		NodeProperty networkIDProperty = sensor.getNode().getProperty("networkid");
		NodeProperty infrastructureIDProperty = sensor.getNode().getProperty("infrastructureid");
		// Each optional property is passed on only when the node carries it; a node without them
		// still has its plain id recorded above.
		if (networkIDProperty != null) {
			String networkID = networkIDProperty.getValue();
			AbstractApplication.setSensorNetworkID(adaptorName, type, sensorID, networkID);
		}
		if (infrastructureIDProperty != null) {
			String infrastructureID = infrastructureIDProperty.getValue();
			AbstractApplication.setSensorInfrastructureID(adaptorName, type, sensorID, infrastructureID);
		}

	}

	/**
	 * Returns the live shared map, not a copy, and null before the first update of this kind.
	 */
	public synchronized Map<String, AdaptorInformation> getPipeAdaptors() {
		return pipeAdaptors;
	}

	public synchronized Map<String, AdaptorInformation> getSensorAdaptors() {
		return sensorAdaptors;
	}

	public synchronized Map<String, AdaptorInformation> getServiceFactories() {
		return serviceFactories;
	}

	/**
	 * Merges rather than replaces: entries are added or overwritten, never removed, so an adaptor
	 * that leaves stays listed. Names differing only in case, such as "Fuser" and "fuser", share
	 * one key, and the later one wins. The two update methods below behave the same way.
	 */
	protected synchronized void updatePipeAdaptors(List<IPipeAdaptor> newAdaptors) {
		if (pipeAdaptors == null) {
			pipeAdaptors = new HashMap<String, AdaptorInformation>();
		}
		for (IPipeAdaptor iPipeAdaptor : newAdaptors) {
			pipeAdaptors.put(iPipeAdaptor.getInfo().getName().toLowerCase(), iPipeAdaptor.getInfo());
		}
	}

	protected synchronized void updateSensorAdaptors(List<ISensorAdaptor> newAdaptors) {
		if (sensorAdaptors == null) {
			sensorAdaptors = new HashMap<String, AdaptorInformation>();
		}
		for (ISensorAdaptor iSensorAdaptor : newAdaptors) {
			sensorAdaptors.put(iSensorAdaptor.getInfo().getName().toLowerCase(), iSensorAdaptor.getInfo());
		}
	}

	protected synchronized void updateServiceFactories(List<IServiceFactory> newFactories) {
		if (serviceFactories == null) {
			serviceFactories = new HashMap<String, AdaptorInformation>();
		}
		for (IServiceFactory iServiceFactory : newFactories) {
			serviceFactories.put(iServiceFactory.getInfo().getName().toLowerCase(), iServiceFactory.getInfo());
		}
	}

	/**
	 * Compares each stored name with adaptorName ignoring case, so any casing finds the adaptor,
	 * unlike the exact key lookups in the static helpers. Before the first sensor-adaptor update
	 * the map is null and keySet throws NullPointerException. The pipe and factory lookups below
	 * follow the same pattern.
	 */
	protected synchronized AdaptorInformation getSensorAdaptor(String adaptorName) {
		Set<String> keyset = sensorAdaptors.keySet();
		for (Iterator iterator = keyset.iterator(); iterator.hasNext();) {
			String adaptorKey = (String) iterator.next();
			AdaptorInformation info = sensorAdaptors.get(adaptorKey);
			if (info.getName().equalsIgnoreCase(adaptorName.toLowerCase())) {
				return info;
			}
		}
		return null;
	}

	protected synchronized AdaptorInformation getPipeAdaptor(String adaptorName) {
		Set<String> keyset = pipeAdaptors.keySet();
		for (Iterator iterator = keyset.iterator(); iterator.hasNext();) {
			String adaptorKey = (String) iterator.next();
			AdaptorInformation info = pipeAdaptors.get(adaptorKey);
			if (info.getName().equalsIgnoreCase(adaptorName.toLowerCase())) {
				return info;
			}
		}
		return null;
	}

	protected synchronized AdaptorInformation getServiceFactory(String factoryName) {
		Set<String> keyset = serviceFactories.keySet();
		for (Iterator iterator = keyset.iterator(); iterator.hasNext();) {
			String factoryKey = (String) iterator.next();
			AdaptorInformation info = serviceFactories.get(factoryKey);
			if (info.getName().equalsIgnoreCase(factoryName.toLowerCase())) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Looks adaptorName up as an exact key in sensor adaptors, then pipe adaptors, then service
	 * factories, so a name held in several maps resolves to the sensor adaptor. Each map it
	 * reaches must be non-null. If no map holds the name, the message goes out with a null
	 * adaptor. Returns what the retasking service reports.
	 */
	protected static boolean sendRetask(String xmlString, String adaptorName) {
		logger.info(new StringBuilder().append("sending retask with adaptor name: ").append(adaptorName).append(": ")
				.append(xmlString).toString());
		AdaptorInformation adaptorInfo = null;
		if (sensorAdaptors.containsKey(adaptorName)) {
			adaptorInfo = sensorAdaptors.get(adaptorName);
			logger.info(new StringBuilder().append("sensorAdaptors has ").append(adaptorName)
					.append(" now have adaptorInfo: ").append(adaptorInfo.toString()).toString());
		} else if (pipeAdaptors.containsKey(adaptorName)) {
			adaptorInfo = pipeAdaptors.get(adaptorName);
		} else if (serviceFactories.containsKey(adaptorName)) {
			adaptorInfo = serviceFactories.get(adaptorName);
		}

		// A static method cannot reach the instance fields, so the discovery is fetched again here
		// with the same credential.
		IDiscovery discovery = SIXTH.getDiscoveryHandler().getDiscovery("pass");
		IRetaskingService retaskingService = discovery.getRetaskingService();
		RetaskingMsg msg = RetaskingMsg.retask(xmlString);
		msg.setAdaptor(adaptorInfo);
		return retaskingService.retask(msg);
	}

	/**
	 * Only sensor and pipe adaptors are printed, and a map that is still null is skipped.
	 */
	protected static void printInfrastructure() {
		if (sensorAdaptors != null) {
			Set<String> sensorSet = sensorAdaptors.keySet();
			System.out.println("Have discovered sensor adaptors ... count = : " + sensorSet.size());
			for (String string : sensorSet) {
				System.out.println("Adaptor Name: " + string);
				System.out.println("Adaptor Specification: " + sensorAdaptors.get(string).getSpec());
			}
		}
		if (pipeAdaptors != null) {
			Set<String> pipeSet = pipeAdaptors.keySet();
			System.out.println("Have discovered pipe adaptors ... count = : " + pipeSet.size());
			for (String string : pipeSet) {
				System.out.println("Adaptor Name: " + string);
				System.out.println("Adaptor Specification: " + pipeAdaptors.get(string).getSpec());
			}
		}

	}

	/**
	 * Returns null when no sensor adaptor has been seen, when adaptorName is not an exact
	 * lower-case key, or when no specification in the adaptor's spec has a name equal to
	 * sensorType ignoring case. On the first match it sends the retask and returns that
	 * specification whatever the retask's result.
	 */
	protected static SensorSpecification createSensor(String xmlString, String adaptorName, String sensorType) {
		logger.info("adaptor name: " + adaptorName);
		if (sensorAdaptors == null) {
			return null;
		} else {
			logger.info("sensor adaptors is not null... lets check whats in there... ");
			// This listing goes to System.out, so it prints even though the logger is off.
			for (String adaptorname : sensorAdaptors.keySet()) {
				System.out.println("adaptor name: " + adaptorname + " adaptor name from information: "
						+ sensorAdaptors.get(adaptorname).getName());
			}
			if (sensorAdaptors.containsKey(adaptorName)) {
				AdaptorInformation adaptorInfo = sensorAdaptors.get(adaptorName);
				String specString = adaptorInfo.getSpec();
				AdaptorSpecification spec = AdaptorSpecificationParser.parse(specString);
				List<SensorSpecification> sensorSpecList = spec.getList();
				for (SensorSpecification sensorSpecification : sensorSpecList) {
					if (sensorSpecification.getName().equalsIgnoreCase(sensorType)) {
						sendRetask(xmlString, adaptorName);
						return sensorSpecification;
					}
				}
			}

		}
		return null;
	}

	/**
	 * The specification name sought is pipeType and serviceType joined by a dot: "fuser" with
	 * "avg" matches a spec named "fuser.avg" in any case. Unlike createSensor, this has no null
	 * check, so pipeAdaptors must already be filled.
	 */
	protected static SensorSpecification createPipe(String xmlCreateString, String adaptorName, String pipeType,
			String serviceType) {
		if (pipeAdaptors.containsKey(adaptorName)) {
			AdaptorInformation adaptorInfo = pipeAdaptors.get(adaptorName);
			String specString = adaptorInfo.getSpec();
			AdaptorSpecification spec = AdaptorSpecificationParser.parse(specString);
			List<SensorSpecification> sensorSpecList = spec.getList();
			for (SensorSpecification sensorSpecification : sensorSpecList) {
				if (sensorSpecification.getName()
						.equalsIgnoreCase(new StringBuilder().append(pipeType).append(".").append(serviceType)
								.toString())) {
					sendRetask(xmlCreateString, adaptorName);
					return sensorSpecification;
				}
			}

		}
		return null;
	}

}
