package buildingblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import application.MyDiscoveryReceiver;

import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.SensorStatus;
import ie.garlabex.sixth.core.TestFramework;
import ie.garlabex.sixth.core.adaptor.AbstractSensorAdaptor;
import ie.garlabex.sixth.core.adaptor.AdaptorInformation;
import ie.garlabex.sixth.core.sensor.NodeDescription;
import ie.garlabex.sixth.core.sensor.NodeProperty;
import ie.garlabex.sixth.core.sensor.SensorDescription;
import ie.garlabex.sixth.core.sensor.SensorNode;
import ie.garlabex.sixth.core.utils.ParseSensorProperties;

import org.junit.Test;
import org.osgi.framework.BundleContext;

public class DiscoveryReceiverTest {

	/**
	 * A sensor adaptor whose retasks create nothing, so that its sensors stay queued until the
	 * test announces their nodes. It keeps the last message that it was sent.
	 */
	static class QueueAdaptor extends AbstractSensorAdaptor {
		String retasked;

		QueueAdaptor(BundleContext context, String name) {
			super(context, name);
		}

		public boolean retask(RetaskingMsg msg) {
			retasked = (String) msg.getObject();
			return true;
		}

		public java.util.List<ie.garlabex.sixth.core.service.IPipeService> getPipeList(int[] pipeIDs) {
			return null;
		}

		public String getSpecification() {
			return "<adaptorDescription name='queue'><sensor type='entity' id='0000000'>"
					+ "<property name='keyword' type='String' /></sensor><output type='text'/></adaptorDescription>";
		}
	}

	@Test
	public void eachSensorCreationBindsOneQueuedSensor() throws Exception {
		BundleContext context = TestFramework.context();
		DiscoveryReceiver receiver = new DiscoveryReceiver(context);
		QueueAdaptor adaptor = new QueueAdaptor(context, "queue");
		Sensor first = AbstractApplication.createEntitySensor("queue");
		Network second = AbstractApplication.createEntityFocusedNetwork("queue", "flood");
		Sensor third = AbstractApplication.createEntitySensor("queue");

		// a replay of a sensor made before is no creation
		SensorNode earlier = new SensorNode(new NodeDescription(8, "queue"), adaptor);
		receiver.receive(new ie.garlabex.sixth.core.sensor.Sensor("entity:flood", earlier), SensorStatus.ON.toString());
		// a node's first sensor is its creation; its next modality is not
		SensorNode node = new SensorNode(new NodeDescription(7, "queue"), adaptor);
		node.sensorLookup(new SensorDescription("sixth.notification", 7, "queue"));
		node.sensorLookup(new SensorDescription("entity:flood", 7, "queue"));
		// a sensor that is its own network
		SensorNode network = new SensorNode(new NodeDescription(9, "queue"), adaptor) {
			{
				properties.put("networkid", new NodeProperty("9"));
			}
		};
		network.sensorLookup(new SensorDescription("sixth.notification", 9, "queue"));

		assertEquals(7, first.getID());
		assertEquals(9, second.getID());
		assertEquals(0, third.getID());
	}

	@Test
	public void messagesReachTheirAdaptorsWhole() throws Exception {
		BundleContext context = TestFramework.context();
		new DiscoveryReceiver(context);
		// an adaptor whose name has capitals gets the creation of its sensor
		QueueAdaptor river = new QueueAdaptor(context, "River");
		AbstractApplication.createEntitySensor("river");
		assertTrue(river.retasked, river.retasked.startsWith("<createSensor>"));
		// a new twitter entity sensor is configured with its keyword
		QueueAdaptor twitter = new QueueAdaptor(context, "twitter");
		new MyDiscoveryReceiver().receive(new SensorNode(new NodeDescription(4, "twitter"), twitter, "entity"), "NEW");
		ParseSensorProperties parser = new ParseSensorProperties();
		parser.parse(twitter.retasked);
		assertEquals("ebola", parser.getPropertyValue("twitter", "keyword"));
	}

	@Test
	public void nodeOfAPipeAdaptorEndsNothing() throws Exception {
		// the test's JVM goes on after the event
		new DiscoveryReceiver(TestFramework.context()).receive(new NodeDescription(5, "alchemy") {
			public AdaptorInformation getAdaptorInformation() {
				return new AdaptorInformation("alchemy", AdaptorInformation.PIPE_ADAPTOR);
			}
		}, SensorStatus.NEW.toString());
	}
}
