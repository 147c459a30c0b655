package ie.garlabex.sixth.core.cyber.adaptor.sensor;

import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.SensorStatus;
import ie.garlabex.sixth.core.adaptor.AbstractSensorAdaptor;
import ie.garlabex.sixth.core.adaptor.ISensorAdaptor;
import ie.garlabex.sixth.core.cyber.sensor.CyberSensor;
import ie.garlabex.sixth.core.cyber.sensor.EntityCyberSensor;
import ie.garlabex.sixth.core.cyber.sensor.InfrastructureAbstraction;
import ie.garlabex.sixth.core.cyber.sensor.LocationCyberSensor;
import ie.garlabex.sixth.core.cyber.sensor.NetworkAbstraction;
import ie.garlabex.sixth.core.cyber.sensor.UserCyberSensor;
import ie.garlabex.sixth.core.discovery.IAdaptorAccess;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.NodeDescription;
import ie.garlabex.sixth.core.service.IPipeAdaptor;
import ie.garlabex.sixth.core.service.IPipeService;
import ie.garlabex.sixth.core.utils.AdaptorSpecification;
import ie.garlabex.sixth.core.utils.AdaptorSpecificationParser;
import ie.garlabex.sixth.core.utils.ParseSensorProperties;
import ie.garlabex.sixth.core.utils.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * 
 * Purpose: Cyber adaptor abstract class that must be implemented by all Cyber adaptors. 
 * The abstructor provider interfaces for aggregating, moving, aligning, and manipulating cybersensor data.
 * This class also handles cyber abstrations such as networks and infrastructures.
 * 
 * Usage: The main adaptor for Cyber modalities that has to be implement by all cyber adaptors.
 */
public abstract class AbstractCyberAdaptor extends AbstractSensorAdaptor {

	/**
	 * The static block sets this logger to OFF, so its info and finest messages are dropped.
	 */
	private static final Logger log = Logger
			.getLogger(AbstractCyberAdaptor.class.getName());

	/**
	 * Keyed by the ID of the sensor each network was created from.
	 */
	public Map<Integer, NetworkAbstraction> networkAbstractionMap;

	private BundleContext bundleContext;
	private Bundle bundle;
	protected CyberSensorFactory factory;
	/**
	 * addSensorToMapType only appends to lists that already exist here. It never creates a list
	 * for a new type.
	 */
	protected HashMap<String, List<CyberSensor>> sensorMap; // sensors grouped by type
	protected AbstractAdaptorStream streamAdaptor; //main controller for sensor stream

	/**
	 * Keyed by the base sensor's ID. configureInfrastructure finds entries by parsing the string
	 * ID from the message.
	 */
	private Map<Integer, InfrastructureAbstraction> infrastructureAbstractionMap;

	static {
		log.setLevel(Level.OFF);
	}

	public AbstractCyberAdaptor(BundleContext bundleContext, String type) {
		super(bundleContext, type);		
		this.bundleContext = bundleContext;
		bundle = bundleContext.getBundle();
	}
	
	@Override
	protected void init(BundleContext bundleContext, String type) {
		// Every call to init replaces these maps with empty ones, which drops any networks,
		// infrastructures and typed sensor lists held before.
		sensorMap = new HashMap<String, List<CyberSensor>>();
		this.networkAbstractionMap = new HashMap<Integer, NetworkAbstraction>();
		this.infrastructureAbstractionMap = new HashMap<Integer, InfrastructureAbstraction>();
		this.bundleContext = bundleContext;
		bundle = bundleContext.getBundle();
		super.init(bundleContext, type);
	}

	/**
	 * Sets each entry of the map as a property of the sensor
	 * 
	 * @param sensor
	 * @param propertiesMap
	 */
	protected void delegatePropertiesToSensor(CyberSensor sensor, Map<String, String> propertiesMap){
		
		// Entries are passed to the sensor as given. An empty map leaves the sensor unchanged.
		for(Map.Entry<String, String> property : propertiesMap.entrySet()){
			String propertyName = property.getKey();
			String propertyValue = property.getValue();
			
			sensor.setSensorProperty(propertyName, propertyValue);
		}
	}
	
