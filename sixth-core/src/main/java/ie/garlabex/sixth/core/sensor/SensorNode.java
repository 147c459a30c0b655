package ie.garlabex.sixth.core.sensor;

import com.google.gson.Gson;
import com.thoughtworks.xstream.XStream;

import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.SensorStatus;
import ie.garlabex.sixth.core.adaptor.ISensorAdaptor;
import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.sensor.data.ISensorData;
import ie.garlabex.sixth.core.sensor.data.SensorData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * <code>SensorNode</code> is an implementation of the <code>ISensorNode</code>
 * interface. It is the representation of a hardware sensing unit, as well as a
 * mechanism for failure detection in the system.
 *
 */
public class SensorNode implements ISensorNode {
    private static final long serialVersionUID = -6497023023396497160L;

    private Map<String, ISensor> sensors;

    private int id;

    private ISensorAdaptor adaptor;

    private boolean timeoutRelevant;

    protected String state;

    protected Long lastReplyTime;

    private String sensorType;

    protected Map<String, NodeProperty> properties;

    /**
     * Construct a new instance of SensorNode with the given adaptor. The SensorNode's ID
     * should be passed to the adaptor, which should use this ID when receiving updates from
     * the sensor represented by this SensorNode. The sensor cannot be specialised and so
     * will not have a sensor subtype.
     *	
     * @param desc
     *	The description providing the sensor's ID
     * @param adaptor
     *	An adaptor which will be used to retask the sensor.
     */
    public SensorNode(NodeDescription desc, ISensorAdaptor adaptor) {
    	this(desc, adaptor, "");
    }

    /**
     * Construct a new instance of SensorNode with the given adaptor. The SensorNode's ID
     * should be passed to the adaptor, which should use this ID when receiving updates from
     * the sensor represented by this SensorNode.
     *	
     * @param desc
     *	The description providing the sensor's ID
     * @param adaptor
     *	A sensor adaptor
     * @param sensorType
     *	A sub-category of sensors reported by this sensor node.
     */
    public SensorNode(NodeDescription desc, ISensorAdaptor adaptor, String sensorType) {
        // Only the ID is taken from the description; its sensors are not created here.
        sensors = new HashMap<String, ISensor>();
    	timeoutRelevant = true;
        this.state = SensorStatus.ON.toString();
        // Zero means no reply yet; Sensor.addData sets it from reading timestamps.
        this.lastReplyTime = 0L;
        this.properties = new HashMap<String, NodeProperty>();
        this.adaptor = adaptor;
        this.id = desc.getID();
        this.sensorType = sensorType;
        // These two keys are always present, so getProperty never returns null for them.
        this.properties.put("nodeState", new NodeProperty(SensorStatus.ON.toString()));
        this.properties.put("battery", new NodeProperty("active"));
    }

    /**
     * Get the ID of this sensor node. This ID is specific to one adaptor.
     *
     * @return The sensor node's ID
     */
    @Override
	public final int getID() {
        return id;
    }

    /**
     * Get the list of sensors currently associated with this sensor node. 
     *
     * @return The list of sensors
     */
    @Override
    public final synchronized List<ISensor> getSensors() {
        // Returns a snapshot; sensors added later do not appear in it.
        return new Vector<ISensor>(this.sensors.values());
    }

    /**
     * Get the sensor of the given modality associated with this sensor node.
     *
     * @return The sensor with the given modality.
     */
    @Override
    public ISensor getSensor(String modality)
    {
        // Returns null when no sensor of that modality is registered.
        return this.sensors.get(modality);
    }

    /**
     * Get the network by which this sensor node's messages must be passed.
     *
     * @return The network name
     */
    @Override
    public String getNetwork() {
        // The network is the adaptor's info name, so nodes sharing an adaptor report the same
        // network. The adaptor and its info must not be null.
        return this.getAdaptor().getInfo().getName();
    }

    /**
     * Return whether this sensor node exposes a specific sensor
     * @param modality
     * 	The name of the sensor to check
     * @return
     * 	True if the sensor exists, else false.
     */
    @Override
	public boolean hasA(String modality) {
    	return this.sensors.keySet().contains(modality) ;
    }
    
    @Override
    public String toString() {
        return new StringBuilder("Sensor Node ").append(getID()).toString();
    }

    /**
     * Lookup a sensor by its modality, creating and registering it if absent.
     *
     * @param desc
     *            The sensor description for which to probe.
     * @return The sensor with the matching modality.
     */
    @Override
    public ISensor sensorLookup(SensorDescription desc) {
        // Repeated lookups of one modality return the same sensor. On a miss, the sensor is stored
        // before notifyChange so that listeners already find it on the node. The new Sensor starts
        // its timeout countdown at once.
        ISensor sensor = this.sensors.get(desc.getModality());
        if (sensor == null) {
            sensor = new Sensor(desc.getModality(), this);
            this.sensors.put(desc.getModality(), sensor);
            this.getAdaptor().notifyChange(this);
            this.getAdaptor().addSensor(sensor);
        }
        return sensor;
    }

