package ie.garlabex.sixth.core.cyber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.garlabex.sixth.core.TestFramework;
import ie.garlabex.sixth.core.cyber.sensor.CyberSensor;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import stubs.Stubs;

/**
 * Jobs 3 and 4: sensors of a cyber adaptor created, tasked and started through retasking
 * messages, and a network's base sensor, get the readings that match their invariant.
 */
public class CyberSensorJobsTest {

	private static HttpServer server;
	private static TestCyberAdaptor adaptor;
	private static List<Integer> known = new ArrayList<Integer>();

	@BeforeClass
	public static void start() throws Exception {
		server = Stubs.start(0);
		Stubs.apply(server);
		adaptor = new TestCyberAdaptor(TestFramework.context(), "cybersensors");
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Test
	public void entityAndUserSensorsGetMatchingReadings() throws Exception {
		int entity = adaptor.createSensor("entity", known);
		int other = adaptor.createSensor("entity", known);
		int user = adaptor.createSensor("user", known);
		// an unknown pipe id is left out, not applied
		adaptor.configure(entity, "entity", "keyword", "Flood", "frequency", "1", "pipe", "999", "state", "on");
		adaptor.configure(other, "entity", "keyword", "drought", "frequency", "1", "state", "on");
		adaptor.configure(user, "user", "userid", "42", "frequency", "1", "state", "on");
		assertTrue(adaptor.readings(entity, 1, 5000) > 0);
		assertTrue(adaptor.readings(user, 1, 5000) > 0);
		assertEquals(0, adaptor.readings(other, 0, 500));
	}

	@Test
	public void locationSensorsByNameAndByLatLongGetReadingsInTheirBox() throws Exception {
		int byName = adaptor.createSensor("location", known);
		int byLatLong = adaptor.createSensor("location", known);
		int elsewhere = adaptor.createSensor("location", known);
		adaptor.configure(byName, "location", "locationname", "Cork", "frequency", "1", "state", "on");
		// reverse geocoded to County Cork, whose box holds the reading at Cork
		adaptor.configure(byLatLong, "location", "latlong", "52.1,-9.5", "frequency", "1", "state", "on");
		adaptor.configure(elsewhere, "location", "locationname", "Cardiff", "frequency", "1", "state", "on");
		assertTrue(adaptor.readings(byName, 1, 5000) > 0);
		assertTrue(adaptor.readings(byLatLong, 1, 5000) > 0);
		assertEquals(0, adaptor.readings(elsewhere, 0, 500));
	}

	@Test
	public void networkTasksItsBaseSensor() throws Exception {
		adaptor.retask("<createNetwork><networkType>cybersensors</networkType><SensorType>entity</SensorType></createNetwork>");
		int base = adaptor.networkAbstractionMap.keySet().iterator().next();
		// no "basic" pipe adaptor: the network goes on without sensor creators
		adaptor.retask("<configureNetwork><network type='cybersensors.entity' id='" + base + "'><property name='frequency'>1</property>"
				+ "<property name='invariant'>flood</property><property name='generateusersensors'>on</property>"
				+ "<property name='state'>on</property></network></configureNetwork>");
		assertTrue(adaptor.readings(base, 1, 5000) > 0);
		assertEquals(base, ((CyberSensor) adaptor.getNode(base)).getNetworkID());
	}

	@Test
	public void frequencyZeroStopsTheSensorOnly() throws Exception {
		int entity = adaptor.createSensor("entity", known);
		adaptor.configure(entity, "entity", "keyword", "warning", "frequency", "1", "state", "on");
		assertTrue(adaptor.readings(entity, 1, 5000) > 0);
		adaptor.configure(entity, "entity", "frequency", "0", "state", "on");
		Thread.sleep(1500);
		int sent = adaptor.readings(entity, 0, 0);
		// a new keyword restarts the adaptor's stream, whose reading now stays queued
		adaptor.configure(entity, "entity", "keyword", "flood");
		assertEquals(sent, adaptor.readings(entity, sent + 1, 2500));
	}
}
