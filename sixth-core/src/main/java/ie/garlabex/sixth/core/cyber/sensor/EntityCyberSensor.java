/*
 * A cyber sensor of type entity. Its SPEC lists the properties it takes; setting keyword records
 * the value as the sensed modality in CyberSensor and also stores it like any other property.
 */
package ie.garlabex.sixth.core.cyber.sensor;

import ie.garlabex.sixth.core.cyber.adaptor.sensor.AbstractCyberAdaptor;
import ie.garlabex.sixth.core.utils.SensorSpecification;

public class EntityCyberSensor extends CyberSensor
{
	public static final String TYPE = "entity";
	public EntityCyberSensor(AbstractCyberAdaptor adaptor, int id, SensorSpecification spec)
	{
		super(adaptor, id, TYPE, spec);
	}
	public static final String KEYWORD_PROPERTY = "keyword";
	
	public final static String SPEC = "<sensor type='entity' id='0000000'><property name='infrastructureid' type='Integer' /><property name='networkid' type='Integer' /><property name='frequency' type='Integer' /><property name='pipe' type='String' /><property name='keyword' type='String' /><property name='state' type='Boolean' /></sensor>";
}
