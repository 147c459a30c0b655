package ie.garlabex.sixth.service.adaptor.klout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import ie.garlabex.sixth.adaptor.twitterv2.TwitterAdaptor;
import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.SIXTH;
import ie.garlabex.sixth.core.TestFramework;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.CyberSensorData;
import ie.garlabex.sixth.core.receiver.IDataReceiver;
import ie.garlabex.sixth.core.sensor.data.ISensorData;
import ie.garlabex.sixth.core.service.IPipeAdaptor;
import ie.garlabex.sixth.core.service.IPipeService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

import buildingblocks.AbstractApplication;
import buildingblocks.DiscoveryReceiver;
import buildingblocks.Sensor;

import com.sun.net.httpserver.HttpServer;

import stubs.Stubs;

/**
 * The klout pipe adaptor made as its Activator makes it, against the Klout stand-in: applied by an
 * application to a twitter sensor, and driven by the retasking messages that an application
 * sends (AbstractApplication.createPipe, Pipe.task).
 */
public class KloutPipeAdaptorTest {

	private static HttpServer server;
	private static KloutPipeAdaptor adaptor;
	private static List<ISensorData> received = new Vector<ISensorData>();

	/**
	 * An application with a twitter sensor on "flood" and the Klout score pipe applied to it.
	 */
	static class FloodApplication extends AbstractApplication {
		BlockingQueue<ISensorData> readings;

		FloodApplication(BundleContext context) {
			super(context);
		}

		protected void setup() {
			readings = new LinkedBlockingQueue<ISensorData>();
			Sensor sensor = createEntitySensor("twitter");
			sensor.task("flood");
			sensor.applyPipe(createPipe("klout", "fuser", "Twitter_KloutScore"));
			sensor.start();
		}

		public void respondToData(Sensor sensor, ISensorData data) {
			readings.add(data);
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		server = Stubs.start(0);
		Stubs.apply(server);
		for (String key : new String[] { "consumerKey", "consumerSecret", "accessToken", "accessTokenSecret" }) {
			System.setProperty("twitter4j.oauth." + key, "stand-in");
		}
		BundleContext context = TestFramework.context();
		context.registerService(IDataReceiver.class, new IDataReceiver() {
			public void receive(ISensorData data) {
				received.add(data);
			}

			public String getCredentials() {
				return "pass";
			}

			public void unregister() {
			}
		}, null);
		new TwitterAdaptor(context, "twitter");
		adaptor = new KloutPipeAdaptor(context, "klout");
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Test
	public void applicationsTweetsCarryTheirAuthorsKloutScore() throws Exception {
		new DiscoveryReceiver(TestFramework.context());
		FloodApplication application = new FloodApplication(TestFramework.context());

		Map<String, String> scores = new TreeMap<String, String>();
		ISensorData data;
		while ((data = application.readings.poll(5, TimeUnit.SECONDS)) != null && scores.size() < 5) {
			if (data.getValue("twitter.text") != null) {
				scores.put(data.getValue("twitter.user.screenName"), data.getValue("klout.score"));
			}
		}
		assertEquals("{aberwyn=38.5, corkweather=62.9, hobartnews=66.2, londonlive=80.45, riverwatch=71.08}",
				scores.toString());
	}

	/**
	 * Sends a retasking message to the klout adaptor as DiscoveryReceiver.sendRetask does.
	 */
	private static void retask(String xml) {
		RetaskingMsg msg = RetaskingMsg.retask(xml);
		msg.setAdaptor(adaptor.getInfo());
		SIXTH.getDiscoveryHandler().getDiscovery("pass").getRetaskingService().retask(msg);
	}

	/**
	 * Creates a pipe as AbstractApplication.createPipe does and returns the id that the
	 * "pipe created" notification carries.
	 */
	private static int createPipe(String serviceName) {
		received.clear();
		retask("<createPipe><serviceType>klout</serviceType><pipeType>fuser</pipeType><serviceName>"
				+ serviceName + "</serviceName></createPipe>");
		for (ISensorData data : received) {
			if ("pipe created".equals(data.getValue("notification"))) {
				return data.getID();
			}
		}
		return 0;
	}

	private static void task(int pipeId, String modality) {
		retask("<configurePipe><service type='klout' id='" + pipeId + "'><property name='modality'>" + modality
				+ "</property></service></configurePipe>");
	}

	/**
	 * The pipe as a sensor applying the pipe id finds it: among the pipe adaptors in discovery.
	 */
	private static IPipeService findPipe(int pipeId) {
		for (IPipeAdaptor pipeAdaptor : SIXTH.getDiscoveryHandler().getDiscovery("pass").getAdaptorAccess().getPipeAdaptors()) {
			if (pipeAdaptor.getPipes().containsKey(pipeId)) {
				return pipeAdaptor.getPipe(pipeId);
			}
		}
		return null;
	}

	private static ISensorData tweet(String screenName) {
		Map<String, String> values = new HashMap<String, String>();
		values.put("twitter.text", "River rising fast");
		values.put("twitter.user.screenName", screenName);
		return new CyberSensorData("twitter", 7, "entity", values, "periodic", 1L, null);
	}

	@Test
	public void readingsPassUnchangedWithoutTaskingOrKloutUser() {
		int untasked = createPipe("Twitter_KloutTopics");
		int tasked = createPipe("Twitter_KloutTopics");
		assertNotEquals(untasked, tasked);
		task(0, "twitter.user.screenName");
		task(tasked, "twitter.user.screenName");

		assertEquals(2, findPipe(untasked).pipeData(tweet("aberwyn")).getValues().size());
		assertEquals(2, findPipe(tasked).pipeData(tweet("freetownhealth")).getValues().size());
		assertNotNull(findPipe(tasked).pipeData(tweet("aberwyn")).getValue("klout.topics.0"));
	}
}
