/*
 * Declares a filter that maps a list of readings to another list.
 */
package ie.garlabex.sixth.core;

import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.List;

public interface IRetensionPolicy 
{
	public List<ISensorData> filter(List<ISensorData> d);
}