	/**
	 * Subclass of this abstract class must implement this method in a particular way.
	 * @param message
	 */
	public abstract void delegate(String message);

	/**
	 * Node look up from ID description
	 * 
	 */
	@Override
	public ISensorNode nodeLookup(NodeDescription id) {
		// Sensors are created lazily. A miss in the inherited sensor map asks the factory. A null
		// result is not cached, so the next lookup for that ID tries the factory again.
		int sensorID = id.getID();

		log.finest("id=" + sensorID);
		ISensorNode sensor = sensors.get(sensorID);
		if (sensor == null) {
			// factory
			String sensorType = id.getSensorType();
			log.info("sensortype: " + sensorType);
			log.info("is factory null: " + (factory == null));
			// The factory must already be set, by registerFactory or setupSensorFactory, before a
			// lookup misses, because its class is read here.
			log.info("factory type: " + factory.getClass().getName());
			log.info("number of sensors maintained by factory: "
					+ factory.getNumSensors());
			sensor = factory.createSensor(this, sensorType,
					sensorID);

			log.info("is sensor null? " + (sensor == null));
			if (sensor != null) {
				if (discovery != null) {
					discovery.getNodeDiscovery().addNode(sensor);
				}
				// The sensor is stored before the NEW status is sent. From then on a lookup for
				// this ID returns this instance instead of creating another.
				sensors.put(sensorID, sensor);

				// queue new sensor
				sendToReceivers(sensor, SensorStatus.NEW.toString());
			}
		}
		return sensor;
	}

