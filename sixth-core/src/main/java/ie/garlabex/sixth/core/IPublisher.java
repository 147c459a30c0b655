/*
 * Declares a service that publishes sensor readings either singly or as a list.
 */
package ie.garlabex.sixth.core;

import ie.garlabex.sixth.core.sensor.data.ISensorData;
import ie.garlabex.sixth.core.service.IService;

import java.util.List;

public interface IPublisher extends IService
{
	public void publish(ISensorData d);

	public void publish(List<ISensorData> o);
}
