package ie.garlabex.sixth.core.query;

import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so implementing queries carry their own serialVersionUID.
 */
public interface IQuery extends Serializable
{

	/**
	 * Whether a node satisfies the query.
	 */
	public boolean match(ISensorNode sensor);

	/**
	 * Determines if the given sensor matches the constraints in the query.
	 * 
	 * @param sensor
	 * @return true if the sensor matches, false otherwise
	 */
	public boolean match(ISensor sensor);

	public boolean match(ISensorData data);

	/**
	 * Filters nodes. Implementations may return the input list itself.
	 */
	public List<ISensorNode> matches(List<ISensorNode> sensors);

	public List<ISensorData> matchesData(List<ISensorData> sensors);
}