	/*
	 * Always returns true
	 */
	@Override
	public boolean retask(RetaskingMsg message) {

		// message to update cyber sensor
		
		log.info(message.getAdaptor().getName() + " <= adaptor from message.... adaptor receiving message =>" + this.getInfo().getName() + " message contents: " + message.toString());
		log.info(message.toString());
		// Only RETASK messages are handled. Every path returns true.
		if (message.getCommandType().equals(RetaskingMsg.COMMANDTYPE.RETASK)) {
			log.info("received " + message.getSensor() + ", "
					+ message.getCommandType());

			String messageString = (String) message.getObject();
       
			message.getSensor();
			message.getCommandType();
			
			int id = message.getNodeID();
			
			log.info("node id " + id);

			// One message can carry several commands. Each flag is checked on its own, in this
			// order. delegate receives the raw message whenever the configure-sensor flag is not
			// set, even if other commands already ran.
			ParseSensorProperties parse = new ParseSensorProperties();
			parse.parse(messageString);
			
			if(parse.isCreateInfrastructure()){
				log.info("command is to create  a new infrastructure");

				String networkType = parse.getNetworkType().trim();
				String sensorType = parse.getSensorType().trim();
				
				log.info("checking if this adaptor needs to create any sensors for infrastructure with defined base network type: " + networkType);
				// An infrastructure is created only when this adaptor's name matches the network
				// type, ignoring case. Networks below are created whatever the name.
				if(this.getInfo().getName().equalsIgnoreCase(networkType)){
					
					//create infrastructure
					log.info("creating infrastructure with base: " + networkType + " from sensor type: " + sensorType);
					
					// The sensor type must be entity, location or user, ignoring case. Any other
					// type creates nothing. The cast requires the factory to return the matching
					// sensor class.
					if(sensorType.equalsIgnoreCase("entity")){
						EntityCyberSensor newSensor = (EntityCyberSensor) factory.createSensor(sensorType);
						createInfrastrucure(newSensor);
					}
					else if(sensorType.equalsIgnoreCase("location")){
						LocationCyberSensor newSensor = (LocationCyberSensor) factory.createSensor(sensorType);
						createInfrastrucure(newSensor);
					}
					else if(sensorType.equalsIgnoreCase("user")){
						UserCyberSensor newSensor = (UserCyberSensor) factory.createSensor(sensorType);
						createInfrastrucure(newSensor);
					}
				}
			}
				
			
			if(parse.isCreateNetwork()){
				log.info("command is to create  a new network");
				String sensorType = parse.getSensorType().trim();
				String networkType = parse.getNetworkType().trim();

				//create network
				log.info("creating network of type " + networkType + " from sensor type: " + sensorType);

				if(sensorType.equalsIgnoreCase("entity")){
					EntityCyberSensor newSensor = (EntityCyberSensor) factory.createSensor(sensorType);
					createNetwork(newSensor);
				}
				else if(sensorType.equalsIgnoreCase("location")){
					LocationCyberSensor newSensor = (LocationCyberSensor) factory.createSensor(sensorType);
					createNetwork(newSensor);
				}
				else if(sensorType.equalsIgnoreCase("user")){
					UserCyberSensor newSensor = (UserCyberSensor) factory.createSensor(sensorType);
					createNetwork(newSensor);
				}
			}
			
			
			if(parse.isConfigureNetwork()){
				log.info("command is to configure a network");
				
				parse.getNetworkType().trim();
				
				// Must be a decimal integer naming a network created earlier, because
				// configureNetwork parses it with Integer.parseInt.
				String networkToConfigureId = parse.getNetworkID();
				
				this.configureNetwork(networkToConfigureId, parse.getPropertiesMap());
				
			}
			
			if(parse.isConfigureInfrastructure()){
				log.info("command is to configure an infrastructure");
				
				parse.getNetworkType().trim();
				
				String infrastructureToConfigureId = parse.getInfrastructureID();
				
				this.configureInfrastructure(infrastructureToConfigureId, parse.getPropertiesMap());
				
			}
			
			if(parse.isCreateSensor()){
				log.info("command is to create a new sensor");
				
				parse.getSensorType().trim();
				
				String serviceType = parse.getService().trim();
				
				factory.createSensor(serviceType); //create
				
				
			}
			if (parse.isConfigureSensor()) {
				log.info("command is to configure a sensor");
				
				String sensorType = parse.getSensorType().trim();
				String serviceType = parse.getService();
				String sensorToConfigureId = parse.getSensorId();
				
				log.info("configuring sensor: " + "sensorType: " + sensorType + " service type: " + serviceType + " sensor id: " + sensorToConfigureId);
				
				
				//so for application with sensor 1 i want to change this property
				
				List<ISensorNode> infos = this.getNodes(serviceType);
				
				if(infos.isEmpty() == false){
					
					for(ISensorNode sens : infos){
					    CyberSensor mySensor = (CyberSensor) sens;
					    
						// The sensor's int ID is compared as text against the trimmed requested
						// ID, ignoring case. For example, ID 7 matches " 7 ".
						if(sensorToConfigureId.trim().equalsIgnoreCase(mySensor.getID() + "".trim())){
							
							List<Property> properties = mySensor.getProperties();
							// If the message gives no state, state is still set after the loop, to
							// the empty string.
							String stateValue = "";
							
							for(Property property: properties){	
								// Only properties the sensor already has are updated. Names in the
								// message that the sensor lacks, and empty values, are ignored.
								if(parse.getPropertyValue(sensorType, property.getName()).isEmpty()==false)
								{
									// State is held back so it is applied after every other
									// property is set.
									if(property.getName().equalsIgnoreCase("state")){ //state is applied after all other properties
										stateValue = parse.getPropertyValue(sensorType, property.getName());
										continue;
									}
									
									mySensor.setSensorProperty(property.getName(), parse.getPropertyValue(sensorType, property.getName()));
								}
							}
							mySensor.setSensorProperty("state", stateValue);
							// Re-adding the sensor merges its new values into the stream and may
							// queue a stream restart.
							this.addSensorToStreamAdaptor(mySensor, serviceType);
						}
					}
				}
				
				// A configure-sensor command returns here, so delegate is not called for it.
				return true;
				
			}
			
			else{
				this.delegate((String)message.getObject());
			}
		}
		return true;
	}
	
