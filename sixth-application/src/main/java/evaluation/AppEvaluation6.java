/*
 * setup configures one entity-focused infrastructure with the same two sources as AppEvaluation3.
 * It calls generateEntitiesFromLocations where that class calls generateUsersFromLocations, then
 * starts it. respondToData ignores incoming data.
 */
package evaluation;

import buildingblocks.AbstractApplication;
import buildingblocks.Infrastructure;
import buildingblocks.Sensor;

import ie.garlabex.sixth.core.sensor.data.ISensorData;

import org.osgi.framework.BundleContext;

public class AppEvaluation6 extends AbstractApplication {

	public AppEvaluation6(BundleContext context) {
		super(context);
	}

	@Override
	protected void setup() {
		Infrastructure myInfra2 = createEntityFocusedInfrastructure("worldweather", "rain");
		myInfra2.generateLocations("twitter");
		myInfra2.generateEntitiesFromLocations("twitter");
		myInfra2.start();
	}
	
	@Override
	public void respondToData(Sensor sensor, ISensorData data) {
	}

}
