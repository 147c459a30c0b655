/*
 * Uses each kind of building block from the base class. It creates three sensors, three networks
 * focused on an entity, a location and a user, and one entity-focused infrastructure. Each object
 * is set up with task or generate calls first and only started afterwards.
 */
package evaluation;

import buildingblocks.AbstractApplication;
import buildingblocks.Infrastructure;
import buildingblocks.Network;
import buildingblocks.Sensor;

import ie.garlabex.sixth.core.sensor.data.ISensorData;

import org.osgi.framework.BundleContext;

public class SampleApplication extends AbstractApplication {

	public SampleApplication(BundleContext context) {
		super(context);
	}

	@Override
	public void setup() {
		//creates sensors
		Sensor sampleEntitySensor = createEntitySensor("twitter");
		sampleEntitySensor.task("ebola");
		sampleEntitySensor.start();
		
		Sensor sampleLocationSensor = createLocationSensor("twitter");
		sampleLocationSensor.task("uk");
		sampleLocationSensor.start();
		
		Sensor sampleUserSensor = createUserSensor("twitter");
		sampleUserSensor.task("19877440");
		sampleUserSensor.start();
		
		//creates networks
		Network sampleEntityNetwork = createEntityFocusedNetwork("twitter", "ebola");
		sampleEntityNetwork.generateUsers();
		sampleEntityNetwork.generateLocations();
		sampleEntityNetwork.start();
		
		Network sampleLocationNetwork = createLocationFocusedNetwork("worldweather", "ireland");
		sampleLocationNetwork.generateEntities();
		sampleLocationNetwork.start();
		
		Network sampleUserNetwork = createUserFocusedNetwork("twitter", "19877440");
		sampleUserNetwork.generateLocations();
		sampleUserNetwork.generateEntities();
		sampleUserNetwork.start();
		
		//creates an infrastructure
		Infrastructure sampleEntityInfrastructure = createEntityFocusedInfrastructure("worldweather", "rain");
		sampleEntityInfrastructure.generateLocations("twitter");
		// Unlike the evaluation classes, this call passes no source argument.
		sampleEntityInfrastructure.generateUsersFromLocations();
		sampleEntityInfrastructure.start();
	}

	@Override
	public void respondToData(Sensor sensor, ISensorData data) {
	}
	
	public void respondToData(Network network, ISensorData data) {
	}
	
	public void respondToData(Infrastructure infrastructure, ISensorData data) {
	}

}
