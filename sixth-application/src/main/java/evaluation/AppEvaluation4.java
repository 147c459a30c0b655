/*
 * setup builds two entity-focused infrastructures and starts each one right after configuring it.
 * The first takes locations from the other source. The second swaps the two sources and adds users
 * after locations. This matches AppEvaluation3's setup, but runs in setup instead of the
 * constructor.
 */
package evaluation;

import buildingblocks.AbstractApplication;
import buildingblocks.Infrastructure;
import buildingblocks.Sensor;

import ie.garlabex.sixth.core.sensor.data.ISensorData;

import org.osgi.framework.BundleContext;

public class AppEvaluation4 extends AbstractApplication {

	public AppEvaluation4(BundleContext context) {
		super(context);
	}

	@Override
	protected void setup() {
		Infrastructure sampleInfrastructure = createEntityFocusedInfrastructure("twitter", "flu");
		sampleInfrastructure.generateLocations("worldweather");
		sampleInfrastructure.start();
		
		Infrastructure sampleInfrastructure2 = createEntityFocusedInfrastructure("worldweather", "rain");
		sampleInfrastructure2.generateLocations("twitter");
		sampleInfrastructure2.generateUsersFromLocations("twitter");
		sampleInfrastructure2.start();
	}

	@Override
	public void respondToData(Sensor sensor, ISensorData data) {
	}
}
