/*
 * Passes the bundle context to AbstractApplication and leaves setup and respondToData empty, so it
 * creates nothing and ignores incoming data.
 */
package evaluation;

import buildingblocks.AbstractApplication;
import buildingblocks.Sensor;

import ie.garlabex.sixth.core.sensor.data.ISensorData;

import org.osgi.framework.BundleContext;

public class AppEvalauation1 extends AbstractApplication {

	public AppEvalauation1(BundleContext context) {
		super(context);
	}

	@Override
	protected void setup() {
	}
	
	@Override
	public void respondToData(Sensor sensor, ISensorData data) {
	}

}
