package ie.garlabex.sixth.core.cyber.adaptor.pipe;

import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.SIXTH;
import ie.garlabex.sixth.core.SensorStatus;
import ie.garlabex.sixth.core.adaptor.AdaptorInformation;
import ie.garlabex.sixth.core.adaptor.ISensorAdaptor;
import ie.garlabex.sixth.core.application.IApplication;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.ParseSensorProperties;
import ie.garlabex.sixth.core.cyber.pipe.AbstractPipeService;
import ie.garlabex.sixth.core.discovery.IAdaptorAccess;
import ie.garlabex.sixth.core.discovery.IDiscovery;
import ie.garlabex.sixth.core.discovery.IDiscoveryHandler;
import ie.garlabex.sixth.core.discovery.RetentionPolicyManager;
import ie.garlabex.sixth.core.monitor.DataReceiverMonitor;
import ie.garlabex.sixth.core.monitor.DiscoveryReceiverMonitor;
import ie.garlabex.sixth.core.monitor.RetaskingReceiverMonitor;
import ie.garlabex.sixth.core.receiver.IAdaptorReceiver;
import ie.garlabex.sixth.core.receiver.ICredentialedReceiver;
import ie.garlabex.sixth.core.receiver.IDataReceiver;
import ie.garlabex.sixth.core.receiver.INodeReceiver;
import ie.garlabex.sixth.core.receiver.IRetaskingReceiver;
import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.data.ISensorData;
import ie.garlabex.sixth.core.sensor.data.SensorData;
import ie.garlabex.sixth.core.service.IPipeAdaptor;
import ie.garlabex.sixth.core.service.IPipeService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceReference;

/**
 * Base for adaptors that create and configure pipes in response to RETASK messages. It registers
 * itself with discovery while it is being constructed.
 */
public abstract class AbstractPipeAdaptor implements IPipeAdaptor {
	private static final Logger log = Logger.getLogger(AbstractPipeAdaptor.class
			.getName());
	static {
		// Only SEVERE records pass, so the log.info calls in this class produce no output.
		log.setLevel( Level.SEVERE );
	}

	/**
	 * the timeout variable
	 */
	private long timeout;

	/**
	 * Context used for OSGi
	 */
	protected BundleContext context;

	/**
	 * Discovery Reference (for registration)
	 */
	protected IDiscovery discovery;

	/**
	 * A map of id to sensor running in this motes
	 */
	protected Map<Integer, ISensorNode> sensors = new HashMap<Integer, ISensorNode>();

	/**
	 * A list of applications which has been found
	 */
	protected List<IApplication> applications;

	/**
	 * Is this mote registered
	 */
	protected boolean registered = false;

	/**
	 * Timer for the mote
	 */
	protected Timer timer;

	/**
	 * Information about this mote
	 */
	protected AdaptorInformation information;

	/**
	 * Receives notification anytime a discovery component has been started and
	 * stopped
	 */
	protected DiscoveryReceiverMonitor discoveryReceiverFinder;

	/**
	 * Contains the commands that can be done to the mote for retasking an
	 * adaptor
	 */
	private List<RetaskingMsg.COMMANDTYPE> commandList = new Vector<RetaskingMsg.COMMANDTYPE>();

	private List<ISensorData> sensorData = new Vector<ISensorData>();

	private RetaskingReceiverMonitor retaskingReceiverMonitor;

	private RetentionPolicyManager retentionPolicyManager;

	protected List<IRetaskingReceiver> retaskingReceiver;

	private String type;

	protected Map<Integer, IPipeService> pipeMap = new HashMap<Integer, IPipeService>();

	protected AbstractPipeFactory factory;

	protected List<IDataReceiver> receivers;
	/**
	 * Constructor
	 * 
	 * @param bundleContext
	 * @param type
	 */
	public AbstractPipeAdaptor(BundleContext bundleContext, String type) {
		// init runs inside the constructor, so any subclass override it reaches (getSpecification,
		// configureTimer, discoveryRegistration) runs before the subclass's own fields are
		// initialised.
		init(bundleContext, type);
	}

	/**
	 * Initialises the mote object
	 * 
	 * @param bundleContext
	 * @param type
	 */
	protected void init(BundleContext bundleContext, String type) {
		this.type = type;
		context = bundleContext;

		// information must exist before discoveryRegistration, which hands getInfo() to listeners.
		information = new AdaptorInformation(type, "PIPE_ADAPTOR");
		information.setSpec(getSpecification());

		// Initialise the various receieve management
		initReceiverManagement();

		initCommandList();

		configureTimer();

		// Get a reference to discovery component
		discoveryRegistration();
	}

	/**
	 * Each call appends, so calling init twice would list every command twice.
	 */
	private void initCommandList() {
		commandList.add(RetaskingMsg.COMMANDTYPE.REQUESTFREQ);
		commandList.add(RetaskingMsg.COMMANDTYPE.REQUESTVALUE);
		commandList.add(RetaskingMsg.COMMANDTYPE.RETASK);
	}

