package ie.garlabex.sixth.core.cyber;

import static ie.garlabex.sixth.core.TestFramework.configureSensor;
import static ie.garlabex.sixth.core.TestFramework.createSensor;
import static ie.garlabex.sixth.core.TestFramework.retask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.garlabex.sixth.core.TestFramework;
import ie.garlabex.sixth.core.cyber.sensor.CyberSensor;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 3 and 4: sensors of a cyber adaptor created, tasked and started through retasking
 * messages, and a network's base sensor, get the readings that match their invariant.
 */
public class CyberSensorJobsTest {

	private static final String NAME = "cybersensors";
	private static TestCyberAdaptor adaptor;

	@BeforeClass
	public static void start() throws Exception {
		TestFramework.standIns();
		adaptor = new TestCyberAdaptor(TestFramework.context(), NAME);
	}

	@Test
	public void entityAndUserSensorsGetMatchingReadings() throws Exception {
		int entity = createSensor(NAME, "entity");
		int other = createSensor(NAME, "entity");
		int user = createSensor(NAME, "user");
		// an unknown pipe id is left out, not applied
		configureSensor(NAME, "entity", entity, "keyword", "Flood", "frequency", "1", "pipe", "999", "state", "on");
		configureSensor(NAME, "entity", other, "keyword", "drought", "frequency", "1", "state", "on");
		configureSensor(NAME, "user", user, "userid", "42", "frequency", "1", "state", "on");
		assertTrue(adaptor.readings(entity, 1, 5000) > 0);
		assertTrue(adaptor.readings(user, 1, 5000) > 0);
		assertEquals(0, adaptor.readings(other, 0, 500));
	}

	@Test
	public void locationSensorsByNameAndByLatLongGetReadingsInTheirBox() throws Exception {
		int byName = createSensor(NAME, "location");
		int byLatLong = createSensor(NAME, "location");
		int elsewhere = createSensor(NAME, "location");
		configureSensor(NAME, "location", byName, "locationname", "Cork", "frequency", "1", "state", "on");
		// reverse geocoded to County Cork, whose box holds the reading at Cork
		configureSensor(NAME, "location", byLatLong, "latlong", "52.1,-9.5", "frequency", "1", "state", "on");
		configureSensor(NAME, "location", elsewhere, "locationname", "Cardiff", "frequency", "1", "state", "on");
		// Paris has no county, so the sensor gets no box, but it is still started
		int noCounty = createSensor(NAME, "location");
		configureSensor(NAME, "location", noCounty, "latlong", "48.86,2.35", "frequency", "1", "state", "on");
		assertTrue(adaptor.readings(byName, 1, 5000) > 0);
		assertTrue(adaptor.readings(byLatLong, 1, 5000) > 0);
		assertEquals(0, adaptor.readings(elsewhere, 0, 500));
		assertTrue(((CyberSensor) adaptor.getNode(noCounty)).isActive());
	}

	@Test
	public void networkTasksItsBaseSensor() throws Exception {
		retask(NAME, "<createNetwork><networkType>cybersensors</networkType><SensorType>entity</SensorType></createNetwork>");
		int base = adaptor.networkAbstractionMap.keySet().iterator().next();
		// no "basic" pipe adaptor: the network goes on without sensor creators
		retask(NAME, "<configureNetwork><network type='cybersensors.entity' id='" + base + "'><property name='frequency'>1</property>"
				+ "<property name='invariant'>flood</property><property name='generateusersensors'>on</property>"
				+ "<property name='state'>on</property></network></configureNetwork>");
		assertTrue(adaptor.readings(base, 1, 5000) > 0);
		assertEquals(base, ((CyberSensor) adaptor.getNode(base)).getNetworkID());
	}

	@Test
	public void configuringAnUnknownNetworkOrInfrastructureIsIgnored() {
		retask(NAME, "<configureNetwork><network type='cybersensors.entity' id='0'><property name='state'>on</property></network></configureNetwork>");
		retask(NAME, "<configureInfrastructure><infrastructure type='cybersensors.entity' id='0'><property name='state'>on</property>"
				+ "</infrastructure></configureInfrastructure>");
	}

	@Test
	public void frequencyZeroStopsTheSensorOnly() throws Exception {
		int entity = createSensor(NAME, "entity");
		configureSensor(NAME, "entity", entity, "keyword", "warning", "frequency", "1", "state", "on");
		assertTrue(adaptor.readings(entity, 1, 5000) > 0);
		configureSensor(NAME, "entity", entity, "frequency", "0", "state", "on");
		Thread.sleep(1500);
		int sent = adaptor.readings(entity, 0, 0);
		// a new keyword restarts the adaptor's stream, whose reading now stays queued
		configureSensor(NAME, "entity", entity, "keyword", "flood");
		assertEquals(sent, adaptor.readings(entity, sent + 1, 2500));
	}
}