	/**
	 * Creates an infrastructure abstraction based on the given sensor
	 * 
	 * @param newSensor
	 */
	public void createInfrastrucure(CyberSensor newSensor){
		
		InfrastructureAbstraction infrastructure = new InfrastructureAbstraction(this, newSensor);
		
		// A second infrastructure built from a sensor with the same ID replaces the first.
		infrastructureAbstractionMap.put(newSensor.getID(), infrastructure);
		System.out.println("have added abstraction to map .... " + infrastructureAbstractionMap.size());
		
	}
	
	/**
	 * Creates a network abstraction based on the given sensor
	 * 
	 * @param newSensor
	 */
	public void createNetwork(CyberSensor newSensor){
		
		NetworkAbstraction network = new NetworkAbstraction(this, newSensor);
		
		// As with infrastructures, a sensor ID that is already mapped is overwritten.
		networkAbstractionMap.put(newSensor.getID(), network);
		
	}


	/**
	 * Sets the properties of an infrastructure and starts it
	 * 
	 * @param sensorToConfigureId
	 * @param propertiesMap
	 */
	public void configureInfrastructure(String sensorToConfigureId, HashMap<String, String> propertiesMap){
		
		log.info("configuring network with base id: " + sensorToConfigureId);
				
		// Throws NumberFormatException if the ID is not a decimal integer.
		int sensorInt = Integer.parseInt(sensorToConfigureId);
		
		InfrastructureAbstraction abstraction = infrastructureAbstractionMap.get(sensorInt);
		// An ID that names no infrastructure of this adaptor is ignored.
		if (abstraction == null) {
			return;
		}
		
		for(String property: propertiesMap.keySet()){
			
			 log.info("is abstraction null??? " + (abstraction == null));
			    
					abstraction.setProperty(property, propertiesMap.get(property));
		}
		
		// Started only after every property from the message has been applied.
		abstraction.startInfrastructure();


		
	}
	
	/**
	 * Sets the properties of a network and starts it
	 * 
	 * @param sensorToConfigureId
	 * @param propertiesMap
	 */
	public void configureNetwork(String sensorToConfigureId, HashMap<String, String> propertiesMap){
		
		log.info("configuring network with base id: " + sensorToConfigureId);
				
		int sensorInt = Integer.parseInt(sensorToConfigureId);
		
		NetworkAbstraction abstraction = networkAbstractionMap.get(sensorInt);
		// An ID that names no network of this adaptor is ignored.
		if (abstraction == null) {
			return;
		}
		
		for(String property: propertiesMap.keySet()){
			
					abstraction.setProperty(property, propertiesMap.get(property));
		}
		
		abstraction.startNetwork();
}
	
	/**
	 * Registers the sensor factory as a service and uses it
	 * @param factory
	 */
	public void registerFactory(CyberSensorFactory factory) {
		// Registered under the factory's concrete class name with no service properties, then used
		// for this adaptor's own sensor creation.
		bundleContext.registerService(factory.getClass().getName(), factory, null);
		this.factory = factory;
	}

	/**
	 * 
	 * @param sensor
	 * @param sensorType
	 */
	public void addSensorToStreamAdaptor(CyberSensor sensor, String sensorType) {
		// streamAdaptor is not assigned in this class. A subclass must set it before any sensor is
		// configured.
		streamAdaptor.addSensor(sensor); //add sensor to adaptor stream to begin polling or start job
	}

	public ISensorNode createSensor(String type) {
		return factory.createSensor(type);
	}

