/*
 * A cyber sensor of type user. Setting userid records its value as the sensed modality in
 * CyberSensor. username is declared as a constant but is absent from SPEC, and CyberSensor ignores
 * any name that its specification lacks.
 */
package ie.garlabex.sixth.core.cyber.sensor;

import ie.garlabex.sixth.core.cyber.adaptor.sensor.AbstractCyberAdaptor;
import ie.garlabex.sixth.core.utils.SensorSpecification;

public class UserCyberSensor extends CyberSensor
{
	public static final String TYPE = "user";
	public final static String USER_ID_PROPERTY =  "userid";
	public final static String USER_NAME_PROPERTY = "username";
	
	public UserCyberSensor(AbstractCyberAdaptor adaptor,int id, SensorSpecification spec)
	{
		super(adaptor, id , TYPE, spec);
	}
	
	public final static String SPEC =  "<sensor type='user' id='0000000'><property name='infrastructureid' type='Integer' /><property name='networkid' type='Integer' /><property name='pipe' type='String' /><property name='frequency' type='Integer' /><property name='userid' type='Integer' /><property name='state' type='Boolean' /></sensor>";	

}
