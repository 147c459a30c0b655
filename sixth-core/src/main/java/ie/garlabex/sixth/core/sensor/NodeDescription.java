/*
 * Builds a serializable snapshot of one sensor node, holding its ID, network name, a description
 * of each hosted sensor, status text, adaptor information and subtype. A snapshot can be taken
 * from a live ISensorNode, copied from another description, built from an ID and network, or read
 * back from JSON with Gson or from XML with XStream. Descriptions match one another on ID and
 * network alone.
 */
package ie.garlabex.sixth.core.sensor;

import com.google.gson.Gson;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import ie.garlabex.sixth.core.adaptor.AdaptorInformation;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

/**
 * NodeDescription encapsulates information describing a {@link SensorNode}
 * object in a central location. It is more lightweight, and can be passed
 * between systems more easily.
 * 
 * 
 */
public class NodeDescription implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int nodeID;

    private List<SensorDescription> sensors;

    private String network;

    /**
     * Stays null unless the node-based or copy constructor fills it or setStatus is called.
     */
    private String nodeStatus;

    /**
     * Null when built from an ID and network; only the node-based and copy constructors fill it.
     */
    private AdaptorInformation adaptorInformation;

    private String sensorType;

    /**
     * Sensor descriptions are built once, here, so sensors added to the node later do not appear.
     * The node's adaptor must be non-null because its info is read.
     */
    public NodeDescription(ISensorNode sensor)
    {
        this(sensor.getID(), sensor.getNetwork());
        // Replaces the empty Vector already made by the delegated constructor.
        sensors = new Vector<SensorDescription>();
        for (ISensor sens : sensor.getSensors())
        {
            sensors.add(new SensorDescription(sens));
        }

        nodeStatus = sensor.getState();
        adaptorInformation = sensor.getAdaptor().getInfo();
        sensorType = sensor.getSensorType();
    }

    /**
     * Copy constructor. The sensor list is shared with the original.
     * 
     * @param desc
     */
    public NodeDescription(NodeDescription desc)
    {
        network = desc.getNetwork();
        nodeID = desc.getID();
        sensors = desc.getSensors();
        nodeStatus = desc.getStatus();
        adaptorInformation = desc.getAdaptorInformation();
        sensorType = desc.getSensorType();
    }

    public NodeDescription(int id, String networkType)
    {
        // Uses an empty subtype; status and adaptor information stay null.
        this(id, networkType, "");
    }

    public NodeDescription(int id, String networkType, String sensorType)
    {
        network = networkType;
        nodeID = id;
        sensors = new Vector<SensorDescription>();
        adaptorInformation = null;
        this.sensorType = sensorType;
    }

    public static NodeDescription fromJSON(String json)
    {
        Gson gson = new Gson();
        // Gson fills the fields from the JSON by reflection, so any field absent from the text is
        // left null or zero.
        return gson.fromJson(json, NodeDescription.class);
    }

    public static NodeDescription fromXML(String xml)
    {
        XStream xstream = new XStream();
        // Denies every type first and then admits only nulls, primitives, arrays, String,
        // Collection and Map hierarchies, and classes under the ie.garlabex.sixth.core package
        // tree ("**" includes subpackages). XStream rejects XML that names any other class.
        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xstream.addPermission(ArrayTypePermission.ARRAYS);
        xstream.allowTypes(new Class[] { String.class });
        xstream.allowTypeHierarchy(Collection.class);
        xstream.allowTypeHierarchy(Map.class);
        xstream.allowTypesByWildcard(new String[] { "ie.garlabex.sixth.core.**" });
        // The cast fails if the root element is another allowed type, such as a SensorDescription.
        return (NodeDescription) xstream.fromXML(xml);
    }

    public int getID()
    {
        return nodeID;
    }

    public List<SensorDescription> getSensors()
    {
        return sensors;
    }

    public String getNetwork()
    {
        return network;
    }

    public String getStatus()
    {
        return nodeStatus;
    }

    public AdaptorInformation getAdaptorInformation()
    {
        return adaptorInformation;
    }

    public boolean equals(NodeDescription nodeDesc)
    {
        // Compares only the ID and network, so node 3 on "x" with status ON matches node 3 on "x"
        // with status OFF. Objects.equals treats two null networks as equal.
        if (nodeID == nodeDesc.getID() && Objects.equals(network, nodeDesc.getNetwork())) { return true; }
        return false;
    }

    @Override
    public String toString()
    {
        // For ID 5 on network "zigbee" this gives "Sensor Node: 5 Type: ZIGBEE".
        return new StringBuilder("Sensor Node: ").append(nodeID).append(" Type: ").append(network.toUpperCase())
                .toString();
    }

    public void setStatus(String status)
    {
        nodeStatus = status;
    }

    public void setSensorType(String type)
    {
        sensorType = type;
    }

    public String getSensorType()
    {
        return sensorType;
    }

}
