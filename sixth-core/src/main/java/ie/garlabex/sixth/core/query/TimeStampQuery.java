package ie.garlabex.sixth.core.query;

import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

/**
 * 
 * @see AbstractQuery
 */
public class TimeStampQuery extends AbstractQuery {

	// Fields
	private static final long serialVersionUID = -7116820510458652488L;

	/**
	 * Maximum age a reading may have, in the same unit as now and the reading timestamps.
	 */
	private long allowed;
	private long now;

	// Constructors
	/**
	 * Constructor
	 * @param allowed
	 * @param now
	 */
	public TimeStampQuery(long allowed, long now) {
		this.allowed = allowed;
		this.now = now;
	}

	// Class Methods
	/**
	 * Checks the timestamp against the current time.
	 * @param data, the sensor data to be checked.
	 * @return true, if it is within the valid interval.
	 */
	@Override
	public boolean match(ISensorData data) {
		// now is fixed when the query is built. With now=1000 and allowed=200, a timestamp of 800
		// matches and 799 does not. Timestamps later than now always match.
		if (now <= (allowed + data.getTimestamp()))
			return true;
		else
			return false;
	}

	/**
	 * Checks the timestamp of a sensor
	 * @param sensor, the sensor to be checked.
	 * @return true, if it is within the valid interval.
	 */
	@Override
	public boolean match(ISensor sensor) {
		return match(sensor.getLastReading());
	}

}
