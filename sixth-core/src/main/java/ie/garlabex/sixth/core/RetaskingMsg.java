package ie.garlabex.sixth.core;

import ie.garlabex.sixth.core.adaptor.AdaptorInformation;
import ie.garlabex.sixth.core.query.IQuery;

import java.io.Serializable;

/**
 * A command for nodes and sensors, built only through the static factories. What the object holds
 * depends on the command type.
 */
public class RetaskingMsg implements Serializable {

	private static final long serialVersionUID = -4200344139477751763L;

	/**
	 * Used as the node ID by the setSamplingFrequency overload that targets all nodes. The byte is
	 * widened to int.
	 */
	public static final byte ALL_SENSORS = 0;
	
	public enum COMMANDTYPE {
		SETFREQ, //Must have a frequency value as the object
		REQUESTVALUE, //No specific object
		REQUESTFREQ, //No specific object
		RETASK, //A specific instruction
		QUERY		//A specific database query
	}

	
	/**
	 * The payload is a Frequency, an Integer 0, an instruction, an IQuery or null, depending on
	 * the command.
	 */
	private Object object;
	private String sensor;
	private int nodeID;
	private COMMANDTYPE command;
	/**
	 * No constructor sets this, so it stays null until setAdaptor is called.
	 */
	private AdaptorInformation adaptor;

	/**
	 * Private constructor to be used by the static accessors
	 */
	private RetaskingMsg(int nodeID, String modality, Object val, COMMANDTYPE command) {
		this.sensor = modality;
		this.nodeID = nodeID;
		this.object = val;
		this.command = command;
	}


	/**
	 * Each setter changes one field on its own. Callers must keep the payload fitting the command
	 * type.
	 */
	public void setObject(Object val)
	{
		this.object = val;
	}
	
	public void setSensor(String sensor)
	{
		this.sensor = sensor;
	}
	
	public void setNodeID(int nID)
	{
		this.nodeID = nID;
	}

	public void setCommandType(COMMANDTYPE t)
	{
		this.command = t;
	}
	
	/**
	 * Private constructor for messages without a node or sensor
	 * 
	 * @param val
	 * @param command
	 */
	private RetaskingMsg(Object val, COMMANDTYPE command)
	{
		// sensor stays null and nodeID stays 0, which is the same ID as ALL_SENSORS.
		this.object = val;
		this.command = command;
	}

	/**
	 * Creates a message that changes instructions on ALL nodes
	 * 
	 * @param instruction
	 * @return
	 */
	public static RetaskingMsg retask(Object instruction) {
		// Overloads are chosen by static type. An IQuery held in an Object variable lands here as
		// RETASK, not QUERY.
		return new RetaskingMsg(instruction, COMMANDTYPE.RETASK);
	}
	
	/**
	 * Creates a message that carries a database query
	 * 
	 * @param query
	 * @return
	 */
	public static RetaskingMsg retask(IQuery query) {
		return new RetaskingMsg(query, COMMANDTYPE.QUERY);
	}

	/**
	 * Creates a message that sets the sampling frequency of the sensor on
	 * the specified node
	 * 
	 * @param nodeID
	 * @param sensor
	 * @param freq
	 * @return
	 */
	public static RetaskingMsg setSamplingFrequency(int nodeID, String sensor,
			Frequency freq) {
		return new RetaskingMsg(nodeID, sensor, freq, COMMANDTYPE.SETFREQ);
	}

	/**
	 * Creates a message that changes the sampling rate of the sensor on ALL
	 * nodes
	 * 
	 * @param sensor
	 * @param freq
	 * @return
	 */
	public static RetaskingMsg setSamplingFrequency(String sensor,
			Frequency freq) {
		return new RetaskingMsg(ALL_SENSORS, sensor, freq, COMMANDTYPE.SETFREQ);
	}

	/**
	 * Creates a message that requests an instantaneous reading from the
	 * specified sensor
	 * 
	 * @param sensor
	 * @return
	 */
	public static RetaskingMsg requestReading(int nodeID, String sensor) {
		return new RetaskingMsg(nodeID, sensor, null, COMMANDTYPE.REQUESTVALUE);
	}

	/**
	 * Creates a message that requests the curr sampling rate
	 * 
	 * @param nodeID
	 * @param sensor
	 * @return
	 */
	public static RetaskingMsg requestSamplingRate(int nodeID, String sensor) {
		return new RetaskingMsg(nodeID, sensor, null, COMMANDTYPE.REQUESTFREQ);
	}
	
	/**
	 * Creates a message that sends an instruction to the specified sensor
	 * on the specified node
	 * 
	 * @param nodeID
	 * @param sensor
	 * @param instruction
	 * @return
	 */
	public static RetaskingMsg retask(int nodeID, String sensor, Object instruction)
	{
		return new RetaskingMsg(nodeID, sensor, instruction, COMMANDTYPE.RETASK);
	}

	/**
	 * 
	 * @param nodeID
	 * @param sensor
	 * @return
	 */
	public static RetaskingMsg stopSampling(int nodeID, String sensor)
	{
		// The payload is an autoboxed Integer 0, not a Frequency. Readers of SETFREQ must handle
		// both types.
		return new RetaskingMsg(nodeID, sensor, 0, COMMANDTYPE.SETFREQ);
	}

	/**
	 * 
	 * @param nodeID
	 * @param instruction
	 * @return
	 */
	public static RetaskingMsg retask(int nodeID, Object instruction)
	{
		// A node-wide instruction, so sensor is null.
		return new RetaskingMsg(nodeID, null, instruction, COMMANDTYPE.RETASK);
	}	
	
	/**
	 * Returns the sensor object of this message if it has such a field
	 * 
	 * @return
	 */
	public String getSensor() {
		return sensor;
	}

	/**
	 * Returns the object of this message
	 * 
	 * @return
	 */
	public Object getObject() {
		return object;
	}

	/***
	 * Returns the ID of the node for which this message is destined
	 * @return
	 */
	public int getNodeID()
	{
		return nodeID;
	}

	/***
	 * Returns the command and message mapping for this object
	 * @return
	 */
	public COMMANDTYPE getCommandType()
	{
		return command;
	}
	
	@Override
	public String toString()
	{
		// A null sensor or adaptor prints as null.
		return new StringBuilder().append("Retasking Type: ").append(command).append(" Node: ").append(nodeID).append(" Sensor: ").append(sensor).append(" Adaptor: ").append(adaptor).toString();
	}

	/**
	 * @param adaptor
	 */
	public void setAdaptor(AdaptorInformation adaptor)
	{
		this.adaptor = adaptor;		
	}
	
	/***
	 * Returns the adaptor infomation for this message
	 * @return
	 */
	public AdaptorInformation getAdaptor()
	{
		return adaptor;
	}
}
