/*
 * Supplies list filtering and node matching for queries, built on the single-sensor and
 * single-reading match methods that subclasses define. matches and matchesData copy the items that
 * pass into a new LinkedList in input order and leave the input list untouched. A node matches
 * when any one of its sensors does.
 */
package ie.garlabex.sixth.core.query;

import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract Query Processing, presents a bloated set of functionality
 * from base match. THis is bad and should be refactored
 * 
 */
public abstract class AbstractQuery implements IQuery {

	private static final long serialVersionUID = -3673594571252040954L;

	public List<ISensorNode> matches(List<ISensorNode> sensors) {
		List<ISensorNode> newList = new LinkedList<ISensorNode>();
		for (ISensorNode sensor : sensors) {
			if (this.match(sensor)) {
				newList.add(sensor);
			}
		}

		return newList;
	}

	public List<ISensorData> matchesData(List<ISensorData> sensors) {
		List<ISensorData> newList = new LinkedList<ISensorData>();
		for (ISensorData sensor : sensors) {
			if (this.match(sensor)) {
				newList.add(sensor);
			}
		}

		return newList;
	}

	/**
	 * A node with no sensors never matches. Subclasses such as AggregateQuery replace this with
	 * their own rule.
	 */
	public boolean match(ISensorNode sensor) {
		for (ISensor s : sensor.getSensors()) {
			if (this.match(s))
				return true;
		}

		return false;
	}

}
