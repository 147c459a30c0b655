package ie.garlabex.sixth.adaptor.twitterv2;

import static org.junit.Assert.assertEquals;

import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.SIXTH;
import ie.garlabex.sixth.core.TestFramework;
import ie.garlabex.sixth.core.adaptor.AdaptorInformation;
import ie.garlabex.sixth.core.receiver.IDataReceiver;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

import stubs.Stubs;

/**
 * The "twitter" adaptor as the program joins it: made as its Activator makes it, its sensors
 * created and tasked with the retasking XML of buildingblocks, and its readings received from
 * the core's data broker; the tweets come from the Twitter stand-in.
 */
public class TwitterAdaptorTest {

	private static final BlockingQueue<ISensorData> received = new LinkedBlockingQueue<ISensorData>();
	private static AdaptorInformation info;

	@BeforeClass
	public static void startAdaptor() throws Exception {
		Stubs.apply(Stubs.start(0));
		for (String key : new String[] { "consumerKey", "consumerSecret", "accessToken", "accessTokenSecret" }) {
			System.setProperty("twitter4j.oauth." + key, "stand-in");
		}
		BundleContext context = TestFramework.context();
		context.registerService(IDataReceiver.class.getName(), new IDataReceiver() {
			public void receive(ISensorData data) {
				received.add(data);
			}

			public String getCredentials() {
				return "pass";
			}

			public void unregister() {
			}
		}, null);
		info = new TwitterAdaptor(context, "twitter").getInfo();
	}

	@Test
	public void entitySensorGetsTheTweetsOfItsKeyword() throws Exception {
		Map<String, Map<String, String>> tweets = readings(sensor("entity", "keyword", "Ebola"), 2);
		assertEquals("[Ebola cases fall for a third week, say health workers, New ebola treatment centre opens in Freetown]",
				tweets.keySet().toString());
		assertEquals("freetownhealth", tweets.get("New ebola treatment centre opens in Freetown").get("twitter.user.screenName"));
	}

	@Test
	public void locationSensorGetsTheTweetsInItsBox() throws Exception {
		Map<String, Map<String, String>> tweets = readings(sensor("location", "boundingbox", "-8.6,51.8,-8.3,52.0"), 2);
		assertEquals("[Flu season: the clinics in Cork are busy today, Heavy rain tonight, flood defences up on Oliver Plunkett Street]",
				tweets.keySet().toString());
		Map<String, String> values = tweets.get("Flu season: the clinics in Cork are busy today");
		assertEquals("51.9,-8.47,Cork, Ireland", values.get("twitter.latitude") + "," + values.get("twitter.longitude") + ","
				+ values.get("twitter.user.userLocation"));
	}

	@Test
	public void userSensorGetsTheTimelineOfItsUser() throws Exception {
		Map<String, Map<String, String>> tweets = readings(sensor("user", "userid", "20511223"), 2);
		assertEquals("[Flooding in Aberystwyth, the promenade is closed <again>, Sunny at last on the \"prom\"]",
				tweets.keySet().toString());
		assertEquals("aberwyn", tweets.get("Sunny at last on the \"prom\"").get("twitter.user.screenName"));
	}

	/**
	 * Creates a sensor of the type, then tasks and starts it, as buildingblocks' Sensor does
	 * 
	 * @return the sensor's id
	 */
	private static int sensor(String type, String property, String value) throws Exception {
		retask("<createSensor><sensorType>twitter</sensorType><serviceType>" + type + "</serviceType></createSensor>");
		ISensorData created;
		do {
			created = received.poll(10, TimeUnit.SECONDS);
		} while (!created.getValues().containsValue(type) || !SIXTH.NOTIFICATION.equals(created.getSensedModality()));
		int id = created.getID();
		retask("<configureSensor><sensor type='twitter." + type + "' id='" + id + "'><property name='frequency'>1</property>"
				+ "<property name='" + property + "'>" + value + "</property><property name='state'>on</property>"
				+ "</sensor></configureSensor>");
		return id;
	}

	private static void retask(String xml) {
		RetaskingMsg message = RetaskingMsg.retask(xml);
		message.setAdaptor(info);
		SIXTH.getDiscoveryHandler().getDiscovery("pass").getRetaskingService().retask(message);
	}

	/**
	 * The values of the sensor's readings by tweet text, once it has count of them and the
	 * readings pause for a second, or after 20 seconds
	 */
	private static Map<String, Map<String, String>> readings(int id, int count) throws Exception {
		Map<String, Map<String, String>> tweets = new TreeMap<String, Map<String, String>>();
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			ISensorData data = received.poll(1, TimeUnit.SECONDS);
			if (data == null && tweets.size() >= count) {
				break;
			}
			if (data != null && data.getID() == id && data.getValues().containsKey("twitter.text")) {
				tweets.put(data.getValues().get("twitter.text"), data.getValues());
			}
		}
		return tweets;
	}
}
