package application;

import static org.junit.Assert.assertTrue;

import buildingblocks.DiscoveryReceiver;
import buildingblocks.Pipe;
import buildingblocks.Sensor;

import ie.garlabex.sixth.core.TestFramework;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.osgi.framework.BundleContext;

/**
 * The pipe evaluation application on the twitter adaptor, with its aggregator pipes from the
 * text-analysis adaptor (the stream's tweets on a keyword go to the sensors tasked when they are
 * fetched, so it has a JVM of its own).
 */
public class PipeEvaluationApplicationTest {

	@Test
	public void pipelineIsAppliedToTheSensor() throws Exception {
		TestFramework.standIns();
		BundleContext context = TestFramework.context();
		new DiscoveryReceiver(context);
		new ie.garlabex.sixth.adaptor.twitterv2.Activator().start(context);
		new ie.garlabex.sixth.service.adaptor.alchemy.Activator().start(context);
		final List<String> sentiments = new CopyOnWriteArrayList<String>();
		new PipeEvaluationApplication(context) {
			protected Pipe createEntityAggregatorPipe(String modality, String fuseBy) {
				return createFuserPipe("alchemy", fuseBy);
			}

			public void respondToData(Sensor sensor, ISensorData data) {
				if (data.getValues().containsKey("alchemy.docSentiment.type")) {
					sentiments.add(data.getValues().get("twitter.text"));
				}
			}
		};
		for (int i = 0; i < 40 && sentiments.isEmpty(); i++) {
			Thread.sleep(500);
		}
		assertTrue(sentiments.toString(), !sentiments.isEmpty() && sentiments.get(0).toLowerCase().contains("ebola"));
	}
}
