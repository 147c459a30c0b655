package ie.garlabex.sixth.core.query;

import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.net.InetAddress;
import java.util.List;

/**
 * Pairs a query with the port and address of a target node. Every match method delegates
 * unchanged, so port and address never affect the result of a match.
 */
public class RemoteQuery implements IQuery {

	// Fields
	private static final long serialVersionUID = 3784933433900479578L;
	/**
	 * Delegate that receives every match call.
	 */
	private IQuery query;
	private int port;
	private InetAddress address;
	
	// Constructors
	/**
	 * Constructor to initialize the fields of this query.
	 * @param query, the IQuery to be deferred to for methods.
	 * @param port, the port of the target sensor.
	 * @param address, the address of the target sensor node.
	 */
	public RemoteQuery(IQuery query, int port, InetAddress address) {
		// Stored as given. A null query is only noticed on the first match call.
		this.query = query;
		this.port = port;
		this.address = address;
	}

	// Class methods
	
	/**
	 * @return port of the sensor.
	 */
	public int getPort() {
		return port;
	}
	
	/**
	 * @param sensor, the sensor to be checked
	 * @return true if the sensor is matched
	 */
	@Override
	public boolean match(ISensorNode sensor) {
		return query.match(sensor);
	}


	/**
	 * @param data, the sensor data to be checked
	 * @return true if the sensor data is matched
	 */
	@Override
	public boolean match(ISensorData data) {
		return query.match(data);
	}


	/**
	 * @param sensors, the list of sensors to be checked
	 * @return a list of sensors that are matched.
	 */
	@Override
	public List<ISensorNode> matches(List<ISensorNode> sensors) {
		return query.matches(sensors);
	}

	/**
	 * @return the InetAddress of the node
	 */
	public InetAddress getInetAddress() {
		return address;
	}

	/**
	 * @param data, list of ISensorData to be checked for matches.
	 * @return the List that have been matched.
	 */
	@Override
	public List<ISensorData> matchesData(List<ISensorData> data) {
		return query.matchesData(data);
	}

	/**
	 * @param sensor, the sensor to be checked
	 * @return true if the sensor is matched.
	 */
	@Override
	public boolean match(ISensor sensor) {
		return query.match(sensor);
	}
	

}
