package ie.garlabex.sixth.core.query;

import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.NodeDescription;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

/**
 * 
 * @see AbstractQuery
 */
public class SensorDescriptionQuery extends AbstractQuery {

	// Fields
	private static final long serialVersionUID = -212773110452212240L;

	private NodeDescription description;

	// Constructors
	/**
	 * Constructor to initialize the description
	 * @param description, the description.
	 */
	public SensorDescriptionQuery(NodeDescription description) {
		this.description = description;
	}

	// Class methods
	/**
	 * Checks to see if this matches the ISensorNode
	 * @param sensor, the sensor to be checked
	 * @return True, if it matches
	 */
	@Override
	public boolean match(ISensorNode sensor) {
		// Equality is decided by NodeDescription.equals on the node's description. A node with a
		// null description throws.
		return sensor.getDescription().equals(description);
	}

	/**
	 * Checks to see if this matches the ISensorData
	 * @param data, the data to be checked
	 * @return True, if it matches
	 */
	@Override
	public boolean match(ISensorData data) {
		return data.getDescription().equals(description);
	}

	/**
	 * Checks to see if the ISensor is matched by this query.
	 * @param sensor, the sensor to be checked
	 * @return True, if it matches
	 */
	@Override
	public boolean match(ISensor sensor) {

		// A sensor is matched through the description of its node.
		return match(sensor.getNode());
	}
}
