package ie.garlabex.sixth.core.sensor.data;

import ie.garlabex.sixth.core.sensor.NodeDescription;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Represents generic data used between the APIs.
 * 
 * 
 */
public interface ISensorData extends Serializable {

    /**
     * Reading types that getReadingType can return.
     */
    String TYPE_REPLY = "reply";
    String TYPE_PERIODIC = "periodic";
    String TYPE_FREQUENCY = "frequency";
    String TYPE_REQUEST = "request";

    /**
     * @return the type of reading, for example, request, reply, etc
     */
    String getReadingType();

    /**
     * @return the sensed modality, for example: sd card 0001 may sense battery
     *         level. in which case battery will be returned
     */
    String getSensedModality();

    /**
     * @return the basic representation of the value to string. The datum is the
     *         value that has been sensed and attached to the data in the
     *         network. For time being values are simple Strings and must be
     *         parsed by the application
     */
    String getValue();

    /**
     * Returns the value stored under one named modality of the sample.
     */
    String getValue(String modality);

    /**
     * @return true if this data object contains multiple values
     */
    boolean isLinked();

    /**
     * @return the names of all the modalities in this sample
     */
    List<String> getModalities();

    /**
     * @return the sensor id for which this data was sensed
     */
    int getID();

    /**
     * @return the time stamp of this data.
     */
    long getTimestamp();

    /**
     * Node identity of the sensor that produced this data; SensorData builds it from the ID and
     * network.
     */
    NodeDescription getDescription();

    void setDescription(NodeDescription description);

    /**
     * convert this object to XML using XStream and return the string
     * representation
     * 
     * @return
     */
    String toXML();

    /**
     * convert this object to JSON using GSON and return the string
     * representation
     * 
     * @return
     */
    String toJSON();

    /**
     * True when the sensed modality equals the given name.
     */
    boolean isA(String modality);

    String getNetwork();

    /**
     * All modality-to-value pairs in this sample; a linked sample has more than one.
     */
    Map<String, String> getValues();

    /**
     * replace all values in this object with these values
     */
    void replaceValues(Map<String, String> newValues);
}
