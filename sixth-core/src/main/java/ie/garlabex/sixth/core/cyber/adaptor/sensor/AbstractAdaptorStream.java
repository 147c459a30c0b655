package ie.garlabex.sixth.core.cyber.adaptor.sensor;

import ie.garlabex.sixth.core.cyber.sensor.CyberSensor;
import ie.garlabex.sixth.core.utils.Property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * Purpose: Class streaming data from sensors using the adaptor stream.
 * The adaptor stream class handles the custom stream interface that each adaptor must implement.
 * This is a generic stream manager class for all cyber adaptor modules. 
 * 
 * Usage: Interface for adaptor modules that need one central class to manage and control data 
 * streams, queries, meta data, etc.
 * 
 */

public abstract class AbstractAdaptorStream {
	/**
	 * One logger is shared by this class and all its subclasses. The static block below sets it to
	 * OFF, so none of its messages are written unless the level is raised later.
	 */
	protected static Logger logger = Logger
			.getLogger(AbstractAdaptorStream.class.getName());
	
	/**
	 * Keyed by property name. Each AggregateProperty records the values seen for that name and
	 * which sensor IDs reported each value.
	 */
	protected Map<String, AggregateProperty> aggregateProperties; // holds set properties for all sensors, and their values, tells us if we have unique values to query for sensors
																  // an aggregate property is the mapping of a property name 'eg. data rate', and its associated values 'eg. 20Mbps, 10Mbps, 50Mbps.. etc'.
	protected HashMap<Integer, CyberSensor> sensorMap; // map of sensors that this adaptor stream is responsible for
	protected AbstractCyberAdaptor adaptor; // delegate calls to this 
	protected boolean active = false; // boolean to determine status of stream
	/**
	 * Only the two-argument constructor sets this. With the one-argument constructor it stays 0.
	 */
	private int maxCallsPerSecond; // useful to quantify the number of polls
								   // to any stream

	static {
		logger.setLevel(Level.OFF);
	}

	/**
	 * 
	 * Constructor with adaptor to delegate commands and specifying the number of maximum calls per second
	 * 
	 * @param adaptor
	 * @param maxCallsPerSecond
	 */
	public AbstractAdaptorStream(AbstractCyberAdaptor adaptor,
			int maxCallsPerSecond) {
		this.sensorMap = new HashMap<Integer, CyberSensor>();
		this.adaptor = adaptor;
		this.aggregateProperties = new HashMap<String, AggregateProperty>();
		this.maxCallsPerSecond = maxCallsPerSecond;
	}

	/**
	 * 
	 * Constructor with only an adaptor to delegate commands
	 * 
	 * @param adaptor
	 */
	public AbstractAdaptorStream(AbstractCyberAdaptor adaptor) {
		this.sensorMap = new HashMap<Integer, CyberSensor>();
		this.adaptor = adaptor;
		this.aggregateProperties = new HashMap<String, AggregateProperty>();
	}

	/**
	 * addSensorList calls shutdown and then start on the same instance, so implementations must
	 * allow a restart after shutdown.
	 */
	public abstract void stream();

	public abstract void shutdown();

	public abstract void start();

	/**
	 * Method that adds a sensor's properties to the adaptor stream class. It
	 * allows the stream adaptor to understand what sensors and property values
	 * exist in the stream that it manages. The method gets the properties from
	 * the sensor and adds to a map that describes them, so that it can be used
	 * to poll sensors for data.
	 * 
	 * @param sensor
	 */
	protected synchronized void addSensorProperties(CyberSensor sensor) {
		// A restart is requested through queueStart at most once per call. It happens only if a
		// property name is new to this stream, or if addValue reports a change for a known name.
		logger.info("adding sensor properties to map: "
				+ sensor.getSensorType() + ":" + sensor.getID());

		HashMap<String, Property> sensorProperties = sensor
				.getSetPropertiesMap();

		for (String string : sensorProperties.keySet()) {
			System.out.println("[abstract adaptor stream ] key: "+ string + "    values: "+ sensorProperties.get(string).getName() + ", "+ sensorProperties.get(string).getType()
					+ ", "
					+ sensorProperties.get(string).getContent());
		}

		// hasProperties holds only the latest addValue result. anyChange stays true once any
		// property has changed.
		boolean hasProperties = false;
		boolean anyChange = false;

		// A sensor with no set properties never adds anything and never triggers queueStart.
		if (sensorProperties.isEmpty())
			return;

		Set<String> properties = sensorProperties.keySet();

		for (Iterator iterator = properties.iterator(); iterator.hasNext();) {
			String propertyName = (String) iterator.next();

			logger.info("trying for property: " + propertyName + "="
					+ sensorProperties.get(propertyName));

			System.out.println("what im adding .... "+
					sensorProperties.get(propertyName).getContent()+  " ............... for sensor id: "+ sensor.getID()+ "and property " + propertyName);
			
			// if aggregate set contains property
			if (aggregateProperties.containsKey(propertyName)) {

				// addValue's return value is taken as the signal that this sensor added something
				// new for the property.
				hasProperties = aggregateProperties.get(propertyName)
						.addValue(sensorProperties.get(propertyName).getContent(), sensor.getID());

				if (hasProperties)
					anyChange = true;
			}
			// else add property to map
			else {
				// A property name seen for the first time always counts as a change, whatever
				// addValue returns.
				AggregateProperty aggProp = new AggregateProperty(propertyName,
						sensorProperties.get(propertyName));
				aggProp.addValue(sensorProperties.get(propertyName).getContent(), sensor.getID());
				aggregateProperties.put(propertyName, aggProp);
				anyChange = true;
			}
		}

		if (anyChange) {
			logger.severe("HAVE NEW PROPERTIES AND NEED TO RESTART STREAM");
			this.queueStart(sensor);
		} else {
			logger.severe("NO NEW PROPERTIES HERE..... HASHTAG OBLIVIOUS");
		}
	}

