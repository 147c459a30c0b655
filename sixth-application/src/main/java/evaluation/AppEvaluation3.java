/*
 * Builds and starts an entity-focused infrastructure inside the constructor, leaving setup empty,
 * so this work happens as soon as the object is constructed. Locations are generated from a second
 * source, then users from that same source, before start is called.
 */
package evaluation;

import buildingblocks.AbstractApplication;
import buildingblocks.Infrastructure;
import buildingblocks.Sensor;

import ie.garlabex.sixth.core.sensor.data.ISensorData;

import org.osgi.framework.BundleContext;

public class AppEvaluation3 extends AbstractApplication {

	public AppEvaluation3(BundleContext context) {
		super(context);
		
		Infrastructure rainCountries = createEntityFocusedInfrastructure("worldweather", "rain");
		rainCountries.generateLocations("twitter");
		rainCountries.generateUsersFromLocations("twitter");
		
		rainCountries.start();
	}

	@Override
	protected void setup() {

	}
	
	@Override
	public void respondToData(Sensor sensor, ISensorData data) {
	}
	
}
