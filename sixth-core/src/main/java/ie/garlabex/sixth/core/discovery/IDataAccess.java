/*
 * Declares reads of the sensor data held by sensor adaptors, either unfiltered or narrowed by a
 * query given as an object or as text.
 */
package ie.garlabex.sixth.core.discovery;

import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.query.MalformedQueryException;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.List;

public interface IDataAccess {
	
	public List<ISensorData> getAllData();
	
	public List<ISensorData> getAllData(IQuery query);
	
	/**
	 * @throws MalformedQueryException
	 */
	public List<ISensorData> getAllData(String query) throws MalformedQueryException;

}
