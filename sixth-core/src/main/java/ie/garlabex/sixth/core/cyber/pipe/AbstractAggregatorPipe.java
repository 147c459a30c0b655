/*
 * A pipe that leaves data untouched. Both pipeData overloads return null, and
 * AbstractCompositePipe.applyPipes treats a null result as no change. It ignores every property,
 * including the sum, count and average names it declares.
 */
package ie.garlabex.sixth.core.cyber.pipe;

import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeAdaptor;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

public class AbstractAggregatorPipe extends AbstractPipeService
{
	private Number aggregatedValue;
	public static final String SUM_PROPERTY = "sum";
	public static final String COUNT_PROPERTY = "count";
	public static final String AVERAGE_PROPERTY = "average";
	
	public AbstractAggregatorPipe(AbstractPipeAdaptor pipeAdaptor, final String type, String pipeName, int id)
	{
		super(pipeAdaptor, type, pipeName , id);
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

	@Override
	public void setProperty(String propertyName, String value)
	{
		//Not implemented
	}

	/**
	 * Reports false for any value given.
	 */
	protected boolean updateAggregatedValue(Number value)
	{
		return false;
	}
	
	public Number getAggregatedValue()
	{
		return aggregatedValue;
	}
	
}
