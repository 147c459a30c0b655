/*
 * Runs one tweet's text through three chained text-analysis pipes. It checks the flattened,
 * alchemy-prefixed values each pipe adds, and that the original text passes through unchanged.
 */
package ie.garlabex.sixth.service.adaptor.alchemy;

import static ie.garlabex.sixth.core.TestFramework.createPipe;
import static ie.garlabex.sixth.core.TestFramework.pipe;
import static ie.garlabex.sixth.core.TestFramework.taskPipe;
import static org.junit.Assert.assertEquals;

import ie.garlabex.sixth.core.TestFramework;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.CyberSensorData;
import ie.garlabex.sixth.core.sensor.data.ISensorData;
import ie.garlabex.sixth.core.service.IPipeService;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The alchemy pipe adaptor driven by the retasking messages that an application sends
 * (buildingblocks: AbstractApplication.createPipe, Pipe.task), against the text-analysis stand-in.
 */
public class AlchemyPipeAdaptorTest {

	@BeforeClass
	public static void start() throws Exception {
		TestFramework.standIns();
		// One adaptor is registered for the whole class; every pipe in the test is created on its
		// type, "alchemy".
		new AlchemyPipeAdaptor(TestFramework.context(), "alchemy");
	}

	/**
	 * A pipe of the service, created and tasked with the tweet's text.
	 */
	private static IPipeService pipeOf(String serviceName) throws Exception {
		// Creating returns the pipe's id, which both the tasking with the twitter.text key and the
		// lookup use.
		int id = createPipe("alchemy", serviceName);
		taskPipe("alchemy", id, "twitter.text");
		return pipe(id);
	}

	@Test
	public void pipesAddTheSentimentKeywordsAndEntitiesOfEachTweetsText() throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		values.put("twitter.text", "River Severn rising: flood warning for the river at Shrewsbury");
		ISensorData tweet = new CyberSensorData("twitter", 7, "entity", values, "periodic", 1L, null);

		// Each pipe gets the previous pipe's output, so the last result holds the values of all
		// three.
		ISensorData fused = pipeOf("sentiment").pipeData(tweet);
		fused = pipeOf("KeywordExtraction").pipeData(fused);
		fused = pipeOf("EntityExtraction").pipeData(fused);

		assertEquals("negative", fused.getValue("alchemy.docSentiment.type"));
		assertEquals("river", fused.getValue("alchemy.keywords.0.text"));
		// Index 1 is the second entity in the answer's order.
		assertEquals("Shrewsbury", fused.getValue("alchemy.entities.1.text"));
		assertEquals("River Severn rising: flood warning for the river at Shrewsbury", fused.getValue("twitter.text"));
	}
}
