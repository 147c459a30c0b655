/*
 * Checks the twitter adaptor built directly, one static instance shared by the tests. Entity,
 * location and user sensors are created and tasked through TestFramework, and their readings are
 * keyed by twitter.text. Further tests cover the end of the polling thread at unregister, and a
 * user value that is not a number.
 */
package ie.garlabex.sixth.adaptor.twitterv2;

import static ie.garlabex.sixth.core.TestFramework.configureSensor;
import static ie.garlabex.sixth.core.TestFramework.createSensor;
import static ie.garlabex.sixth.core.TestFramework.readings;
import static ie.garlabex.sixth.core.TestFramework.sensor;
import static ie.garlabex.sixth.core.TestFramework.threadsRunning;
import static org.junit.Assert.assertEquals;

import ie.garlabex.sixth.core.TestFramework;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The "twitter" adaptor as the program joins it: made as its Activator makes it, its sensors
 * created and tasked with the retasking XML of buildingblocks, and its readings received from
 * the core's data broker; the tweets come from the Twitter stand-in.
 */
public class TwitterAdaptorTest {

	/**
	 * Static so the unregister test can replace it, leaving later tests a registered adaptor.
	 */
	private static TwitterAdaptor adaptor;

	@BeforeClass
	public static void startAdaptor() throws Exception {
		TestFramework.standIns();
		adaptor = new TwitterAdaptor(TestFramework.context(), "twitter");
	}

	@Test
	public void unregisteringAtTheBundleStopEndsThePollingThread() throws Exception {
		sensor("twitter", "entity", "keyword", "rain");
		// Tasking a keyword starts one polling thread. Unregister calls the stream's shutdown,
		// which clears its thread field, so run's loop ends after its current round.
		assertEquals(1, threadsRunning(TwitterAdaptorStream.class.getName(), 1));
		adaptor.unregister();
		assertEquals(0, threadsRunning(TwitterAdaptorStream.class.getName(), 0));
		// A fresh adaptor so tests run after this one still have a registered one.
		adaptor = new TwitterAdaptor(TestFramework.context(), "twitter");
	}

	@Test
	public void entitySensorGetsTheTweetsOfItsKeyword() throws Exception {
		Map<String, ISensorData> tweets = readings(sensor("twitter", "entity", "keyword", "Ebola"), "twitter.text", 2);
		assertEquals("[Ebola cases fall for a third week, say health workers, New ebola treatment centre opens in Freetown]",
				tweets.keySet().toString());
		assertEquals("freetownhealth", tweets.get("New ebola treatment centre opens in Freetown").getValue("twitter.user.screenName"));
	}

	@Test
	public void locationSensorGetsTheTweetsInItsBox() throws Exception {
		// The box is minLon,minLat,maxLon,maxLat, and run searches the circle round it. Here the
		// centre is 51.9,-8.45 and the radius is 111 × hypot(0.2, 0.3 × cos 51.9°) / 2 ≈ 15.1 km.
		// A tweet with coordinates is still pushed only if the sensor's checkBoundingBox accepts
		// it.
		Map<String, ISensorData> tweets = readings(sensor("twitter", "location", "boundingbox", "-8.6,51.8,-8.3,52.0"), "twitter.text", 2);
		assertEquals("[Flu season: the clinics in Cork are busy today, Heavy rain tonight, flood defences up on Oliver Plunkett Street]",
				tweets.keySet().toString());
		ISensorData tweet = tweets.get("Flu season: the clinics in Cork are busy today");
		assertEquals("51.9,-8.47,Cork, Ireland", tweet.getValue("twitter.latitude") + "," + tweet.getValue("twitter.longitude") + ","
				+ tweet.getValue("twitter.user.userLocation"));
	}

	@Test
	public void userSensorGetsTheTimelineOfItsUser() throws Exception {
		Map<String, ISensorData> tweets = readings(sensor("twitter", "user", "userid", "20511223"), "twitter.text", 2);
		// Text holding < > and " must come through the conversion to XML and back unchanged.
		assertEquals("[Flooding in Aberystwyth, the promenade is closed <again>, Sunny at last on the \"prom\"]",
				tweets.keySet().toString());
		assertEquals("aberwyn", tweets.get("Sunny at last on the \"prom\"").getValue("twitter.user.screenName"));
	}

	@Test
	public void aValueThatIsNoUserIdLeavesTheOtherValuesPolled() throws Exception {
		int screenName = createSensor("twitter", "user"), user = createSensor("twitter", "user"), keyword = createSensor("twitter", "entity");
		// "riverwatch" makes Long.parseLong throw NumberFormatException, which is not a
		// TwitterException. The per-value catch in run skips it; without that catch the exception
		// would leave run and end the polling thread.
		configureSensor("twitter", "user", screenName, "frequency", "1", "userid", "riverwatch", "state", "on");
		configureSensor("twitter", "user", user, "frequency", "1", "userid", "19877440", "state", "on");
		configureSensor("twitter", "entity", keyword, "frequency", "1", "keyword", "flood", "state", "on");
		assertEquals("[Flood warning on the Liffey: water over the quays at Ormond Quay, River levels are falling again this morning & the roads are open]",
				readings(user, "twitter.text", 2).keySet().toString());
		// Five keyword readings arrive while the bad user value is tasked alongside them.
		assertEquals(5, readings(keyword, "twitter.text", 5).size());
	}
}
