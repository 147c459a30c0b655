package ie.garlabex.sixth.core.adaptor;

import ie.garlabex.sixth.core.DataRetensionPolicy;
import ie.garlabex.sixth.core.Frequency;
import ie.garlabex.sixth.core.IRetensionPolicy;
import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.SIXTH;
import ie.garlabex.sixth.core.SensorStatus;
import ie.garlabex.sixth.core.application.IApplication;
import ie.garlabex.sixth.core.discovery.IDiscovery;
import ie.garlabex.sixth.core.discovery.IDiscoveryHandler;
import ie.garlabex.sixth.core.discovery.ISIXTHNode;
import ie.garlabex.sixth.core.discovery.RetentionPolicyManager;
import ie.garlabex.sixth.core.monitor.DiscoveryReceiverMonitor;
import ie.garlabex.sixth.core.monitor.RetaskingReceiverMonitor;
import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.receiver.IAdaptorReceiver;
import ie.garlabex.sixth.core.receiver.ICredentialedReceiver;
import ie.garlabex.sixth.core.receiver.INodeReceiver;
import ie.garlabex.sixth.core.receiver.IRetaskingReceiver;
import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.NodeDescription;
import ie.garlabex.sixth.core.sensor.SensorDescription;
import ie.garlabex.sixth.core.sensor.SensorNode;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;

/**
 * 
 * Base class for sensor adaptors, holding the nodes known to the adaptor,
 * their data and the receivers to be notified of changes.
 *
 */
public abstract class AbstractSensorAdaptor implements ISensorAdaptor{
private static final Logger log = Logger.getLogger("SIXTH.CORE");

static {
	log.setLevel(Level.OFF);
}

	private long timeout;
	/**
	 * The OSGi bundle scontext
	 */
	protected BundleContext context;

	/**
	 * Pointer to the discovery interface
	 */
	protected IDiscovery discovery;

	/**
	 * Nodes in this adaptor instance, keyed by node id
	 */
	protected Map<Integer, ISensorNode> sensors = new HashMap<Integer, ISensorNode>();

	/**
	 * List of applictions
	 */
	protected List<IApplication> applications;

	/**
	 * Flag to know if this adaptor has been added to the received
	 */
	protected boolean registered = false;

	/**
	 * Timer for nodes in the network
	 */
	protected Timer timer;

	/**
	 * Information about this adaptor
	 */
	protected  AdaptorInformation information;

	/**
	 * referesh and discovery cycle data finder
	 */
	protected DiscoveryReceiverMonitor discoveryReceiverFinder;
	
	private List<RetaskingMsg.COMMANDTYPE> commandList = new Vector<RetaskingMsg.COMMANDTYPE>();

	private List<ISensorData> sensorData = new Vector<ISensorData>();

	private RetaskingReceiverMonitor retaskingReceiverMonitor;

	private RetentionPolicyManager retentionPolicyManager;

	private ISIXTHNode node;

	
	/**
	 * Constructor for the initialization of an adaptor
	 */
	public AbstractSensorAdaptor(BundleContext bundleContext, String type){
		init(bundleContext,type);
	}

	protected void init(BundleContext bundleContext, String type) {
		this.context = bundleContext;
		information = new AdaptorInformation(type,AdaptorInformation.SENSOR_ADAPTOR);
		information.setSpec(getSpecification());
		initReceiverManagement();
		initCommandList();
		configureTimer();
		retentionPolicyManager = new RetentionPolicyManager(this, 
				new DataRetensionPolicy(), 5000L);

		//register with the discovery node
		discoveryRegistration();
	}

	private void initCommandList() {
		commandList.add(RetaskingMsg.COMMANDTYPE.REQUESTFREQ);
		commandList.add(RetaskingMsg.COMMANDTYPE.REQUESTVALUE);
		commandList.add(RetaskingMsg.COMMANDTYPE.RETASK);
		commandList.add(RetaskingMsg.COMMANDTYPE.SETFREQ);
	}

