/*
 * Lightweight serializable record of one sensor, holding its node ID, modality, adaptor type name
 * and a free-form status string. It is built from a live ISensor, from explicit values, or copied
 * from another description.
 */
package ie.garlabex.sixth.core.sensor;

import java.io.Serializable;

/**
 * SensorDescription encapsulates all information of interest on a Sensor
 * object. This is used to pass around representations lightly.
 * 
 * 
 */
public class SensorDescription implements Serializable
{
    private static final long serialVersionUID = 530519884368335562L;

    private int nodeID;

    private String modality;

    /**
     * Every constructor leaves this at "", and the copy constructor does not carry status over.
     * Only setStatus changes it.
     */
    private String status = "";

    private String adaptorName;

    public SensorDescription(ISensor sens)
    {
        nodeID = sens.getNode().getID();
        modality = sens.getModality();
        // Takes the adaptor's type name, which is separate from the network name that
        // NodeDescription stores.
        adaptorName = sens.getNode().getAdaptor().getType();
    }

    public SensorDescription(String modality, int id, String adaptorName)
    {
        nodeID = id;
        this.modality = modality;
        this.adaptorName = adaptorName;
    }

    public SensorDescription(SensorDescription sensor)
    {
        nodeID = sensor.getNodeID();
        modality = sensor.getModality();
        adaptorName = sensor.getAdaptorName();
    }

    public String getAdaptorName()
    {
        return adaptorName;
    }

    public int getNodeID()
    {
        return nodeID;
    }

    public String getModality()
    {
        return modality;
    }

    @Override
    public String toString()
    {
        // Modality "temp" on node 4 gives "Sensor for temp Sensor Node: 4". The adaptor name and
        // status are left out.
        return new StringBuilder("Sensor for ").append(getModality()).append(" Sensor Node: ").append(getNodeID())
                .toString();
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getStatus()
    {
        return status;
    }

}
