package ie.garlabex.sixth.core.cyber.adaptor.sensor;

import ie.garlabex.sixth.core.utils.Property;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One property name of an adaptor stream with the distinct values that its sensors set, each
 * value mapped to the IDs of the sensors that set it.
 */
public class AggregateProperty {

	private String name;
	private Property property;
	private Map<String, List<Integer>> values = new LinkedHashMap<String, List<Integer>>();

	public AggregateProperty(String name, Property property) {
		this.name = name;
		this.property = property;
	}

	/**
	 * Records that the sensor set this value. An empty value is a property the sensor has not set,
	 * and is not recorded.
	 * 
	 * @param value
	 * @param sensorId
	 * @return true when the value and sensor pair is new
	 */
	public synchronized boolean addValue(String value, int sensorId) {
		if (value == null || value.isEmpty()) {
			return false;
		}
		List<Integer> sensors = values.get(value);
		if (sensors == null) {
			sensors = new ArrayList<Integer>();
			values.put(value, sensors);
		}
		if (sensors.contains(sensorId)) {
			return false;
		}
		sensors.add(sensorId);
		return true;
	}

	/**
	 * A copy, so that a stream may walk it while sensors are added.
	 */
	public synchronized Set<String> getValues() {
		return new LinkedHashSet<String>(values.keySet());
	}

	/**
	 * The IDs of the sensors that set the value, matched ignoring case; empty when none did.
	 * 
	 * @param value
	 * @return
	 */
	public synchronized List<Integer> getSensorsForValue(String value) {
		List<Integer> sensors = new ArrayList<Integer>();
		for (Map.Entry<String, List<Integer>> entry : values.entrySet()) {
			if (entry.getKey().equalsIgnoreCase(value)) {
				sensors.addAll(entry.getValue());
			}
		}
		return sensors;
	}
}