	/**
	 * receiving application
	 * receiving applications
	 * restasking manager
	 */
	private void initReceiverManagement() {
		discoveryReceiverFinder = DiscoveryReceiverMonitor.getMonitor(context);
		discoveryReceiverFinder.addReceiver(this);
		applications = SIXTH.get(IApplication.class,context); 
		retaskingReceiverMonitor = RetaskingReceiverMonitor.getMonitor(context);
	}

	/**
	 * initialise the discovery cycle timer
	 */
	protected void configureTimer() {
		timer = new Timer();
	}


	/**
	 * This method handles a new receiver wanting to listen for information 
	 * about adaptors
	 */
	public void receive(ICredentialedReceiver receiver){
		log.info("Added new Discovery Receiver: " + receiver);
		if (receiver instanceof IAdaptorReceiver){
			((IAdaptorReceiver)receiver).receive(getInfo(), "Unchanged");
		}

		if (receiver instanceof INodeReceiver){
			INodeReceiver moteReceiver = (INodeReceiver)receiver;
			for (ISensorNode sensorNode : sensors.values()) {
				moteReceiver.receive(sensorNode, SensorStatus.ON.toString());
				for (ISensor sensor : sensorNode.getSensors()) {
					moteReceiver.receive(sensor, SensorStatus.ON.toString());	
				}
			}
		}
	}

	protected void send(ISensorData data) {
		SIXTH.getDataBroker(context).send(data);
	}


	protected void discoveryRegistration(){
		IDiscoveryHandler handler = SIXTH.getDiscoveryHandler();
		discovery = handler.getDiscovery(SIXTH.PASS);
		discovery.registerAdaptor(this);
		discoveryReceiverFinder.notify(getInfo(),"New Adaptor");
	}


	/**
	 * Returns a list of available applications
	 */
	protected List<IApplication> getApplications() {
		return this.applications;
	}

	// This is slightly dodgy, should only be public
	// where necessary, but ifs a security issue,
	// while this is protected maybe its best to make
	// it only accessible by extending the abstract adaptor
	protected void handleRegistration(byte id, String key, long rssi) {
		List<Map<String,Frequency>> requirements = new Vector<Map<String,Frequency>>();
		NodeDescription desc = null;
		for (IApplication app : getApplications()){
			requirements.add(app.getRequirements(desc));
		}

	
	}


	/**
	 * If the node is not among the existing ones, it is created, stored,
	 * announced to the receivers and added to the node discovery;
	 * otherwise the existing node is returned.
	 */
	protected ISensorNode nodeLookup(NodeDescription id){
		int sensorID = id.getID();
		ISensorNode sensor = sensors.get(sensorID);
		if (sensors.get(sensorID) == null){
			sensor = new SensorNode(id,this);
			sensors.put(sensorID, sensor);
			sendToReceivers(sensor,SensorStatus.NEW.toString());
			if (discovery != null) { //if discovery is on
				discovery.getNodeDiscovery().addNode(sensor);
			}

		}
		return sensor;
	}

	public List<ISensorNode> getNodes() {
		return new Vector<ISensorNode>(sensors.values());
	}

	public String toString() {
		return information.toString();
	}

	public String getType() {
		return information.getAdaptorType();
	}

	public void notifyTimeout(ISensorNode sensor) {
		sendToReceivers(sensor, SensorStatus.TIMEOUT.toString());
	}

	public boolean credentialsSatisfy(String pass) {
		return SIXTH.PASS.equals(pass);
	}

	public void unregister() {
		discoveryReceiverFinder.notify(getInfo(),"unregistering");
	}

	public AdaptorInformation getInfo() {
		return information;
	}
	
	
	protected void informRetaskingListeners(RetaskingMsg message){
		message.setAdaptor(getInfo());
		for (IRetaskingReceiver listener : this.retaskingReceiverMonitor.getRetaskingReceviers()){
			listener.receive(message);
		}
		
		
	}

	/**
	 * add this new sensor to the sensor net and notidy all 
	 * listeners of the state change
	 */
	public void addSensor(ISensor sensor) {
		sendToReceivers(sensor, SensorStatus.NEW.toString());
	}

	protected void sendToReceivers(ISensor sensor, String status) {
		for (INodeReceiver receiver : discoveryReceiverFinder.getNodeReceivers()){ 
			if (credentialsSatisfy(receiver.getCredentials())){
				receiver.receive(sensor,status);
			}else{
				receiver.receive(sensor.getDescription(),status);
			}
		}
	}
	
