package ie.garlabex.sixth.core.cyber.utils.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.Stubs;

public class WoeidManagerTest {

	private static HttpServer server;

	@BeforeClass
	public static void startStandIns() throws Exception {
		server = Stubs.start(0);
		Stubs.apply(server);
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Test
	public void convertsPlaceNamesCoordinatesAndWoeids() {
		WoeidManager manager = new WoeidManager();
		assertEquals(2459115, manager.convertPlaceNameToWoeid(" New  York "));
		assertEquals(560743, manager.convertCoordinatesToWoeid(" 53.3", "-6.2 "));
		assertEquals("53.34,-6.27", manager.convertWoeidToLatlong(560743));
		assertEquals("Dublin, Ireland", manager.convertWoeidToPlaceName(560743));
	}

	@Test
	public void placeNotFoundGivesMinusOne() {
		assertEquals(-1, new WoeidManager().convertPlaceNameToWoeid("Atlantis"));
	}

	@Test
	public void mainConvertsIreland() {
		List<String> messages = new ArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				messages.add(record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		};
		Logger logger = Logger.getLogger(WoeidManager.class.getName());
		logger.addHandler(handler);
		try {
			WoeidManager.main(new String[0]);
		} finally {
			logger.removeHandler(handler);
		}
		assertTrue(messages.contains("Converting placename to Woeid returns: 23424803"));
	}
}
