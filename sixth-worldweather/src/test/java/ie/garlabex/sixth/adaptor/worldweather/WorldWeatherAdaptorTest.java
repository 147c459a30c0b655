/*
 * Starts the worldweather Activator once for the class, creates sensors through
 * TestFramework.sensor and checks the readings published under WorldWeatherAdaptor's paths. Every
 * test shares the activator field, so the restart test must leave a newly started one behind.
 */
package ie.garlabex.sixth.adaptor.worldweather;

import static ie.garlabex.sixth.core.TestFramework.readings;
import static ie.garlabex.sixth.core.TestFramework.sensor;
import static ie.garlabex.sixth.core.TestFramework.threadsRunning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.garlabex.sixth.core.TestFramework;

import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The "worldweather" adaptor as the program starts it, against the World Weather Online stand-in:
 * sensors are created and tasked with the retasking messages of buildingblocks' Sensor, and their
 * readings are taken from the core's data broker by an IDataReceiver.
 */
public class WorldWeatherAdaptorTest {

	private static Activator activator;

	@BeforeClass
	public static void startAdaptor() throws Exception {
		TestFramework.standIns();
		(activator = new Activator()).start(TestFramework.context());
	}

	@Test
	public void entitySensorGetsTheWeatherOfTheCountriesThatMatchItsKeyword() throws Exception {
		int id = sensor("worldweather", "entity", "keyword", "RAIN");
		Set<String> weather = readings(id, WorldWeatherAdaptor.entityPath, 1).keySet();
		// The non-empty check matters: allMatch on an empty set is true, so without it a sensor
		// that got no readings would pass.
		assertTrue(weather.toString(), !weather.isEmpty() && weather.stream().allMatch(w -> w.toLowerCase().contains("rain")));
	}

	@Test
	public void locationSensorGetsTheWeatherOfItsPlace() throws Exception {
		int id = sensor("worldweather", "location", "locationname", "Ireland");
		assertEquals("[Ireland]", readings(id, WorldWeatherAdaptor.locationNamePath, 1).keySet().toString());
	}

	@Test
	public void locationSensorGetsTheWeatherAtItsLatLong() throws Exception {
		int id = sensor("worldweather", "location", "latlong", "51.51,-0.13");
		assertEquals("[United Kingdom]", readings(id, WorldWeatherAdaptor.locationNamePath, 1).keySet().toString());
	}

	@Test
	public void aLatLongWithoutACommaIsSkippedAndOneWithASpaceIsRead() throws Exception {
		// No id is kept for the comma-less sensor; the test only shows that this sensor does not
		// stop the later one, whose value has a space, from being read.
		sensor("worldweather", "location", "latlong", "53.35");
		int id = sensor("worldweather", "location", "latlong", "52.71, -2.75");
		assertEquals("[United Kingdom]", readings(id, WorldWeatherAdaptor.locationNamePath, 1).keySet().toString());
	}

	@Test
	public void restartsAndTheBundleStopEndTheOldPollingThreads() throws Exception {
		sensor("worldweather", "entity", "keyword", "sunny");
		sensor("worldweather", "location", "locationname", "Spain");
		String stream = WorldWeatherResourceManager.class.getName();
		// Two more sensors exist by now, plus any from earlier tests, yet exactly one thread under
		// the manager's class name is expected.
		assertEquals(1, threadsRunning(stream, 1));
		activator.stop(TestFramework.context());
		// Both the class's own name and its $1 inner-class name are counted, so no polling thread
		// of either kind may outlive stop; the next line restarts the shared activator.
		assertEquals(0, threadsRunning(stream, 0) + threadsRunning(stream + "$1", 0));
		(activator = new Activator()).start(TestFramework.context());
	}

	@Test
	public void mainPrintsTheNearestAreaServed() {
		String printed = TestFramework.printed(() -> ResourceManager.main(new String[0]));
		assertTrue(printed, printed.contains("latitude: 42.51"));
		assertTrue(printed, printed.contains("longitude: 1.52"));
	}
}