	protected void sendToReceivers(ISensorNode sensor, String status) {
		for (INodeReceiver receiver : discoveryReceiverFinder.getNodeReceivers()){ 
			if (credentialsSatisfy(receiver.getCredentials())){
				receiver.receive(sensor,status);
			}else{
				receiver.receive(sensor.getDescription(),status);
			}
		}
	}

	public void notifyChange(ISensorNode sensor) {
		sendToReceivers(sensor,sensor.getState());
	}

	public void notifyChange(SensorDescription readObject) {
		
		for (INodeReceiver receiver : discoveryReceiverFinder.getNodeReceivers()){ 
			receiver.receive(readObject,"Lols");
		}
	}

	/**
	 * This adds data to a node, it locates the nodes and adds data to them,
	 * and the correct sensor container
	 */
	public void addData(ISensorData data) {
		int id = data.getID();
		String sensedModality = data.getSensedModality();
		ISensorNode node = nodeLookup(new NodeDescription(id,getType()));
		data.setDescription(node.getDescription());
		ISensor sensor = node.sensorLookup(new SensorDescription(sensedModality, id,getType()));
		sensor.addData(data);
		send(data);
		synchronized (sensorData) {
			sensorData.add(data);
		}
	}


	public List<RetaskingMsg.COMMANDTYPE> acceptedCommands() {
		return commandList;
	}

	public boolean accepts(RetaskingMsg.COMMANDTYPE commandType) {
		return commandList.contains(commandType);
	}


	public Map<SIXTH.RIGHT, Integer> getAccessRights() {
		Map<SIXTH.RIGHT, Integer> rights = new HashMap<SIXTH.RIGHT, Integer>();
		rights.put(SIXTH.RIGHT.ACCESS_DATA, 0);
		rights.put(SIXTH.RIGHT.ACCESS_DESCRIPTIONS, 1);
		rights.put(SIXTH.RIGHT.ACCESS_SENSORS, 2);
		rights.put(SIXTH.RIGHT.ACCESS_ADAPTOR, 3);
		return rights;
	}

	public void ping() {

	}

	public List<ISensorNode> getNodes(IQuery query) {
		ISensorNode node;
		List<ISensorNode> nodes = new Vector<ISensorNode>();
		for (Iterator<ISensorNode> iterator = sensors.values().iterator(); iterator.hasNext();) {
			node = iterator.next();
			if (query.match(node)){
				nodes.add(node);
			}
		}

		return nodes;
	}

	/**
	 * search through the sensors list to find nodes where, the sensor types match
	 **/
	public List<ISensorNode> getNodes(String sensorType) {
		List<ISensorNode> nodes = new Vector<ISensorNode>();
		synchronized (sensors) {
			for (ISensorNode iSensorNode : sensors.values()) {
				log.severe("the sensor type"+iSensorNode.getSensorType());
				if(iSensorNode.getSensorType().equals(sensorType)){
					nodes.add(iSensorNode);
				}				
			}
			return nodes;
		}
	}

	protected String completeSpec(String sensors) {
		return ("<adaptorDescription name='" + getType() + "'>") + 
		sensors +
		"</adaptorDescription>";
	}

	protected String getOutput(String name){
		return "<output type='" + name + "'/>";
	}

	public void visit(IRetensionPolicy retentionPolicy) {
		synchronized (sensorData) {
			sensorData = retentionPolicy.filter(sensorData);
		}
	}

	public synchronized List<ISensorData> getSensorData() {
		return this.sensorData;
	}

	public ISensorNode getNode(int id) {
		return sensors.get(id);
	}

	public void setTimeoutThreshold(long timeout) {
		SIXTH.TIMEOUT_THRESHOLD  = timeout;
	    this.timeout = timeout;
		for (ISensorNode sensor : sensors.values()){
			sensor.setTimeoutThreshold(this.timeout );
		}
	}

	public void attachNode(ISIXTHNode node) {
		this.node = node;
	}

	public ISIXTHNode getNode(){
		return this.node;
	}

}
