/*
 * Empty application template that extends AbstractApplication: setup starts no sensors and
 * respondToData ignores every reading.
 */
package application;

import buildingblocks.AbstractApplication;
import buildingblocks.Sensor;

import ie.garlabex.sixth.core.sensor.data.ISensorData;

import org.osgi.framework.BundleContext;

public class App extends AbstractApplication {

	public App(BundleContext bundleContext) {
		super(bundleContext);
	}
	
	protected void setup() {
	
	}
	

	public void respondToData(Sensor sensor, ISensorData sensedData) {
	
	}
}
