package ie.garlabex.sixth.core.discovery;

import ie.garlabex.sixth.core.adaptor.ISensorAdaptor;
import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.query.MalformedQueryException;
import ie.garlabex.sixth.core.query.QueryFactory;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * This implementation of the data interface provides a 
 * convenience method for accessing sensor data objects without
 * the necessity of iterating through the adaptor ,node, sensor structure
 * <p>
 *
 */
public class DataAccessService implements IDataAccess {

	private IDiscovery discovery;
	
	public DataAccessService(IDiscovery discovery) {
		this.discovery = discovery;
	}
	
	@Override
	public List<ISensorData> getAllData() {
		
		// Each call returns a new list holding the readings of every sensor adaptor on every known
		// node.
		List<ISensorData> data = new Vector<ISensorData>();
		
		Collection<ISIXTHNode> nodes = discovery.getSIXTHNodes().values();
		
		for (ISIXTHNode isixthNode : nodes) {
			
			List<ISensorAdaptor> sensorAdaptors = isixthNode.getSensorAdaptors();
			
			for (ISensorAdaptor iSensorAdaptor : sensorAdaptors) {
				
				data.addAll(iSensorAdaptor.getSensorData());
			}
		}
		
		return data;
	}

	@Override
	public List<ISensorData> getAllData(IQuery query) {
		// Filtering happens after all data is gathered, so the cost grows with the total number of
		// readings.
		return query.matchesData(getAllData());
	}

	@Override
	public List<ISensorData> getAllData(String query) throws MalformedQueryException {
		
		// A malformed query string throws before any data is gathered.
		return getAllData(QueryFactory.getInstance(query));
	}

	
}
