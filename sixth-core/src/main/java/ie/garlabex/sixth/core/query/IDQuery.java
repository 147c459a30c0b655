/*
 * Matches nodes, sensors and readings whose ID, turned into a string with String.valueOf, equals
 * one of the listed identifiers; an empty list matches nothing.
 */
package ie.garlabex.sixth.core.query;

import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.List;

public class IDQuery extends AbstractQuery {

	private static final long serialVersionUID = -6900709212602276763L;
	private List<String> identifiers;

	public IDQuery(List<String> ids) {
		this.identifiers = ids;
	}

	public boolean match(ISensorNode sensor) {
		for (String s : this.identifiers) {
			if (s.equals(String.valueOf(sensor.getID()))) {
				return true;
			}
		}

		return false;
	}

	public boolean match(ISensorData data) {
		for (String id : this.identifiers) {
			if (id.equals(String.valueOf(data.getID()))) {
				return true;
			}
		}

		return false;

	}

	@Override
	public boolean match(ISensor sensor) {
		// A sensor is matched through the ID of the node it belongs to.
		return this.match(sensor.getNode());
	}
}
