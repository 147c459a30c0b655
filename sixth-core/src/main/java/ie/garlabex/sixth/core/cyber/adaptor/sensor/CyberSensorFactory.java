package ie.garlabex.sixth.core.cyber.adaptor.sensor;

import ie.garlabex.sixth.core.cyber.sensor.CyberSensor;
import ie.garlabex.sixth.core.cyber.sensor.EntityCyberSensor;
import ie.garlabex.sixth.core.cyber.sensor.LocationCyberSensor;
import ie.garlabex.sixth.core.cyber.sensor.UserCyberSensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.NodeDescription;
import ie.garlabex.sixth.core.utils.SensorSpecification;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * CyberSensorFactory is a factory that creates CyberSensors. It maintains a
 * list of valid  sensors that can be created and sorts newly created
 * CyberSensors into the relevant lists in the current CyberAdaptor.
 *
 */
public class CyberSensorFactory {
	private static final Logger logger = Logger
			.getLogger(CyberSensorFactory.class.getName());
	private List<SensorSpecification> sensorList = null;
	private HashMap<Integer, CyberSensor> sensorMap;
	private HashMap<String, SensorSpecification> senorSpecifications;
	private Random generator;
	private int globalID = 1;
	private AbstractCyberAdaptor adaptor;

	static {
		// Logging for this class is switched off when the class loads, so the info calls below
		// print nothing unless the level is raised again elsewhere.
		logger.setLevel(Level.OFF);
	}

	/**
	 * Constructor for SensorFactory
	 * 
	 * @param adaptor
	 *            is a reference to the parent CyberAdaptor for which this
	 *            SensorFactory is managing as list of sensors
	 * @param sensorList
	 *            A list of SensorSpecifications that this SensorFactory is
	 *            allowed to instantiate
	 */
	public CyberSensorFactory(AbstractCyberAdaptor adaptor,
			List<SensorSpecification> sensorList) {
		this.sensorMap = new HashMap<Integer, CyberSensor>();
		this.generator = new Random();
		this.adaptor = adaptor;
		this.sensorList = sensorList;
		// This must run after sensorList is assigned, because setupSensorTypes iterates that list
		// to build the name lookup.
		setupSensorTypes();
	}

	/**
	 * createSensor() factory method for creating cyber sensors using the type
	 * as an identifier The sensor numbering in this method is temporary.
	 */
	public ISensorNode createSensor(String sensorType) {
		// The id comes from generateId and the sensor from the adaptor's nodeLookup. The result is
		// null when the type is not a specification name, or when it matches none of location,
		// entity or user.
		logger.info("in old create sensor method with sensor type: "
				+ sensorType);
		int id = generateId();

		// The map lookup is case-sensitive, while the branches below ignore case, so a type passes
		// only if its exact spelling is a specification name.
		if (senorSpecifications.containsKey(sensorType)) {
			if (sensorType.equalsIgnoreCase("location")) {
				// The cast requires nodeLookup to return a LocationCyberSensor for a "location"
				// description; any other node type throws ClassCastException.
				LocationCyberSensor sensor = (LocationCyberSensor) adaptor
						.nodeLookup(new NodeDescription(id, adaptor.getType(),
								sensorType));
				// send message to new id saying this id has been alloc
				sensor.sendSensorCreationConfirmation(id, sensorType);
				addSensor(id, sensor);
				adaptor.addSensorToMapType(sensor, sensorType);
				logger.info("created location sensor");
				return sensor;
			} else if (sensorType.equalsIgnoreCase("entity")) {
				EntityCyberSensor sensor = (EntityCyberSensor) adaptor
						.nodeLookup(new NodeDescription(id, adaptor.getType(),
								sensorType));
				sensor.sendSensorCreationConfirmation(id, sensorType);
				addSensor(id, sensor);
				adaptor.addSensorToMapType(sensor, sensorType);
				logger.info("created entity sensor");
				return sensor;
			} else if (sensorType.equalsIgnoreCase("user")) {
				UserCyberSensor sensor = (UserCyberSensor) adaptor
						.nodeLookup(new NodeDescription(id, adaptor.getType(),
								sensorType));
				sensor.sendSensorCreationConfirmation(id, sensorType);
				addSensor(id, sensor);
				adaptor.addSensorToMapType(sensor, sensorType);
				logger.info("created user sensor");
				return sensor;
			}
		}
		return null;
	}

