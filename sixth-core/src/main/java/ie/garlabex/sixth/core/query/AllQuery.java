/*
 * Real-time query that matches every node, sensor and reading, and returns input lists unchanged
 * as the same instances.
 */
package ie.garlabex.sixth.core.query;

import ie.garlabex.sixth.core.Frequency;
import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllQuery implements IRealTimeQuery {

	private static final long serialVersionUID = 4606467479951209433L;

	@Override
	public boolean match(ISensorNode sensor) {
		return true;
	}

	@Override
	public boolean match(ISensorData data) {
		return true;
	}

	@Override
	public List<ISensorNode> matches(List<ISensorNode> sensors) {
		return sensors;
	}

	@Override
	public Map<String, Frequency> getRequirements() {
		// A new empty map on each call, so BetterNotifier.setup finds no keys and sends no
		// retasking messages.
		return new HashMap<String, Frequency>();
	}

	@Override
	public Duration getDuration() {
		// Time-based: 100 hours is 360,000,000 ms, so BetterNotifier schedules its halt that long
		// after construction.
		return new Duration(100, Duration.HOURS);
	}

	@Override
	public ConjugateQuery getConditional() {
		// Callers must handle null from this method and from getModalityQueries.
		return null;
	}

	@Override
	public ModalityQuery getModalityQueries() {
		return null;
	}

	@Override
	public List<ISensorData> matchesData(List<ISensorData> data) {
		return data;
	}

	@Override
	public boolean match(ISensor sensor) {
		return true;
	}

}
