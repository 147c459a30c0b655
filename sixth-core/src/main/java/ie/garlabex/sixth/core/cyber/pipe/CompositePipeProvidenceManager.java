package ie.garlabex.sixth.core.cyber.pipe;

import ie.garlabex.sixth.core.sensor.data.SensorData;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Keeps the provenance of the data passing through a composite pipe: one record for each change
 * that a child pipe made, naming the pipe and holding the values before and after it.
 */
public class CompositePipeProvidenceManager
{
	private static final Logger log = Logger.getLogger(CompositePipeProvidenceManager.class.getName());

	private List<String> changes = new ArrayList<String>();

	/**
	 * Records that the pipe of the given name and type turned the data before into the data after.
	 */
	public synchronized void addChange(String pipeName, String pipeType, SensorData before, SensorData after)
	{
		String change = pipeType + "." + pipeName + ": " + before.getValues() + " -> " + after.getValues();
		changes.add(change);
		log.info(change);
	}
}
