/*
 * Checks the klout pipe adaptor in two ways. End to end, an application's twitter sensor is tasked
 * on "flood" with the Klout score pipe applied, and its readings are gathered until five authors
 * have scores. Directly, pipes are made and tasked through TestFramework, and pipeData is called
 * on readings built by hand. @BeforeClass registers the twitter and klout adaptors once for both
 * tests.
 */
package ie.garlabex.sixth.service.adaptor.klout;

import static ie.garlabex.sixth.core.TestFramework.pipe;
import static ie.garlabex.sixth.core.TestFramework.taskPipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import ie.garlabex.sixth.adaptor.twitterv2.TwitterAdaptor;
import ie.garlabex.sixth.core.TestFramework;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.CyberSensorData;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

import buildingblocks.AbstractApplication;
import buildingblocks.DiscoveryReceiver;
import buildingblocks.Sensor;

/**
 * The klout pipe adaptor made as its Activator makes it, against the Klout stand-in: applied by an
 * application to a twitter sensor, and driven by the retasking messages that an application
 * sends (AbstractApplication.createPipe, Pipe.task).
 */
public class KloutPipeAdaptorTest {

	/**
	 * An application with a twitter sensor on "flood" and the Klout score pipe applied to it.
	 */
	static class FloodApplication extends AbstractApplication {
		/**
		 * Filled by respondToData and drained by the test with a timed poll, so the test can wait
		 * for readings arriving on other threads.
		 */
		BlockingQueue<ISensorData> readings;

		FloodApplication(BundleContext context) {
			super(context);
		}

		protected void setup() {
			readings = new LinkedBlockingQueue<ISensorData>();
			Sensor sensor = createEntitySensor("twitter");
			sensor.task("flood");
			// The last argument names the data asked of the Klout service, matched
			// case-insensitively by ResourceManager.getData; here it gives the score.
			sensor.applyPipe(createPipe("klout", "fuser", "Twitter_KloutScore"));
			sensor.start();
		}

		public void respondToData(Sensor sensor, ISensorData data) {
			readings.add(data);
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		TestFramework.standIns();
		new TwitterAdaptor(TestFramework.context(), "twitter");
		new KloutPipeAdaptor(TestFramework.context(), "klout");
	}

	@Test
	public void applicationsTweetsCarryTheirAuthorsKloutScore() throws Exception {
		new DiscoveryReceiver(TestFramework.context());
		FloodApplication application = new FloodApplication(TestFramework.context());

		Map<String, String> scores = new TreeMap<String, String>();
		ISensorData data;
		// Ends when a poll waits five seconds with nothing, or once five screen names are held.
		// The size check comes after the poll, so one reading is taken and dropped when the map is
		// already full.
		while ((data = application.readings.poll(5, TimeUnit.SECONDS)) != null && scores.size() < 5) {
			if (data.getValue("twitter.text") != null) {
				// The TreeMap keeps screen names sorted, so the expected string does not depend on
				// arrival order. A repeated author keeps only the latest score.
				scores.put(data.getValue("twitter.user.screenName"), data.getValue("klout.score"));
			}
		}
		assertEquals("{aberwyn=38.5, corkweather=62.9, hobartnews=66.2, londonlive=80.45, riverwatch=71.08}",
				scores.toString());
	}

	/**
	 * A reading with only two values, text and screen name, so a pipe that adds nothing leaves
	 * getValues() at size 2.
	 */
	private static ISensorData tweet(String screenName) {
		Map<String, String> values = new HashMap<String, String>();
		values.put("twitter.text", "River rising fast");
		values.put("twitter.user.screenName", screenName);
		return new CyberSensorData("twitter", 7, "entity", values, "periodic", 1L, null);
	}

	@Test
	public void readingsPassUnchangedWithoutTaskingOrKloutUser() throws Exception {
		// Two pipes of the same type must get distinct ids. Only the second is tasked with the key
		// that holds the screen name.
		int untasked = TestFramework.createPipe("klout", "Twitter_KloutTopics");
		int tasked = TestFramework.createPipe("klout", "Twitter_KloutTopics");
		assertNotEquals(untasked, tasked);
		taskPipe("klout", 0, "twitter.user.screenName");
		taskPipe("klout", tasked, "twitter.user.screenName");

		// Size 2 means the untasked pipe added nothing to the two values that tweet() set.
		assertEquals(2, pipe(untasked).pipeData(tweet("aberwyn")).getValues().size());
		// Tasked, but with a screen name that has no Klout user, the reading still comes through
		// with no values added.
		assertEquals(2, pipe(tasked).pipeData(tweet("freetownhealth")).getValues().size());
		// For a screen name with a Klout user, the topics are added under keys starting at
		// klout.topics.0.
		assertNotNull(pipe(tasked).pipeData(tweet("aberwyn")).getValue("klout.topics.0"));
	}
}