	/**
	 * Method to return all sensor adaptors in the framework derived from the
	 * framework util library
	 * 
	 * @return
	 */
	public Map<String, ISensorAdaptor> getSensorAdaptorMap() {
		// If two adaptors share a name, the one listed later replaces the earlier one in the map.
		Map<String, ISensorAdaptor> sensorAdaptorMap = new HashMap<String, ISensorAdaptor>();

		IAdaptorAccess adaptorAccess = discovery.getAdaptorAccess();
		List<ISensorAdaptor> sensorList = adaptorAccess.getSensorAdaptors();
		for (ISensorAdaptor isensorAdaptor : sensorList) {
			String name = isensorAdaptor.getInfo().getName();
			sensorAdaptorMap.put(name, isensorAdaptor);
		}
		return sensorAdaptorMap;
	}

	/**
	 * Method to return all available pipes in the framework derived from the
	 * framework util library
	 * 
	 * @return
	 */
	public Map<String, IPipeAdaptor> getPipeMap() {
		Map<String, IPipeAdaptor> pipeMap = new HashMap<String, IPipeAdaptor>();

		IAdaptorAccess adaptorAccess = discovery.getAdaptorAccess();
		List<IPipeAdaptor> pipeList = adaptorAccess.getPipeAdaptors();
		for (IPipeAdaptor iPipeAdaptor : pipeList) {
			String type = iPipeAdaptor.getType();
			pipeMap.put(type, iPipeAdaptor);
		}
		return pipeMap;
	}

	/**
	 * Method to get the list of pipes and return them in an array list. They
	 * are used to post sensed data.
	 * 
	 * @param pipeIDs
	 * @return
	 */
	@Override
	public List<IPipeService> getPipeList(int[] pipeIDs) {
		// The result follows the order of pipeIDs. An ID that no pipe adaptor holds is left out.
		IPipeService[] pipeServices = new IPipeService[pipeIDs.length];

		// pipe adaptors
		Map<String, IPipeAdaptor> pipeMap = this.getPipeMap();
		Set<String> pipeSet = pipeMap.keySet();

		for (Iterator iterator = pipeSet.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();

			IPipeAdaptor adaptor = pipeMap.get(string);

			Map<Integer, IPipeService> adaptorPipes = adaptor.getPipes();
			for (int i = 0; i < pipeIDs.length; i++) {
				// If several adaptors hold the same pipe ID, the one iterated last wins, and
				// HashMap iteration order is unspecified.
				if (adaptorPipes.containsKey(pipeIDs[i])) {

					IPipeService pipe = adaptor.getPipe(pipeIDs[i]);

					if (pipe != null) {
						pipeServices[i] = pipe;
					}
				}
			}
		}

		List<IPipeService> pipeList = new ArrayList<IPipeService>(Arrays.asList(pipeServices));
		pipeList.removeAll(Collections.singleton(null));
		return pipeList;
	}

	/**
	 * Method to add a sensor to the sensor map which is used to manage type
	 * 
	 * @param sensor
	 * @param sensorType
	 */
	public void addSensorToMapType(CyberSensor sensor, String sensorType) {

		// A sensor of an unmapped type, or of a type whose list is null, is dropped without
		// notice.
		if (sensorMap.containsKey(sensorType)) {
			if (sensorMap.get(sensorType) != null)
				sensorMap.get(sensorType).add(sensor);
		}
	}

	/**
	 * Creates the sensor factory from the adaptor specification
	 * 
	 * @param adaptor
	 */
	public void setupSensorFactory(AbstractCyberAdaptor adaptor) {
		// Replaces any existing factory. Unlike registerFactory, the new factory is not registered
		// as a service.
		AdaptorSpecification cred = AdaptorSpecificationParser
				.parse(getSpecification());
		factory = new CyberSensorFactory(adaptor, cred.getList());
	}

	/**
	 * Returns the data model of this adaptor
	 * 
	 * @return
	 */
	public abstract DataModel getDataModel();
}