	/**
	 * Initialises the receiver manages for this mote
	 */
	private void initReceiverManagement() {
		// Receieve notification of discovery components
		discoveryReceiverFinder = DiscoveryReceiverMonitor.getMonitor(context);
		// Registers this adaptor for callbacks to receive(ICredentialedReceiver).
		discoveryReceiverFinder.addReceiver(this);

		// Find all known applications
		applications = SIXTH.get(IApplication.class, context);

		retaskingReceiverMonitor = RetaskingReceiverMonitor.getMonitor(context);
	}

	/**
	 * Called when discovery component has been registered
	 */
	public void receive(ICredentialedReceiver receiver) {
		log.info("Added new Discovery Receiver: " + receiver);

		// Notify of adaptor
		if (receiver instanceof IAdaptorReceiver) {
			((IAdaptorReceiver) receiver).receive(getInfo(), "Unchanged");
		}

		// Notify of Mote
		if (receiver instanceof INodeReceiver) {
			INodeReceiver moteReceiver = (INodeReceiver) receiver;
			for (ISensorNode sensorNode : sensors.values()) {
				moteReceiver.receive(sensorNode, SensorStatus.ON.toString());

				// Notify of all sensors on the mote
				for (ISensor sensor : sensorNode.getSensors()) {
					moteReceiver.receive(sensor, SensorStatus.ON.toString());
				}

			}
			return;
		}
	}

	protected void discoveryRegistration() {
		IDiscoveryHandler handler = SIXTH.getDiscoveryHandler();
		discovery = handler.getDiscovery("pass"); // TODO How do I get the username
														// and password?
		discovery.registerAdaptor(this);

		// Notify all listeners machine name
		this.getInfo();
		discoveryReceiverFinder.notify(getInfo(), "New Adaptor");
	}

	/**
	 * Creates the timer for the mote
	 */
	protected void configureTimer() {
		timer = new Timer();
	}

	/**
	 * Called by the Discovery component when it has been started
	 */
	public void receiveDiscovery(IDiscoveryHandler handler) {
		// The discovery reference is replaced on every call, but registerAdaptor runs only on the
		// first call per instance.
		discovery = handler.getDiscovery("pass"); // TODO How do I get the
															// username and password?
		if (!registered) {
			discovery.registerAdaptor(this);
			registered = true;
		}

	}

	public void unregister() {
		discoveryReceiverFinder.notify(getInfo(), "unregistering");
	}

	/**
	 * Returns the live map, so changes made by callers change this adaptor's pipes.
	 */
	@Override
	public Map<Integer, IPipeService> getPipes() {
		return pipeMap;
	}

