/*
 * Holds one sensor's attribute map as given, named by its type entry, plus the Property objects
 * added to it in order. toString renders both as one line of text.
 */
package ie.garlabex.sixth.core.utils;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SensorSpecification {
	private Map<String, String> map;
	private List<Property> list = new Vector<Property>();
	private String name;

	public SensorSpecification(final Map<String, String> map) {
		this.map = map;
		this.name = map.get("type");
	}

	public String getName() {
		return this.name;
	}

	@Override
	public String toString() {
		String ret = " Sensor ";
		for (String key : map.keySet()) {
			ret += key + "=" + map.get(key) + ", ";
		}
		ret += " properties ";
		for (Property prop : list) {
			ret += prop.toString() + "; ";
		}
		// Every property adds a trailing "; ", and cutting the last two characters removes the one
		// after the final property.
		ret = ret.substring(0, ret.length() - 2);
		return ret;
	}

	public void add(Property prop) {
		list.add(prop);
	}

	public Map<String, String> getMap() {
		return map;
	}

	public List<Property> getProperties() {
		return list;
	}

}