	/**
	 * Method to the set of properties that this adaptor can query. It speaks
	 * about the properties that exist and can be used to poll sensors that
	 * exist.
	 * 
	 * @return
	 */
	protected synchronized Set<String> getPropertySet() {
		// HashMap.keySet is a live view, so properties added later show up in it. Removing a name
		// from it removes that aggregate.
		return aggregateProperties.keySet();
	}

	/**
	 * Method to retrieve all values that exist for a specific property defined
	 * by the poller or adaptor controlling this adaptor stream
	 * 
	 * @param propertyName
	 * @return
	 */
	protected synchronized AggregateProperty getAggregateValues(
			String propertyName) {
		return aggregateProperties.get(propertyName);
	}

	/**
	 * Add a sensor onto the stream adaptor. The method adds the sensor to the
	 * stream and adds a mapping to the properties that describe the sensor. The
	 * method checks if the properties / values that are associated with the
	 * sensor exist already and add something new to this adaptor stream.
	 * 
	 * @param sensor
	 */
	public synchronized void addSensor(CyberSensor sensor) {
		// A null sensor is ignored without any message.
		if (sensor != null) {
			logger.info("adding sensor to adaptor stream: " + sensor.getID() + ", "
					+ sensor.getNetwork() + ", " + sensor.getSensorType() + ", "
					+ sensor.getSensedModality());

			int id = sensor.getID();

			if (!sensorMap.containsKey(id)) {
				// have to add properties first and controller checks if we need
				// to update stream chain
				// if we add first then we won't update the stream
				this.addSensorProperties(sensor);
				sensorMap.put(id, sensor);
			} else {
				// A sensor whose ID is already mapped keeps the first stored object. Only its
				// property values are merged.
				this.addSensorProperties(sensor);
			}
		}
	}

	/**
	 * Adds the sensor if it is not yet known, otherwise updates its properties
	 * 
	 * @param sensor
	 */
	public synchronized void updateSensorProperties(CyberSensor sensor) {
		// The sensor must not be null, because getID is called before any check. Either branch
		// ends up merging properties, just as addSensor does.
		int id = sensor.getID();

		if (!sensorMap.containsKey(id)) {
			// Calling addSensor here is safe because the lock on this object is reentrant.
			this.addSensor(sensor);
		} else {
			this.addSensorProperties(sensor);
		}
	}

	/**
	 * Method to add a list of sensors onto the stream
	 * 
	 * @param sensors
	 */
	public synchronized void addSensorList(List<CyberSensor> sensors) {
		// Unlike addSensor, sensors whose ID is already known are skipped entirely, and their
		// properties are not merged.
		for (CyberSensor sensor : sensors) {
			if (sensor != null) {
				int id = sensor.getID();

				if (!sensorMap.containsKey(id)) {
					// have to add properties first and controller checks if we
					// need to update stream chain
					// if we add first then we won't update the stream
					this.addSensorProperties(sensor);
					sensorMap.put(id, sensor);
				}
			}
		}
		// The stream is restarted even when no sensor was added, for example with an empty list.
		this.shutdown();
		System.out.println("ADDED NEW LIST OF SENSORS.... SO GOING TO START ADAPTOR STREAM. ");
		this.start();
	}

	/**
	 * Method to push data to a specific sensor
	 * 
	 * @param sensor
	 * @param data
	 */
	public void pushDataToSensor(CyberSensor sensor, CyberSensorData data) {
		// Null data is dropped. When data is present, the sensor must not be null.
		if (data != null) {
			sensor.queueData(data);
		}
	}

	/**
	 * Method to alert if the adapter stream is active
	 * 
	 * @return
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Method to check if all of the sensors this is managing in it's stream
	 * have been switched off.
	 * 
	 * @return
	 */
	public synchronized boolean allSensorsOff() {
		// With no sensors in the map this returns true.
		Iterator<Map.Entry<Integer, CyberSensor>> it = sensorMap.entrySet()
				.iterator();

		while (it.hasNext()) {
			Map.Entry<Integer, CyberSensor> pairs = it
					.next();
			CyberSensor sensor = pairs.getValue();
			// Stops at the first active sensor.
			if (sensor.isActive()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Method to return values associated with a property
	 * 
	 * @param propertyName
	 * @return
	 */
	public synchronized Set<String> getValuesForProperty(String propertyName) {
		// Returns null for an unknown property, which callers can tell apart from an empty set of
		// values.
		if (aggregateProperties.containsKey(propertyName)) {
			return aggregateProperties.get(propertyName).getValues();
		}
		return null;
	}

	/**
	 * Method to return a list of sensors for a given property and it's
	 * associated values. This class returns a list of sensor IDs
	 * 
	 * @param propertyName
	 * @param value
	 * @return
	 */
	public synchronized List<Integer> getSensorsForValue(String propertyName, String value) {
		// Returns null when the property name is unknown. The value lookup itself is left to the
		// AggregateProperty.
		if (aggregateProperties.containsKey(propertyName)) {
			AggregateProperty prop = aggregateProperties.get(propertyName);
			return prop.getSensorsForValue(value);
		}
		return null;
	}

	/**
	 * Method to tell the adaptor controller that a sensor has been added to the
	 * list and that he adaptor stream needs to restart to account for new
	 * changes
	 * 
	 * @param sensor
	 */
	protected abstract void queueStart(CyberSensor sensor);
}
