package ie.garlabex.sixth.core.query;

import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @see AbstractQuery
 */
public class NumberQuery extends AbstractQuery {

	// Fields
	private static final long serialVersionUID = 1300943448253721456L;
	/**
	 * Anchored at both ends, so find() behaves as a whole-string match. Accepts "12", "12." and
	 * "3.5". Rejects "-1", ".5", "1e3" and the empty string.
	 */
	private static final Pattern pattern = Pattern.compile("^(\\d+\\.{0,1}\\d{0,})$");

	// Constructors
	/**
	 * Empty constructor.
	 */
	public NumberQuery() {

	}

	// Class methods
	/**
	 * Calls match(ISensorData data)
	 * @param sensor, the sensor to be checked
	 * @return true, if the sensors last reading is a number.
	 */
	@Override
	public boolean match(ISensor sensor) {
		return match(sensor.getLastReading());
	}
	
	/**
	 * Check the parameter to see if it is a number.
	 * @param data, the sensor data to be checked
	 * @return true if it is a number.
	 */
	@Override
	public boolean match(ISensorData data) {
		// For linked data the result is true as soon as any one modality's value is numeric.
		if(data.isLinked()) {
			for(String modality : data.getModalities()) {
				String val = data.getValue(modality);
				Matcher matcher = pattern.matcher(val);
				if(matcher.find())
					return true;
			}
		} else {
			String val = data.getValue();
			Matcher matcher = pattern.matcher(val);
			if(matcher.find())
				return true;
		}
		return false;
	}

	/**
	 * Overridden toString method
	 */
	@Override
	public String toString() {
		return "NumberQuery";
	}

}
