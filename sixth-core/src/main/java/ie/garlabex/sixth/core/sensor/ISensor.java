package ie.garlabex.sixth.core.sensor;

import ie.garlabex.sixth.core.Frequency;
import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.List;

/**
 * {@link ISensor} is the interface representing the core functions of a sensor
 * in the middleware.
 * 
 * 
 */
public interface ISensor
{
    /**
     * Get the modality of the sensor.
     * 
     * @return - modality
     */
    public String getModality();

    /**
     * Set the frequency at which this sensor should be sampled in Hz.
     * 
     * @param freq
     *            - frequency at which the sensor
     */
    public void setSamplingFrequency(Frequency freq);

    /**
     * Get the frequency at which this sensor should be sampled in Hz.
     * 
     * @return - {@link Frequency} object representing how often to sample
     *         sensor
     */
    public Frequency getSamplingFrequency();

    /**
     * Get all the readings from this sensor.
     * 
     * @return - List of readings
     */
    public List<ISensorData> getReadings();

    /**
     * Retask this sensor with the specified power-level configuration
     * information. If for some reason the request could not be processed, false
     * is returned.
     * 
     * @param message
     *            - how to retask sensor
     * @return - whether successful or not
     */
    public boolean retask(RetaskingMsg message);

    /**
     * Get the last reading taken from the sensor.
     * 
     * @return - last reading from sensor
     */
    public ISensorData getLastReading();

    /**
     * Return a reference to the {@link ISensorNode} object that this sensor is
     * hosted on.
     * 
     * @return - {@link ISensorNode} reference
     */
    public ISensorNode getNode();

    /**
     * Returns true if this {@link ISensor} object represents a sensor with the
     * specified modality.
     * 
     * @param modality
     *            - modality (type) to look for
     * @return - whether the sensor is of the specified modality
     */
    public boolean isA(String modality);

    /**
     * Add a new collected data item to the sensor.
     * 
     * @param data
     *            - reading
     */
    public void addData(ISensorData data);

    /**
     * Return all readings from this sensor that match the specified query.
     * 
     * @param query
     *            - {@link IQuery}
     * @return - List of {@link ISensorData} objects matching query
     */
    public List<ISensorData> getReadings(IQuery query);

    /**
     * Get the description of this sensor.
     * 
     * @return - description
     */
    public SensorDescription getDescription();

    /**
     * Allow a visitor object to execute a method on this sensor. Allows for
     * different policies to be executed on sensors.
     * 
     * @param object
     *            - the object calling this method
     */
    public void visit(Object object);

    /**
     * Set whether this sensor is time-out relevant or not. If it is not, it can
     * take as much time as required to return a reading.
     * 
     * @param state
     */
    public void toggleTimeout(boolean state);

    /**
     * Set the low-level threshold for how long the adaptor should wait for
     * another reading (in milliseconds) before failing the request and
     * assuming there is a problem with the sensor, or communication to
     * something along the data-path.
     * 
     * @param threshold
     *            - threshold in milliseconds
     */
    public void setThreshold(long threshold);

    /**
     * Get the list of commands that can be used to reconfigure this sensor.
     * 
     * @return - list of commands accepted
     */
    public List<RetaskingMsg.COMMANDTYPE> acceptedCommands();

    /**
     * Returns true if this instance accepts the specified command type.
     * 
     * @param command
     * @return
     */
    public boolean accepts(RetaskingMsg.COMMANDTYPE command);
}
