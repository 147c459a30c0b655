/*
 * A cyber sensor of type location whose three location properties are linked in
 * CyberSensor.updateSetPropertiesMap. Setting locationname fills latlong and boundingbox, setting
 * latlong fills locationname and boundingbox, and boundingbox is stored directly. The
 * specification must declare all three, because the first two branches read the other entries'
 * maps.
 */
package ie.garlabex.sixth.core.cyber.sensor;

import ie.garlabex.sixth.core.cyber.adaptor.sensor.AbstractCyberAdaptor;
import ie.garlabex.sixth.core.utils.SensorSpecification;

public class LocationCyberSensor extends CyberSensor
{
	public static final String TYPE = "location";
	
	public static final String LOCATION_NAME_PROPERTY = "locationname";
	public static final String LAT_LONG_PROPERTY = "latlong";
	public static final String BOUNDING_BOX_PROPERTY =  "boundingbox";
	
	public LocationCyberSensor(AbstractCyberAdaptor adaptor,  int id, SensorSpecification spec)
	{
		super(adaptor,id, TYPE, spec);
		
	}
	
	public final static String SPEC = "<sensor type='location' id='0000000'><property name='infrastructureid' type='Integer' /><property name='networkid' type='Integer' /><property name='pipe' type='String' /><property name='frequency' type='Integer' /><property name='locationname' type='String' /><property name='latlong' type='String'/><property name='boundingbox' type='String' /><property name='state' type='Boolean' /></sensor>";	
}
