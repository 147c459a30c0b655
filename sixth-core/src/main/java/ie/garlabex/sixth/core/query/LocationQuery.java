/*
 * Holds a SensorLocation, but every match method returns false, so the inherited matches and
 * matchesData always return empty lists and no node, sensor or reading is selected.
 */
package ie.garlabex.sixth.core.query;

import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.SensorLocation;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

public class LocationQuery extends AbstractQuery {

	private static final long serialVersionUID = -8130615016761616281L;

	private SensorLocation location;

	public LocationQuery(SensorLocation location) {
		this.location = location;
	}

	public LocationQuery(String location) {
		// TODO Convert String to SensorLocation
	}

	@Override
	public boolean match(ISensorNode sensor) {
		return false;
	}

	@Override
	public boolean match(ISensorData data) {
		return false;
	}

	@Override
	public boolean match(ISensor sensor) {
		// Delegates to the node match, which returns false.
		return match(sensor.getNode());
	}

}
