package application;

import static org.junit.Assert.assertTrue;

import buildingblocks.AbstractApplication;
import buildingblocks.DiscoveryReceiver;
import buildingblocks.Infrastructure;
import buildingblocks.Network;
import buildingblocks.Sensor;

import ie.garlabex.sixth.core.TestFramework;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

import stubs.Stubs;

/**
 * An application's networks and infrastructures on the twitter adaptor: the base sensor, created
 * and configured through the adaptor's NetworkAbstraction or InfrastructureAbstraction, brings the
 * tweets of its invariant back to the network or infrastructure. No "basic" pipe adaptor is here,
 * so no sensor creators join them.
 */
public class NetworksTest {

	private static BundleContext context;

	@BeforeClass
	public static void start() throws Exception {
		Stubs.apply(Stubs.start(0));
		for (String key : new String[] { "consumerKey", "consumerSecret", "accessToken", "accessTokenSecret" }) {
			System.setProperty("twitter4j.oauth." + key, "stand-in");
		}
		context = TestFramework.context();
		new DiscoveryReceiver(context);
		new ie.garlabex.sixth.adaptor.twitterv2.Activator().start(context);
	}

	@Test
	public void locationNetworkGetsTweetsOfItsPlace() throws Exception {
		final List<String> texts = new CopyOnWriteArrayList<String>();
		new AbstractApplication(context) {
			protected void setup() {
				// a place name with a comma is no lat,lon
				Network network = createLocationFocusedNetwork("twitter", "Dublin, Ireland");
				network.generateUsers();
				network.start();
			}

			public void respondToData(Sensor sensor, ISensorData data) {
				if (sensor instanceof Network && data.getValues().containsKey("twitter.text")) {
					texts.add(data.getValues().get("twitter.text"));
				}
			}
		};
		// the base sensor sends at the network's frequency, 60 seconds
		for (int i = 0; i < 240 && texts.isEmpty(); i++) {
			Thread.sleep(500);
		}
		assertTrue(texts.toString(), !texts.isEmpty() && texts.get(0).contains("Liffey"));
	}

	@Test
	public void entityInfrastructureGetsTweetsOnItsInvariant() throws Exception {
		final List<String> texts = new CopyOnWriteArrayList<String>();
		new AbstractApplication(context) {
			protected void setup() {
				Infrastructure infrastructure = createEntityFocusedInfrastructure("twitter", "ebola");
				infrastructure.generateLocations("worldweather");
				infrastructure.generateUsers();
				infrastructure.start();
			}

			public void respondToData(Sensor sensor, ISensorData data) {
				if (sensor instanceof Infrastructure && data.getValues().containsKey("twitter.text")) {
					texts.add(data.getValues().get("twitter.text"));
				}
			}
		};
		for (int i = 0; i < 40 && texts.isEmpty(); i++) {
			Thread.sleep(500);
		}
		assertTrue(texts.toString(), !texts.isEmpty() && texts.get(0).toLowerCase().contains("ebola"));
	}
}
