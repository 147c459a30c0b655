package ie.garlabex.sixth.service.adaptor.klout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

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
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import stubs.Stubs;

/**
 * The klout pipe adaptor driven by the retasking messages that an application sends
 * (buildingblocks: AbstractApplication.createPipe, Pipe.task), against the Klout stand-in.
 */
public class KloutPipeAdaptorTest {

	private static HttpServer server;
	private static KloutPipeAdaptor adaptor;
	private static List<ISensorData> received = new Vector<ISensorData>();

	@BeforeClass
	public static void start() throws Exception {
		server = Stubs.start(0);
		Stubs.apply(server);
		TestFramework.context().registerService(IDataReceiver.class, new IDataReceiver() {
			public void receive(ISensorData data) {
				received.add(data);
			}

			public String getCredentials() {
				return "pass";
			}

			public void unregister() {
			}
		}, null);
		adaptor = new KloutPipeAdaptor(TestFramework.context(), "klout");
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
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
	 * "pipe created" notification carries, as AbstractApplication.receive reads it.
	 */
	private static int createPipe(String serviceName) {
		received.clear();
		retask("<createPipe><serviceType>klout</serviceType><pipeType>fuser</pipeType><serviceName>"
				+ serviceName + "</serviceName></createPipe>");
		for (ISensorData data : received) {
			if (data.getReadingType().equalsIgnoreCase("New") && "pipe created".equals(data.getValue("notification"))) {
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
	public void scorePipeAddsTheAuthorsKloutScoreToEachReading() {
		int pipeId = createPipe("Twitter_KloutScore");
		assertNotEquals(0, pipeId);
		task(pipeId, "twitter.user.screenName");

		ISensorData fused = findPipe(pipeId).pipeData(tweet("example_user"));

		assertEquals("54.31", fused.getValue("klout.score"));
		assertEquals("River rising fast", fused.getValue("twitter.text"));
	}

	@Test
	public void readingsPassUnchangedWithoutTaskingOrKloutUser() {
		int untasked = createPipe("Twitter_KloutTopics");
		int tasked = createPipe("Twitter_KloutTopics");
		assertNotEquals(untasked, tasked);
		task(0, "twitter.user.screenName");
		task(tasked, "twitter.user.screenName");

		assertEquals(2, findPipe(untasked).pipeData(tweet("aberwyn")).getValues().size());
		assertEquals(2, findPipe(tasked).pipeData(tweet("nobody_known")).getValues().size());
		assertNotNull(findPipe(tasked).pipeData(tweet("aberwyn")).getValue("klout.topics.0"));
	}
}
