package ie.garlabex.sixth.core.query;

import ie.garlabex.sixth.core.Frequency;
import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.HashMap;
import java.util.Map;

/**
 * Selects sensors and data by modality name. The map keys are the modalities, and the values are
 * the requested frequencies.
 */
public class ModalityQuery extends AbstractQuery {

	private static final long serialVersionUID = 3411523644998366159L;
	private Map<String, Frequency> modalities;

	public ModalityQuery(Map<String, Frequency> modalities) {
		// Stored, not copied. getRequirements exposes this same map.
		this.modalities = modalities;
	}

	/**
	 * A single modality with no frequency. Its entry holds null.
	 */
	public ModalityQuery(String modality) {
		this(new HashMap<String, Frequency>());
		modalities.put(modality, null);
	}

	/**
	 * The sensor matches if its modality is one of the ones in this query.
	 */
	@Override
	public boolean match(ISensor sensor) {
		// Only the keys are checked. The frequency plays no part in matching.
		for (String modality : modalities.keySet()) {
			if (modality.equals(sensor.getModality())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The data matches if its sensed modality is one of the ones in this
	 * query.
	 */
	@Override
	public boolean match(ISensorData data) {
		for (String modality : modalities.keySet()) {
			if (modality.equals(data.getSensedModality())) {
				return true;
			}

		}
		return false;
	}

	public Map<String, Frequency> getRequirements() {
		return modalities;
	}

	@Override
	public String toString() {
		String ret = "ModalityQuery\n";
		for (String s : modalities.keySet()) {
			// A modality without a frequency is printed without the rate.
			if (modalities.get(s) != null) {
				ret += "\t" + s + " @ " + (modalities.get(s).getFreqHertz())
						+ " Hz\n";
			} else {
				ret += "\t" + s + "\n";
			}
		}

		return ret;
	}
}
