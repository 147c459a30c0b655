package ie.garlabex.sixth.core.query;

import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

/**
 * @see AbstractQuery
 */
public class TypeQuery extends AbstractQuery {

	// Fields
	private static final long serialVersionUID = -9053586374602385742L;
	private String type;

	// Constructors
	/**
	 * Constructor to initialize the field.
	 * @param type
	 */
	public TypeQuery(String type) {
		this.type = type;
	}

	// Class methods
	/**
	 * Check the sensor node against the type
	 * @param The ISensorNode to be checked
	 * @return true, if it is the same
	 */
	@Override
	public boolean match(ISensorNode sensor) {
		// Case-sensitive comparison of the node's network string with type.
		return sensor.getNetwork().equals(type);
	}

	/**
	 * Check the sensor data against the type
	 * @param The sensor data to be checked
	 * @return true, if it is the same
	 */
	@Override
	public boolean match(ISensorData data) {
		// Data is matched through the network of its description rather than its node.
		return data.getDescription().getNetwork().equals(type);
	}

	@Override
	public String toString() {
		return new StringBuilder("Type Query ").append(type).toString();
	}

	/** 
	 * Check the sensor against the type
	 * @param The sensor to be checked
	 * @return true, if it is the same
	 */
	@Override
	public boolean match(ISensor sensor) {
		// A sensor is matched through its node.
		return match(sensor.getNode());
	}

}
