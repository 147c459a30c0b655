/*
 * Holds a string value together with the wall-clock time, in milliseconds, at which the property
 * was created.
 */
package ie.garlabex.sixth.core.sensor;

public class NodeProperty
{
    private long timestamp;

    private String value;

    public NodeProperty(String value)
    {
        this.timestamp = System.currentTimeMillis();
        this.value = value;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public String getValue()
    {
        return value;
    }
}