    /**
     * Get a new object containing information about this sensor node.
     *
     * @return A sensor node description
     */
    @Override
    public NodeDescription getDescription() {
        return new NodeDescription(this);
    }

    /**
     * Get the node's adaptor.
     * 
     * @return The sensor node's adaptor
     */
    @Override
    public ISensorAdaptor getAdaptor() {
        return this.adaptor;
    }

    /**
     * Return the node as an XML string. This is the serialised NodeDescription object.
     * @return An XML representation of this node's description.
     */
    @Override
    public String toXML() {
        // Serialises the description, not the node. NodeDescription.fromXML reads this form back.
        XStream xstream = new XStream();
        return xstream.toXML(this.getDescription());
    }

    /**
     * Return the node as a JSON string. This is a JSON representation of this node's
     * NodeDescription
     * @return A JSON representation of this node's description.
     */
    @Override
    public String toJSON() {
        // NodeDescription.fromJSON reads this form back.
        Gson gson = new Gson();
        return gson.toJson(this.getDescription());
    }

    /**
     * Set whether timeout checking is relevant for this node.
     * @param state
     * 	Indicate whether timeout checking should be enable or disabled.
     */
    @Override
	public void toggleTimeout(boolean state) {
        // Each current sensor cancels or restarts its own countdown.
        this.timeoutRelevant = state;
        for (ISensor sensor : this.sensors.values()) {
            sensor.toggleTimeout(state);
        }
    }

    @Override
	public String getState() {
        return state;
    }

    @Override
	public Map<String, List<ISensorData>> getReadings() {
        // Keyed by modality, and each list is a copy of that sensor's readings.
        Map<String, List<ISensorData>> map = new HashMap<String, List<ISensorData>>();
        for (ISensor sensor : this.sensors.values()) {
            map.put(sensor.getModality(), sensor.getReadings());
        }
        return map;
    }

    @Override
	public void setState(String state) {
        // The state must not be null, because equals is called on it. States other than OFF are
        // only stored.
        this.state = state;
        // switching the node off is forwarded to the adaptor as a retasking request
        if (state.equals(SensorStatus.OFF.toString())) {
            RetaskingMsg message = RetaskingMsg.retask(this.getID(), state);
            this.getAdaptor().retask(message);
        }
    }

    @Override
	public void setTimeoutThreshold(long time) {
        // Applies only to sensors that exist now; sensors created later start with the default
        // threshold.
        for (ISensor sensor : this.sensors.values()) {
            sensor.setThreshold(time);
        }
    }

    @Override
    public boolean retask(RetaskingMsg message) {
        // Overwrites any node ID already in the message with this node's ID.
        message.setNodeID(this.getID());
        return this.getAdaptor().retask(message);
    }

    @Override
    public void setLastReply(long timestamp) {
        this.lastReplyTime = timestamp;
    }

    @Override
    public Long getLastReplyTime() {
        return this.lastReplyTime;
    }

    @Override
	public List<ISensorData> getReadings(IQuery query) {
        // Matches are concatenated sensor by sensor, in HashMap order, so no order across
        // modalities holds.
        List<ISensorData> list = new Vector<ISensorData>();

        for (ISensor sensor : this.sensors.values()) {
            list.addAll(query.matchesData(sensor.getReadings()));
        }
        return list;
    }

    @Override
	public List<RetaskingMsg.COMMANDTYPE> acceptedCommands() {
        return this.getAdaptor().acceptedCommands();
    }

    @Override
	public boolean accepts(RetaskingMsg.COMMANDTYPE command) {
        return this.getAdaptor().accepts(command);
    }

    @Override
    public String getSensorType() {
        return this.sensorType;
    }

    /**
     * Clone the given sensor data.
     * @param data
     *	The sensor data which will be duplicated.
     * @return
     *	A copy of the input sensor data.
     */
    public static ISensorData clone(SensorData data) {
    	ISensorData clone = null;

    	// Linked readings hold a map of values, copied into a new HashMap; this constructor is
    	// given no timestamp. Single-value readings keep the original timestamp.
    	if (data.isLinked()) {
    		Map<String, String> map = new HashMap<String, String>(data.getValues());
    		clone = new SensorData(data.getNetwork(),
                    data.getID(),
                    data.getSensedModality(),
                    map,
                    data.getReadingType());
    	} else {
    		clone = new SensorData(data.getNetwork(),
                    data.getID(),
                    data.getSensedModality(),
                    data.getValue(),
                    data.getReadingType(),
                    data.getTimestamp());		
    	}
    	return clone;
    }

    @Override
	public NodeProperty getProperty(String key) {
        // Returns null for keys that are not stored; only "nodeState" and "battery" are set here,
        // and subclasses may add more through the protected map.
        return this.properties.get(key);
    }
}
