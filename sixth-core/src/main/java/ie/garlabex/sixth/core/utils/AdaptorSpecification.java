/*
 * Parsed description of an adaptor: its name, which is returned as the network, an ordered list of
 * sensor specifications and one output type.
 */
package ie.garlabex.sixth.core.utils;

import java.util.List;
import java.util.Vector;

public class AdaptorSpecification {

    private String name;
    private List<SensorSpecification> list = new Vector<SensorSpecification>();
    private String output;

    public AdaptorSpecification(String name) {
        this.name = name;
    }

    public String getNetwork() {
        return name;
    }

    /**
     * Sensors keep the order in which they were added, and toString joins them in that order after
     * the name.
     */
    public void addSensor(SensorSpecification sensor) {
        list.add(sensor);

    }

    public List<SensorSpecification> getList() {
        return list;
    }

    @Override
    public String toString() {
        String ret = "Adaptor " + name + " ";
        for (SensorSpecification sensor : list) {
            ret += sensor.toString();
        }
        return ret;
    }

    /**
     * Sets the same field as setOutput, so whichever of the two is called last wins.
     */
    public void addOutput(String type) {
        this.output = type;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public String getOutput() {
        return output;
    }

}
