package ie.garlabex.sixth.core.cyber.pipe;

import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.CyberSensorData;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.DataModel;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.Map;

/**
 * Base of the fuser pipes: a fuser is tasked with a modality, the key of the readings' values that
 * it works on (for example twitter.user.screenName), fetches data related to the value found
 * there and adds it to the reading, each key prefixed with the pipe adaptor's type (klout.score).
 */
public abstract class AbstractFuserPipe extends AbstractPipeService
{
	public static final String TYPE = "fuser";
	public static final String MODALITY_PROPERTY = "modality";

	private String modality;

	/**
	 * The value at the modality key of the reading being fused.
	 */
	private String modalityValue;

	public AbstractFuserPipe(AbstractPipeAdaptor adaptor, String pipeName, int id)
	{
		super(adaptor, TYPE, pipeName, id);
	}

	/**
	 * Fetches the data related to the reading being fused, whose value at the modality key
	 * getModalityValue returns.
	 * 
	 * @param model the data model of the reading, null when it has none
	 * @return the related data, or null when there is none
	 */
	protected abstract Map<String, String> getRelatedData(DataModel model);

	/**
	 * @return the value at the modality key of the reading being fused
	 */
	protected String getModalityValue()
	{
		return modalityValue;
	}

	@Override
	public void setProperty(String propertyName, String value)
	{
		if (propertyName.equalsIgnoreCase(MODALITY_PROPERTY))
		{
			modality = value;
		}
	}

	/**
	 * Adds the related data to the reading. A reading without a value at the modality key, or a
	 * pipe not yet tasked, passes unchanged.
	 */
	@Override
	public synchronized ISensorData pipeData(ISensorData data)
	{
		DataModel model = data instanceof CyberSensorData ? ((CyberSensorData) data).getDataModel() : null;
		Map<String, String> values = data.getValues();
		modalityValue = modality == null ? null : values.get(modality);
		if (modalityValue != null)
		{
			Map<String, String> related = getRelatedData(model);
			if (related != null)
			{
				for (Map.Entry<String, String> entry : related.entrySet())
				{
					values.put(getPipeAdaptor().getType() + "." + entry.getKey(), entry.getValue());
				}
			}
		}
		return new CyberSensorData(data.getNetwork(), data.getID(), data.getSensedModality(), values,
				data.getReadingType(), data.getTimestamp(), model);
	}
}
