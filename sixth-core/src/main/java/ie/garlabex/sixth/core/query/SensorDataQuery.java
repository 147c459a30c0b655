package ie.garlabex.sixth.core.query;

import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.Map;

/**
 * @see AbstractQuery
 */
public class SensorDataQuery extends AbstractQuery {

	// Fields
	private static final long serialVersionUID = 1L;
	/**
	 * No branch in check handles this key, so a "timestamp" criterion never matches.
	 */
	private static final String TIMESTAMP = "timestamp";
	private static final String MODALITY = "modality";
	private static final String SENSOR = "sensor";
	private Map<String, String> criteria;
	private boolean all;
	private ISensorData sensor;
	
	// Constructors
	/**
	 * Constructor to initialize fields of this query.
	 * @param sensor, the sensor
	 * @param criteria, the criteria to match the rules by.
	 * @param all, the flag on whether each single criteria should be an AND or an OR.
	 */
	public SensorDataQuery(ISensorData sensor, Map<String, String> criteria, boolean all) {
		this.sensor = sensor;
		this.criteria = criteria;
		this.all = all;
	}

	/**
	 * Constructor to initialize fields of this query.
	 * This calls the other constructor and assumes that the boolean is false
	 * @param sensor, the sensor
	 * @param criteria, the criteria to match the rules by.
	 */
	public SensorDataQuery(ISensorData sensor, Map<String, String> criteria) {
		this(sensor,criteria,false);
	}

	/**
	 * Method required for this class. Does nothing.
	 * @param sensor, the sensor
	 * @return false
	 */
	@Override
	public boolean match(ISensorNode sensor) {
		return false;
	}

	/**
	 * Method required for this class. Does nothing
	 * @param sensor, the sensor
	 * @return false
	 */
	@Override
	public boolean match(ISensor sensor) {
		return false;
	}

	/**
	 * Performs the match on every criteria
	 * @param key, the key to be checked
	 * @param data, the data to be checked
	 * @return true or false depending on the match.
	 */
	public boolean check(String key, ISensorData data) {
		// Only the keys "modality" and "sensor" are recognised. The values in criteria are never
		// read. Both fields are compared with the stored sensor data, not with the map.
		if(key.equals(MODALITY)) {
			if(data.getSensedModality().equals(sensor.getSensedModality()))
				return true;
			else
				return false;
		} else if(key.equals(SENSOR)) {
			if(data.getID() == sensor.getID())
				return true;
			else
				return false;
		}
		return false;
	}

	/**
	 * Check the sensor data against the given criteria
	 * @param data, the sensor data to be checked
	 * @return true if it matches the criteria
	 */
	@Override
	public boolean match(ISensorData data) {
		// With all true, every key must pass. With all false, any one key passing is enough.
		int size = criteria.keySet().size();
		int counter = 0;
		for(String key : criteria.keySet()) {
			boolean match = check(key, data);
			if(all && !match)
				return false;
			if(all)
				counter++;
			else if(match)
				return true;
		}
		// Empty criteria gives size 0 == counter 0, so the result is true in either mode. With all
		// false and no key matching, counter stays 0, so the result is true only when criteria is
		// empty.
		if(size == counter)
			return true;
		else
			return false;
	}

}
