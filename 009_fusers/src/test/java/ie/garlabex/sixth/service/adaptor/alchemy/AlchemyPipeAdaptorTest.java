package ie.garlabex.sixth.service.adaptor.alchemy;

import static org.junit.Assert.assertEquals;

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
 * The alchemy pipe adaptor driven by the retasking messages that an application sends
 * (buildingblocks: AbstractApplication.createPipe, Pipe.task), against the text-analysis stand-in.
 */
public class AlchemyPipeAdaptorTest {

	private static HttpServer server;
	private static AlchemyPipeAdaptor adaptor;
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
		adaptor = new AlchemyPipeAdaptor(TestFramework.context(), "alchemy");
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	private static void retask(String xml) {
		RetaskingMsg msg = RetaskingMsg.retask(xml);
		msg.setAdaptor(adaptor.getInfo());
		SIXTH.getDiscoveryHandler().getDiscovery("pass").getRetaskingService().retask(msg);
	}

	/**
	 * Creates and tasks a pipe as AbstractApplication.createPipe and Pipe.task do, and returns it as
	 * a sensor applying the pipe id (from the "pipe created" notification) finds it in discovery.
	 */
	private static IPipeService createAndTask(String serviceName, String modality) {
		received.clear();
		retask("<createPipe><serviceType>alchemy</serviceType><pipeType>fuser</pipeType><serviceName>"
				+ serviceName + "</serviceName></createPipe>");
		int pipeId = 0;
		for (ISensorData data : received) {
			if ("pipe created".equals(data.getValue("notification"))) {
				pipeId = data.getID();
			}
		}
		retask("<configurePipe><service type='alchemy' id='" + pipeId + "'><property name='modality'>" + modality
				+ "</property></service></configurePipe>");
		for (IPipeAdaptor pipeAdaptor : SIXTH.getDiscoveryHandler().getDiscovery("pass").getAdaptorAccess().getPipeAdaptors()) {
			if (pipeAdaptor.getPipes().containsKey(pipeId)) {
				return pipeAdaptor.getPipe(pipeId);
			}
		}
		return null;
	}

	@Test
	public void pipesAddTheSentimentKeywordsAndEntitiesOfEachTweetsText() {
		Map<String, String> values = new HashMap<String, String>();
		values.put("twitter.text", "River Severn rising: flood warning for the river at Shrewsbury");
		ISensorData tweet = new CyberSensorData("twitter", 7, "entity", values, "periodic", 1L, null);

		ISensorData fused = createAndTask("sentiment", "twitter.text").pipeData(tweet);
		fused = createAndTask("KeywordExtraction", "twitter.text").pipeData(fused);
		fused = createAndTask("EntityExtraction", "twitter.text").pipeData(fused);

		assertEquals("negative", fused.getValue("alchemy.docSentiment.type"));
		assertEquals("river", fused.getValue("alchemy.keywords.0.text"));
		assertEquals("Shrewsbury", fused.getValue("alchemy.entities.1.text"));
		assertEquals("River Severn rising: flood warning for the river at Shrewsbury", fused.getValue("twitter.text"));
	}
}
