/*
 * A pipe base class that takes its type from the caller and returns null from both pipeData
 * overloads, which AbstractCompositePipe.applyPipes treats as leaving data unchanged; all
 * properties are ignored.
 */
package ie.garlabex.sixth.core.cyber.pipe;

import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeAdaptor;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

public class AbstractSensorCreatorPipe extends AbstractPipeService
{
	public AbstractSensorCreatorPipe(AbstractPipeAdaptor pipeAdaptor, final String type,String pipeName,int id)
	{
		super(pipeAdaptor, type, pipeName , id);
	}
	@Override
	public void setProperty(String propertyName, String value)
	{
		//Not implemented
	}
	@Override
	public ISensorData pipeData(ISensorData data)
	{
		return null;
	}
	
	public String pipeData(String data)
	{
		return null;
	}
	
}
