package ie.garlabex.sixth.core.sensor;

import java.util.List;

/**
 * {@link AggregateSensor} aggregates multiple sensors so that they may be
 * managed as one.
 * 
 * 
 */
public class AggregateSensor
{
    private static final long serialVersionUID = 3608883203422192199L;

    private List<ISensorNode> sensors;

    /**
     * The list is kept, not copied, so added sensors also appear in the caller's list.
     */
    public AggregateSensor(List<ISensorNode> sensors)
    {
        this.sensors = sensors;
    }

    public void addSensor(ISensorNode sensor)
    {
        sensors.add(sensor);
    }
}
