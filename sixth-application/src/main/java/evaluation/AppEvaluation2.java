/*
 * Has the same empty setup and respondToData as the minimal evaluation application. Its
 * constructor prints one fixed line after the base constructor returns.
 */
package evaluation;

import buildingblocks.AbstractApplication;
import buildingblocks.Sensor;

import ie.garlabex.sixth.core.sensor.data.ISensorData;

import org.osgi.framework.BundleContext;

public class AppEvaluation2 extends AbstractApplication {

	public AppEvaluation2(BundleContext context) {
		super(context);
		System.out.println("Alex");
	}

	@Override
	protected void setup() {
	}
	
	@Override
	public void respondToData(Sensor sensor, ISensorData data) {
	}
}
