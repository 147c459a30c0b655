/*
 * Creates and starts five sensors for a Tasmanian bushfire case study: weather, a bushfire feed,
 * twitter entity and location sensors, and a cosm sensor. It then opens the data explorer. Every
 * incoming data item updates the location views.
 */
package application;

import buildingblocks.AbstractApplication;
import buildingblocks.Pipe;
import buildingblocks.Sensor;

import ie.garlabex.sixth.core.sensor.data.ISensorData;

import org.osgi.framework.BundleContext;

public class TasmaniaCaseStudy extends AbstractApplication {

	public TasmaniaCaseStudy(BundleContext context) {
		super(context);
	}

	
	@Override
	protected void setup() {
		
		// Semicolons separate the keywords, and one keyword, bush fire, contains a space.
		String keywords = "tasmania;fire;bush fire;emergency";
		
		Sensor weatherSensor = createLocationSensor("yahooweather");
		weatherSensor.task("tasmania");
		weatherSensor.start();
		
		Sensor fireSensor = createEntitySensor("tasmaniabushfire");
		// The bushfire sensor is tasked with "all" rather than a place name.
		fireSensor.task("all");
		fireSensor.start();
		
		Sensor twitterEntitySensor = createEntitySensor("twitter");
		twitterEntitySensor.task(keywords);
		// Each twitter sensor gets its own user sensor creator pipe instead of sharing one
		// instance.
		Pipe entityUserSensorCreator = createPipe("basic", "sensorCreator", "user");
		twitterEntitySensor.applyPipe(entityUserSensorCreator);
		twitterEntitySensor.start();
		
		Sensor twitterLocationSensor = createLocationSensor("twitter");
		twitterLocationSensor.task("tasmania");
		Pipe locationUserSensorCreator = createPipe("basic", "sensorCreator", "user");
		twitterLocationSensor.applyPipe(locationUserSensorCreator);
		twitterLocationSensor.start();
		
		Sensor cosmSensor = createLocationSensor("cosm");
		cosmSensor.task("tasmania");
		cosmSensor.start();
		
		launchDataExplorer();
	}

	@Override
	public void respondToData(Sensor sensor, ISensorData data) {
		updateLocationViews(data);
	}

}
