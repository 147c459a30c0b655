/*
 * Holds one sensor reading: a node description built from the ID and network, a reading type, a
 * primary modality, a timestamp and a map from modality names to string values. Constructors
 * either take a whole map or put a single value under the sensed modality. The accessors, toString
 * and isLinked all read that one map, and replaceValues swaps it out. Readings order by timestamp
 * and convert to and from XML with XStream and to and from JSON with Gson.
 */
package ie.garlabex.sixth.core.sensor.data;

import com.google.gson.Gson;
import com.thoughtworks.xstream.XStream;

import ie.garlabex.sixth.core.adaptor.AdaptorInformation;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.DataModel;
import ie.garlabex.sixth.core.sensor.NodeDescription;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Sensor data whose values are kept as strings that need to be parsed by the
 * application.
 * 
 * 
 */
public class SensorData implements ISensorData, Comparable<ISensorData> {

    private static final long serialVersionUID = -5746449440953212362L;
    // this basic definitions

    private NodeDescription description;
    private String type;
    private String modality;
    private long time;
    private Map<String, String> values = new HashMap<String, String>();
    private String network = "default";

    /**
     * The caller's map is stored by reference, not copied, so later changes the caller makes to it
     * show up in getValue, getValues and isLinked.
     */
    public SensorData(String network, int id, String sensedModality,
            Map<String, String> values, String type, long timeStamp) {
        this.values = values;
        this.modality = sensedModality;
        this.description = new NodeDescription(id, network);
        this.type = type;
        this.time = timeStamp;
        this.network = network;
    }

    public SensorData(String network, int id, String sensedModality,
            Map<String, String> values, String type, long timeStamp,
            DataModel model) {
        this.values = values;
        this.modality = sensedModality;
        this.description = new NodeDescription(id, network);
        this.type = type;
        this.time = timeStamp;
        this.network = network;
    }

    /**
     * Stamps the reading with the current wall-clock time in milliseconds.
     */
    public SensorData(String network, int id, String sensedModality,
            Map<String, String> values, String type) {
        this(network, id, sensedModality, values, type,
                System.currentTimeMillis());
    }

    public SensorData(String network, int id, String sensedModality,
            String value, String type) {
        this(network, id, sensedModality, value, type,
                System.currentTimeMillis());
    }

    /**
     * Puts the single value into the field's own HashMap under the sensed modality, so the sample
     * is not linked; for example ("net", 3, "battery", "87", "periodic", t) gives values
     * {battery=87} and getValue "87".
     */
    public SensorData(String network, int id, String sensedModality,
            String value, String type, long timeStamp) {
        this.description = new NodeDescription(id, network);
        this.modality = sensedModality;
        values.put(sensedModality, value);
        this.type = type;
        this.time = timeStamp;
        this.network = network;
    }

    @Override
    public String getReadingType() {
        return type;
    }

    @Override
    public String getSensedModality() {
        return modality;
    }

    @Override
    public String getValue() {
        // Returns the value of the first key in the map's iteration order. With one modality that
        // is its only value; with several, the pick depends on the map. An empty map makes
        // list.get(0) throw IndexOutOfBoundsException.
        List<String> list = new Vector<String>(values.keySet());
        return values.get(list.get(0));
    }

    @Override
    public int getID() {
        // The ID is read from the description, so setDescription also changes what getID returns.
        return description.getID();
    }

    @Override
    public long getTimestamp() {
        return time;
    }

    @Override
    public NodeDescription getDescription() {
        return description;
    }

    @Override
    public void setDescription(NodeDescription description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // A linked sample prints one "key: value" line per modality, such as "temp: 21" and
        // "humidity: 40"; a single-value sample prints one line with modality, value and type.
        if (this.isLinked()) {
            String ret = "Sensor Node: " + this.getID() + "\n";
            for (String key : this.values.keySet()) {
                ret += key + ": " + this.values.get(key) + "\n";
            }
            return ret;
        } else {
            return "Sensor Node: " + this.getID() + " Modality: "
                    + this.getSensedModality() + " Value: " + this.getValue()
                    + " Type: " + this.type;
        }

    }

    @Override
    public int compareTo(ISensorData o) {
        // Orders by timestamp alone, ascending, so two readings with equal times compare as 0
        // whatever their values.
        Long lon = this.time;
        return lon.compareTo(o.getTimestamp());
    }

    @Override
    public String toXML() {
        XStream xstream = new XStream();
        // The adaptor's InetAddress is left out: java.base does not open java.net to XStream.
        xstream.omitField(AdaptorInformation.class, "address");
        return xstream.toXML(this);
    }

    @Override
    public String toJSON() {
        // Gson writes the fields reflectively, including the nested description and the values
        // map.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public String getValue(String modality) {
        return values.get(modality);
    }

    @Override
    public boolean isLinked() {
        // More than one key makes the sample linked: {temp, humidity} gives true, while {battery}
        // or an empty map gives false.
        if (values.keySet().size() > 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public List<String> getModalities() {
        // Builds a new Vector of the keys, so changing the returned list does not touch the map.
        return new Vector<String>(values.keySet());
    }

    public static ISensorData fromXML(String xml) {
        XStream xstream = new XStream();
        // Default security plus this wildcard builds only XStream's default types and classes
        // under ie.garlabex.sixth; any other type throws. A root of another allowed type throws
        // ClassCastException at the cast.
        XStream.setupDefaultSecurity(xstream);
        xstream.allowTypesByWildcard(new String[] { "ie.garlabex.sixth.**" });
        return (ISensorData) xstream.fromXML(xml);

    }

    public static ISensorData fromJSON(String json) {
        Gson gson = new Gson();
        // Gson fills the fields straight from the JSON. SensorData has no no-argument constructor,
        // so fields missing from the JSON do not get the defaults written in their declarations.
        return gson.fromJson(json, SensorData.class);

    }

    @Override
    public boolean isA(String modality) {
        // Checks only the primary modality: a linked sample whose modality is temp and which also
        // holds a battery key still returns false for isA("battery").
        return getSensedModality().equals(modality);
    }

    @Override
    public String getNetwork() {
        return network;
    }
    
    @Override
    public Map<String, String> getValues() {
        // Returns the live map, so edits made through it change this sample.
        return this.values;
    }

    @Override
    public void replaceValues(Map<String, String> values) {
        // Swaps the map reference and leaves modality unchanged, so getSensedModality may then
        // name a key that is no longer present.
        this.values = values;
    }
}
