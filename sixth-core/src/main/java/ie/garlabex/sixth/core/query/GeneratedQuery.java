/*
 * Real-time query in SELECT/WHERE/FOR form: a ModalityQuery picks the modalities and their
 * sampling rates, a ConjugateQuery holds the conditions, and a Duration limits how long, or for
 * how many readings, data is delivered. Nodes and sensors are matched on modality alone, while
 * readings and the node list filter must pass both parts. getRequirements hands the modality map
 * to BetterNotifier, which retasks each local adaptor for each rate.
 */
package ie.garlabex.sixth.core.query;

import ie.garlabex.sixth.core.Frequency;
import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GeneratedQuery implements IRealTimeQuery {

	private static final long serialVersionUID = -1725458781263265797L;

	private ModalityQuery selectQuery;
	private ConjugateQuery whereQuery;
	private Duration duration;

	public GeneratedQuery(ModalityQuery mq, ConjugateQuery wq, Duration d) {
		this.selectQuery = mq;
		this.whereQuery = wq;
		this.duration = d;
	}

	@Override
	public boolean match(ISensorNode sensor) {
		return selectQuery.match(sensor);
	}

	@Override
	public boolean match(ISensor sensor) {
		return selectQuery.match(sensor);
	}

	@Override
	public boolean match(ISensorData data) {
		if (selectQuery.match(data) && whereQuery.match(data)) {
			return true;
		}

		return false;
	}

	@Override
	public List<ISensorNode> matches(List<ISensorNode> sensors) {
		List<ISensorNode> list = new LinkedList<ISensorNode>();
		for (ISensorNode node : sensors) {
			if (selectQuery.match(node) && whereQuery.match(node)) {
				list.add(node);
			}
		}

		return list;
	}

	@Override
	public Map<String, Frequency> getRequirements() {
		// Returns the ModalityQuery's own map, not a copy, so changes made through it alter this
		// query's requirements.
		return selectQuery.getRequirements();
	}

	@Override
	public Duration getDuration() {
		// A null duration means BetterNotifier sets no timer and no sample limit.
		return duration;
	}

	@Override
	public ConjugateQuery getConditional() {
		return whereQuery;
	}

	@Override
	public ModalityQuery getModalityQueries() {
		return selectQuery;
	}

	@Override
	public String toString() {
		String ret = "SELECT\n";
		ret += selectQuery.toString() + "\n";
		if (whereQuery != null) {
			ret += "WHERE " + whereQuery.toString() + "\n";
		}
		if (duration != null) {
			ret += "FOR " + duration + "\n";
		}

		return ret;
	}

	@Override
	public List<ISensorData> matchesData(List<ISensorData> dataList) {
		List<ISensorData> list = new LinkedList<ISensorData>();
		for (ISensorData data : dataList) {
			if (this.match(data)) {
				list.add(data);
			}
		}

		return list;
	}

}
