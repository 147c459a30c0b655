package ie.garlabex.sixth.core.application;

import ie.garlabex.sixth.core.Frequency;
import ie.garlabex.sixth.core.sensor.NodeDescription;

import java.util.Map;

/**
 * Interface which must be implemented by SIXTH application's which utilise the core infrastructure.
 *
 */
public interface IApplication {

	/**
	 * Returns, for the given node description, a map from name to the Frequency the application
	 * requires.
	 */
	public Map<String, Frequency> getRequirements(NodeDescription description);
}