	/**
	 * Only RETASK commands are acted on, and their payload is cast to String. Every message
	 * returns true, whatever the delegation did.
	 */
	public boolean retask(RetaskingMsg message) {
		log.info("retask() in abstractPipeAdaptor with message: " + message);
		if (message.getCommandType().equals(RetaskingMsg.COMMANDTYPE.RETASK)) {
			delegate((String) message.getObject());
		}
		// Assume its successful
		return true;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public  IPipeService getPipe(int id){
		log.info("getting pipe id=" + id);
		return pipeMap.get(id);
	}

	private void delegate(String message) {
		log.info("PIPE: in delegate! Received: "+message);
		ParseSensorProperties parser = new ParseSensorProperties();
		parser.parse(message);

		if (parser.isCreatePipe()) {
			String serviceType = parser.getPipeServiceType();
			String pipeType = parser.getPipeType();
			String pipeName = parser.getPipeServiceName();

			// Messages for a different adaptor type are ignored. The comparison ignores case.
			if (serviceType.equalsIgnoreCase(getType())) {
				createPipe(pipeName);
			}

		} else if (parser.isConfigurePipe()) {
			String serviceType = parser.getPipeServiceType();
			String pipeId = parser.getPipeId();

			int pipeIdInt = 0;
			if (serviceType.equalsIgnoreCase(getType())) {

				try {
					pipeIdInt = Integer.parseInt(pipeId);
				} catch (NumberFormatException e) {
					log.severe("could not convert pipe id (" + pipeId
							+ ") to integer: " + e);
				}

				configurePipe(pipeIdInt, parser);
			}
		}
	}
	
	protected abstract void configurePipe(int pipeId,
			ParseSensorProperties parser);


	protected abstract void createPipe(String pipeName);


	/**
	 * The factory is published in OSGi under its concrete class name with no properties.
	 * createIPipe needs this to have run first, because factory starts out null.
	 */
	public void registerFactory(AbstractPipeFactory factory){
		context.registerService(factory.getClass().getName(), factory, null);
		this.factory = factory;
	}
	
	/**
	 * The receiver list is fetched again on every send and replaces the receivers field.
	 */
	public void send(ISensorData data) {
		log.info("Sending data: "+data+" to receivers");
		
		//TODO: check this out, we should keep a reference to this somehow
		DataReceiverMonitor finder = DataReceiverMonitor
				.getMonitor(context);

		receivers = finder.getDataReceviers();

		// Send data to data receiver(s) [server]
		synchronized (receivers) {

			for (IDataReceiver receiver : receivers) {
				log.info("receivers: "+receiver);
				receiver.receive(data);

			}
		}
		
	}
	
	public void serviceChanged(ServiceEvent event) {
		// Checks what type of service has been added or removed and register it
		// with the
		// appropriate ArrayList within this class.
		ServiceReference sr = event.getServiceReference();
		Object service = context.getService(sr);

		// A service has been registered so add it to our mapping
		if (event.getType() == ServiceEvent.REGISTERED) {
			// MODIFIED events and all other event types change nothing.
			handleRegistration(service);
		} else if (event.getType() == ServiceEvent.UNREGISTERING) {
			handleUnregistering(service);
		} else if (event.getType() == ServiceEvent.MODIFIED) {
		}

	}

	/**
	 * Removes the service from it appropriate list
	 * 
	 * @param service
	 */
	private void handleUnregistering(Object service) {

		// An object implementing both receiver interfaces is handled only as a data receiver.
		if (service instanceof IDataReceiver) {
			receivers.remove(service);
		} else if (service instanceof IRetaskingReceiver) {
			retaskingReceiver.remove(service);
		}
	}

	/**
	 * Adds the service to its appropriate list.
	 * 
	 * @param service
	 */
	private void handleRegistration(Object service) {

		if (service instanceof IDataReceiver) {
			// The contains check keeps a repeated REGISTERED event from adding the same receiver
			// twice.
			if (!receivers.contains(service))
				receivers.add((IDataReceiver) service);
		} else if (service instanceof IRetaskingReceiver) {
			if (!retaskingReceiver.contains(service))
				retaskingReceiver.add((IRetaskingReceiver) service);
		}

	}
	
	
	
	/**
	 * A pipe registered under an existing id replaces the earlier one.
	 */
	public void addPipeToMap(int pipeID, AbstractPipeService pipe){
		pipeMap.put(pipeID, pipe);
	}
	
	public IPipeService createIPipe(String serviceName){
		return factory.createPipe(serviceName);
	}
	
	
	public AdaptorInformation getInfo() {
		return information;
	}
	
	public abstract Map<String, String> getResource(String pipeType, String pipeName);
	
	/**
	 * The notification goes to every data receiver as sensor data typed "sixth.notification" with
	 * status NEW. For example, pipeID 7 is stored in the map as the string "7".
	 */
	public void sendSensorCreationConfirmation(int pipeID, String serviceType, String pipeType, String serviceName) {
		String message = "<sixth><notification type='pipe created'><serviceType>" + serviceType + "</serviceType><pipeType>" + pipeType + "</pipeType><serviceName>" + serviceName + "</serviceName><pipeId>" + pipeID + "</pipeId></notification></sixth>";
		Map<String,String> map = new HashMap<String,String>();
		map.put("notification", "pipe created");
		map.put("serviceType", serviceType);
		map.put("pipeType", pipeType);
		map.put("serviceName", serviceName);
		map.put("pipeID", ""+pipeID);
		
		SensorData data = new SensorData(getType(), pipeID, "sixth.notification", map, SensorStatus.NEW.toString(), System.currentTimeMillis());
		send(data);
	}
	
	public Map<String, IPipeAdaptor> getPipeMap() {
		// This is a new local map keyed by adaptor type, separate from the pipeMap field. When two
		// adaptors share a type, the later one in the list wins.
		Map<String, IPipeAdaptor> pipeMap = new HashMap<String, IPipeAdaptor>();  
		IAdaptorAccess adaptorAccess = discovery.getAdaptorAccess();
		List<IPipeAdaptor> pipeList = adaptorAccess.getPipeAdaptors();
		
		for (IPipeAdaptor iPipeAdaptor : pipeList) {
			String type = iPipeAdaptor.getType();
			pipeMap.put(type, iPipeAdaptor);
		}
		
		return pipeMap;
	}
	
	public Map<String, ISensorAdaptor> getSensorMap() {
		// Keyed by adaptor info name. When names are equal, the later adaptor in the list wins.
		Map<String, ISensorAdaptor> sensorAdaptorMap = new HashMap<String, ISensorAdaptor>();  
		IAdaptorAccess adaptorAccess = discovery.getAdaptorAccess();
		List<ISensorAdaptor> sensorList = adaptorAccess.getSensorAdaptors();
		
		for (ISensorAdaptor isensorAdaptor : sensorList) {
			String name = isensorAdaptor.getInfo().getName();
			sensorAdaptorMap.put(name, isensorAdaptor);
		}
		
		return sensorAdaptorMap;
	}
}
