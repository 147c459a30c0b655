/*
 * Checks the shoothillriver adaptor started through its Activator, as a bundle would start it.
 * Sensors are made and tasked through TestFramework.sensor, and their readings are keyed by
 * a.Name. The restart test stops the bundle and starts a fresh Activator. ShoothillRiverService is
 * also called directly: once to tell a failed fetch apart, and once through its main to check the
 * printed output.
 */
package ie.garlabex.sixth.adaptor.shoothillriver;

import static ie.garlabex.sixth.core.TestFramework.readings;
import static ie.garlabex.sixth.core.TestFramework.sensor;
import static ie.garlabex.sixth.core.TestFramework.threadsRunning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ie.garlabex.sixth.core.TestFramework;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The "shoothillriver" adaptor as the program starts it, against the river levels stand-in:
 * sensors are created and tasked with the retasking messages of buildingblocks' Sensor, and their
 * readings are taken from the core's data broker by an IDataReceiver.
 */
public class ShoothillRiverAdaptorTest {

	private static Activator activator;

	@BeforeClass
	public static void startAdaptor() throws Exception {
		TestFramework.standIns();
		(activator = new Activator()).start(TestFramework.context());
	}

	@Test
	public void entitySensorGetsTheFloodAlertsOfItsKeyword() throws Exception {
		int id = sensor("shoothillriver", "entity", "keyword", "WARNING");
		// The readings' a.Name values must be exactly these two alert names.
		assertEquals("[Monmouth, Welsh Bridge]", readings(id, "a.Name", 2).keySet().toString());
	}

	@Test
	public void locationSensorGetsTheStationsOfItsArea() throws Exception {
		int id = sensor("shoothillriver", "location", "locationname", "Worcestershire");
		assertEquals("[Bewdley, Diglis]", readings(id, "a.Name", 2).keySet().toString());
	}

	@Test
	public void restartsAndTheBundleStopEndTheOldPollingThread() throws Exception {
		sensor("shoothillriver", "entity", "keyword", "flood");
		sensor("shoothillriver", "location", "locationname", "Shropshire");
		// Two sensors of different kinds still leave one polling thread, so tasking the second
		// restarts polling rather than adding a thread.
		assertEquals(1, threadsRunning(ShoothillRiverAdaptorStream.class.getName(), 1));
		// Stopping must end the thread. A new Activator is then started so tests run after this
		// one still find the adaptor registered.
		activator.stop(TestFramework.context());
		assertEquals(0, threadsRunning(ShoothillRiverAdaptorStream.class.getName(), 0));
		(activator = new Activator()).start(TestFramework.context());
	}

	@Test
	public void aFailedFetchIsToldFromAnEmptyAnswer() {
		// A session value the service cannot serve must make getData return null, not an empty
		// answer.
		String stations = System.getProperty("sixth.shoothill.url") + "/TimeSeries/GetTimeSeriesStations?dataTypes=3";
		assertNull(new ShoothillRiverService().getData(stations, "no such session"));
	}

	@Test
	public void mainPrintsTheStationsServed() {
		String printed = TestFramework.printed(() -> ShoothillRiverService.main(new String[0]));
		// \R splits on any line break; one line must be exactly "8".
		assertTrue(printed, Arrays.asList(printed.split("\\R")).contains("8"));
		assertTrue(printed, printed.contains("latitude:52.7085, longitude: -2.7595"));
	}
}
