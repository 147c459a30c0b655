package ie.garlabex.sixth.core.query;

import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.List;
import java.util.Vector;

/**
 * 
 * @see IQuery
 */
public class NegationQuery implements IQuery {

	// Fields
	private static final long serialVersionUID = 718752175326423250L;
	/**
	 * Wrapped query whose result every method here inverts.
	 */
	private IQuery query;

	// Constructors
	/**
	 * Constructor to initialize the fields of the NegationQuery
	 * @param query
	 */
	public NegationQuery(IQuery query) {
		this.query = query;
	}

	// Class methods
	/**
	 * Check if the ISensorNode does NOT match teh query. It must not match the query for this to be true.
	 * @param sensor, the ISensorNode
	 * @return True, if the sensor is not matched by the query.
	 */
	@Override
	public boolean match(ISensorNode sensor) {
		return !query.match(sensor);
	}

	/**
	 * Chechk if the ISensorData does NOT match teh query. It must not match the query for this to be true.
	 * @param data, the sensor data to be checked
	 * @return True, if the sensor is not matched by the query.
	 */
	@Override
	public boolean match(ISensorData data) {
		return !query.match(data);
	}

	/**
	 * Get a list of the ISensorNodes that are not matched.
	 * @param sensors, List of the sensors to be checked.
	 * @return A List of ISensorNodes that are not matched.
	 */
	@Override
	public List<ISensorNode> matches(List<ISensorNode> sensors) {
		// Copy first so that removeAll does not change the caller's list. removeAll uses equals,
		// so every element equal to a matched one is dropped, duplicates included.
		List<ISensorNode> sens = new Vector<ISensorNode>(sensors);
		sens.removeAll(query.matches(sensors));
		return sens;
	}

	
	/**
	 * Get a list of the ISensorData that are not matched.
	 * @param data, List of the ISensorData to be checked.
	 * @return A List of ISensorData that are not matched.
	 */
	@Override
	public List<ISensorData> matchesData(List<ISensorData> data) {
		// Copy for the same reason as in matches, so the caller's list stays unchanged.
		List<ISensorData> sens = new Vector<ISensorData>(data);
		sens.removeAll(query.matchesData(data));
		return sens;
	}

	/**
	 * Check to see if the sensor is NOT matched by the query
	 * @param sensor, the sensor to be checked
	 * @return True if the sensor is not matched by the query
	 */
	@Override
	public boolean match(ISensor sensor) {
		return !query.match(sensor);
	}
}
