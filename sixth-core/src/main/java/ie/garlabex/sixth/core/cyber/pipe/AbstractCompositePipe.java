/*
 * Runs sensor data through an ordered list of child pipes, feeding each pipe's output to the next.
 * A property can switch on a providence manager that records each change a child makes. The list
 * is only reached through private synchronized methods. setProperty and applyPipes share only the
 * providenceEnabled flag.
 */
package ie.garlabex.sixth.core.cyber.pipe;

import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeAdaptor;
import ie.garlabex.sixth.core.sensor.data.SensorData;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCompositePipe extends AbstractPipeService
{
	public static final String TYPE = "composite";
	public static final String PROVIDENCE_MANAGER_STATE_PROPERTY = "providenceState";
	private CompositePipeProvidenceManager providenceManager;
	/**
	 * Once true it stays true, since setProperty only ever sets it and nothing here clears it.
	 */
	private boolean providenceEnabled = false;
	private List<AbstractPipeService> pipeList = new ArrayList<AbstractPipeService>();
	
	
	public AbstractCompositePipe(AbstractPipeAdaptor adaptor, String pipeName,int pipeId)
	{
		super(adaptor, TYPE, pipeName, pipeId);
		providenceManager = new CompositePipeProvidenceManager();
	}

	@Override
	public void setProperty(String propertyName, String value)
	{
		// The name and the values on and true are matched case-insensitively; any other value
		// leaves the flag as it was rather than clearing it.
		if(propertyName.equalsIgnoreCase(PROVIDENCE_MANAGER_STATE_PROPERTY) && ( value.equalsIgnoreCase("on") || value.equalsIgnoreCase("true") ))
		{
			providenceEnabled = true;
		}
	}
	
	public SensorData applyPipes(SensorData sensorData)
	{
		// getPipes hands back the held list itself, not a copy.
		List<AbstractPipeService> localPipeList = getPipes(); 

		if(localPipeList!=null && !localPipeList.isEmpty())
		{
			for (AbstractPipeService pipe : localPipeList)
			{
				String pipeType = pipe.getType();
				// Nested composite pipes are skipped, so only non-composite pipes change the data.
				if(!pipeType.equalsIgnoreCase(AbstractCompositePipe.TYPE))
				{
					// A null output leaves the data as it was for the next pipe; with pipes A then
					// B, A's output is B's input and B's output is returned.
					SensorData outputSensorData = (SensorData) pipe.pipeData(sensorData);
					if(outputSensorData!=null)
					{
						//if turned on - log the change;
						if(providenceEnabled)
						{
							// Records the pipe with its input and output before the input is
							// replaced.
							providenceManager.addChange(pipe.getName() ,pipe.getType(),sensorData, outputSensorData);
						}
						
						sensorData = outputSensorData;
					}
				}
			}
		}
		return sensorData;
	}
	
	private synchronized void addPipe(AbstractPipeService pipe)
	{
		pipeList.add(pipe);
	}
	
	private synchronized void removePipe(AbstractPipeService pipe)
	{
		if(pipeList.contains(pipe))
		{
			pipeList.remove(pipe);
		}
		
	}
	
	private synchronized List<AbstractPipeService> getPipes()
	{
		return pipeList;
	}
	
}
