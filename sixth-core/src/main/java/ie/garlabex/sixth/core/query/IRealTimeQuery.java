package ie.garlabex.sixth.core.query;

import ie.garlabex.sixth.core.Frequency;

import java.util.Map;

/**
 * A query on live sensor data, with sampling requirements and a duration.
 * 
 * 
 */
public interface IRealTimeQuery extends IQuery {

	/**
	 * Maps each modality name to the sampling frequency requested from sensors.
	 */
	public Map<String, Frequency> getRequirements();

	/**
	 * Either a time window or a sample count.
	 */
	public Duration getDuration();

	public ConjugateQuery getConditional();

	public ModalityQuery getModalityQueries();

}
