package ie.garlabex.sixth.core.sensor;

import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.adaptor.ISensorAdaptor;
import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * ISensorNode interface is the interface that must be implemented to register a
 * "sensor" with MiLAN.
 * 
 * 
 */
public interface ISensorNode extends Serializable
{
    /**
     * Get the ID of this sensor.
     * 
     * @return - ID
     */
    public int getID();

    /**
     * Get a list of the sensors hosted on this node.
     * 
     * @return - list of sensor objects
     */
    public List<ISensor> getSensors();

    /**
     * Get a specific {@link ISensor} by its modality.
     * 
     * @param modality
     * @return {@link ISensor} if available, NULL otherwise
     */
    public ISensor getSensor(String modality);

    /**
     * Get a list of all readings taken from a node. Map is indexed by Sensor
     * modality. Each list contains all readings recorded to date from the given
     * sensor.
     * 
     * @return Map of sensor data
     */
    public Map<String, List<ISensorData>> getReadings();

    /**
     * Get the Node's network type.
     * 
     * @return - network
     */
    public String getNetwork();

    /**
     * Return a central description of this {@link ISensorNode}.
     * 
     * @return - NodeDescription
     */
    public NodeDescription getDescription();

    /**
     * Return the adaptor associated with this {@link ISensorNode}.
     * 
     * @return - adaptor
     */
    public ISensorAdaptor getAdaptor();

    /**
     * Toggle whether the node is time-out relevant or not. This propagates the
     * information to all hosted sensors.
     * 
     * @param state
     */
    public void toggleTimeout(boolean state);

    /**
     * Get the state of this node.
     * 
     * @return - SensorStatus
     * 
     */
    public String getState();

    /**
     * Return the node as an XML string.
     * 
     * @return - node expressed as XML
     */
    public String toXML();

    /**
     * Return the node as a JSON string.
     * 
     * @return - node expressed as JSON
     */
    public String toJSON();

    /**
     * Return true if this {@link ISensor} object represents a sensor node with
     * the specified modality. False otherwise.
     * 
     * @param modality
     *            - modality (type) to look for
     * @return - TRUE if this node has a sensor with the specified modality,
     *         FALSE otherwise
     */
    public boolean hasA(String modality);

    /**
     * Set the state of this node.
     * 
     * @param state
     *            - state
     */
    public void setState(String state);

    /**
     * Lookup the sensor with the specified description.
     * 
     * @param sensDesc
     *            - description
     * @return - {@link ISensor} if found, may be created
     */
    public ISensor sensorLookup(SensorDescription sensDesc);

    /**
     * Set a low-level threshold for how long this node should wait before
     * assuming there is something wrong and it cannot send any more data for
     * the time being. This method sets a global threshold for all sensors on
     * the node.
     * 
     * @param threshold
     *            - how long to wait for new data before assuming there is
     *            something wrong, in ms
     */
    public void setTimeoutThreshold(long threshold);

    /**
     * Retask this sensing node with the specified power-level configuration
     * information. If for some reason the request could not be processed, false
     * is returned.
     * 
     * @param message
     *            - how to retask sensor
     * @return - whether successful or not
     */
    public boolean retask(RetaskingMsg message);

    /**
     * Set the time-stamp of the last reply from this node.
     * 
     * @param timestamp
     *            - time
     */
    public void setLastReply(long timestamp);

    /**
     * Get the time of the last reply from this sensor node.
     * 
     * @return - time of last received data
     */
    public Long getLastReplyTime();

    /**
     * Return all readings matching the specified query.
     * 
     * @param query
     *            - {@link IQuery}
     * @return - List of readings that are matched by query
     */
    public List<ISensorData> getReadings(IQuery query);

    /**
     * Get a list of the commands that are accepted for retasking a sensor.
     * 
     * @return - list of commands
     */
    public List<RetaskingMsg.COMMANDTYPE> acceptedCommands();

    /**
     * Return true if this node accepts the specified command.
     * 
     * @param commandType
     *            - type of command
     * 
     * @return - whether it is accepted or not
     */
    public boolean accepts(RetaskingMsg.COMMANDTYPE commandType);

    /**
     * Returns the sensor type (subtype) if it has one, empty otherwise.
     * 
     * @return - sub-type of the physical sensor node
     */
    public String getSensorType();

    /**
     * Return the exposed property stored under the given key.
     * 
     * @param key
     *            - property key
     * 
     * @return - the property, or null if none is stored under the key
     */
    public NodeProperty getProperty(String key);
}
