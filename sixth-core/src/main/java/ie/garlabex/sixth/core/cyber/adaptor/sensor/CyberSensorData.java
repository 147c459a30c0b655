package ie.garlabex.sixth.core.cyber.adaptor.sensor;

import ie.garlabex.sixth.core.sensor.data.SensorData;

import java.util.Map;

/**
 * 
 * Purpose: CyberSensorData is an extension of the SensorData class that adds a data model to the
 * retrieved data from cyber sensors. This allows other interfaces to examine the format of the default
 * data returned from cyber sensors.
 *
 */

public class CyberSensorData extends SensorData {
	/**
	 * Stored as passed, with no null check, so getDataModel can return null.
	 */
	private DataModel model;
	
	/**
	 * A Constructor which takes the data model attached to the cyber sensor once it's data is set when returned. 
	 * This helps the data specified but also allows the adaptor and 
	 * fusion models know what this is.
	 * 
	 * @param network
	 * @param sensorID
	 * @param sensedModality
	 * @param sensedValueMap
	 * @param readingType
	 * @param timestamp
	 * @param model
	 */
	public CyberSensorData(String network, int sensorID, String sensedModality, Map<String, String> sensedValueMap, String readingType, long timestamp, DataModel model) {
		// Every field except the model goes to SensorData unchanged.
		super(network, sensorID, sensedModality, sensedValueMap, readingType, timestamp);
		this.model = model;
	}

	/**
	 * 
	 * @return the data model
	 */
	public DataModel getDataModel(){
		return model;
	}
}