	/**
	 * The caller supplies the id. Any specification name other than location, user or entity still
	 * yields a plain CyberSensor. Parameter ad is only used in the log message; every sensor is
	 * bound to the factory's own adaptor.
	 */
	public ISensorNode createSensor(AbstractCyberAdaptor ad, String sensorType,
			int id) {
		logger.info("creating sensor in sensor factory (new method)...");
		logger
				.info("sensorType in createSensor: " + ad.getInfo().getName()
						+ "." + sensorType);
		if (senorSpecifications.containsKey(sensorType)) {
			if (sensorType.equalsIgnoreCase("location")) {

				LocationCyberSensor sensor = new LocationCyberSensor(adaptor,
						id, senorSpecifications.get(sensorType));
				// put replaces any sensor already stored under the same id.
				addSensor(id, sensor);
				adaptor.addSensorToMapType(sensor, sensorType);
				return sensor;
			} else if (sensorType.equalsIgnoreCase("user")) {
				UserCyberSensor sensor = new UserCyberSensor(adaptor, id,
						senorSpecifications.get(sensorType));
				addSensor(id, sensor);
				adaptor.addSensorToMapType(sensor, sensorType);
				return sensor;
			} else if (sensorType.equalsIgnoreCase("entity")) {
				EntityCyberSensor sensor = new EntityCyberSensor(adaptor, id,
						senorSpecifications.get(sensorType));
				addSensor(id, sensor);
				adaptor.addSensorToMapType(sensor, sensorType);
				return sensor;
			} else {
				CyberSensor sensor = new CyberSensor(adaptor, id, sensorType,
						senorSpecifications.get(sensorType));
				addSensor(id, sensor);
				adaptor.addSensorToMapType(sensor, sensorType);
				return sensor;
			}
		}
		return null;
	}

	/**
	 * removes a sensor so it can no longer be accessed
	 * 
	 * @param sensorId
	 *            id of sensor not owner of sensor
	 * @param sensorType
	 *            type the sensor must have to be removed
	 */
	public void deleteSensor(int sensorId, String sensorType) {
		// check that id exists in this adaptor
		if (sensorMap.containsKey(sensorId)) {
			// get actual cybersensor object from map
			CyberSensor sensor = sensorMap.get(sensorId);
			// check sensor type exists
			String type = sensor.getSensorType();
			// The type comparison ignores case. On a mismatch the sensor stays in the map and
			// nothing is reported.
			if (type.equalsIgnoreCase(sensorType)) {
				// remove the sensor
				removeSensor(sensorId, sensor);
			}
		}
	}

	/**
	 * add a sensor node to the factory
	 * 
	 * @param sensor
	 */
	protected void addSensor(int id, CyberSensor sensor) {
		// add the sensor to the map
		sensorMap.put(id, sensor);
		logger.info("cybersensorfactory.. added sensor to map");
	} // end addSensor()

	/**
	 * removes a CyberSensor from this SensorFactory
	 * 
	 * @param id
	 * @param sensor
	 */
	protected synchronized void removeSensor(int id, CyberSensor sensor) {
		// remove sensor from our map
		sensorMap.remove(id);

	} // end removeSensor()

	/*
	 * Generates a random sensor id that is not already in use by this factory.
	 */
	public int generateId() {
		// nextInt spans the whole int range, including zero and negatives. The id is not reserved;
		// it only counts as taken once addSensor stores it.
		int id = 0;
		// get existing ids
		Set<Integer> idset = sensorMap.keySet();
		// make sure new ID is different to current IDs
		id = generator.nextInt();
		if (!idset.contains(id)) {
			logger.info("generated id: " + id);
			return id;
		} else {
			logger
					.info("already have that id (" + id
							+ ") so we need a new one..");
			return generateId();
		}

	}

	/**
	 * 
	 * @return total number of sensors managed by this SensorFactory
	 */
	public int getNumSensors() {
		// Keys are unique, so this equals the number of stored sensors.
		return sensorMap.keySet().size();
	} // end getNumSensors()

	/**
	 * Builds the lookup of sensor specifications by name.
	 */
	public void setupSensorTypes() {
		// The lookup is rebuilt from scratch. When two specifications share a name, the later one
		// in the list wins.
		senorSpecifications = new HashMap<String, SensorSpecification>();
		for (SensorSpecification sensorSpec : sensorList) {
			senorSpecifications.put(sensorSpec.getName(), sensorSpec);
		}
	}

}
