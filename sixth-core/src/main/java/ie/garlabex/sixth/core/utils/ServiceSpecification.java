/*
 * Groups the sensor specifications of one named adaptor together with an optional output string.
 * getNetwork returns the constructor's name, and addOutput and setOutput both replace the output.
 */
package ie.garlabex.sixth.core.utils;

import java.util.List;
import java.util.Vector;

public class ServiceSpecification {
	private String name;
	private List<SensorSpecification> list = new Vector<SensorSpecification>();
	private String output;

	public ServiceSpecification(String name) {
		this.name = name;
	}

	public String getNetwork() {
		return this.name;
	}

	public void addService(SensorSpecification sensor) {
		list.add(sensor);
	}

	public List<SensorSpecification> getList() {
		return list;
	}

	@Override
	public String toString() {
		// Sensor texts are appended back to back with no separator between them.
		String ret = "Adaptor " + name + " ";
		for (SensorSpecification sensor : list) {
			ret += sensor.toString();
		}
		return ret;
	}

	public void addOutput(String output) {
		this.output = output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public String getOutput() {
		return output;
	}
}
