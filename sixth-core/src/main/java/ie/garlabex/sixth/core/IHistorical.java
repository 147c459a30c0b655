/*
 * Declares a store of sensor readings and node descriptions that also acts as a data receiver,
 * searched through IQuery filters.
 */
package ie.garlabex.sixth.core;

import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.receiver.IDataReceiver;
import ie.garlabex.sixth.core.sensor.NodeDescription;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.List;

public interface IHistorical extends IDataReceiver
{
	public List<ISensorData> getReadings(IQuery q);

	public List<NodeDescription> getSensors(IQuery q);

	public boolean insert(ISensorData dat);

	public boolean insert(NodeDescription desc);
	
	/**
	 * Gives the latest reading for one node and modality as strings.
	 */
	public String[] getLastReading(int nodeID, String modality);
}
