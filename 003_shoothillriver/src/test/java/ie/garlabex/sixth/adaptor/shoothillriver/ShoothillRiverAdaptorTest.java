package ie.garlabex.sixth.adaptor.shoothillriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.SIXTH;
import ie.garlabex.sixth.core.TestFramework;
import ie.garlabex.sixth.core.receiver.IDataReceiver;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

import stubs.Stubs;

/**
 * The "shoothillriver" adaptor as the program starts it, against the river levels stand-in:
 * sensors are created and tasked with the retasking messages of buildingblocks' Sensor, and their
 * readings are taken from the core's data broker by an IDataReceiver.
 */
public class ShoothillRiverAdaptorTest {

	private static final List<ISensorData> readings = new ArrayList<>();

	@BeforeClass
	public static void startAdaptor() throws Exception {
		Stubs.apply(Stubs.start(0));
		BundleContext context = TestFramework.context();
		context.registerService(IDataReceiver.class, new IDataReceiver() {
			public void receive(ISensorData data) {
				synchronized (readings) {
					readings.add(data);
				}
			}

			public String getCredentials() {
				return SIXTH.PASS;
			}

			public void unregister() {
			}
		}, null);
		new Activator().start(context);
	}

	@Test
	public void entitySensorGetsTheFloodAlertsOfItsKeyword() throws Exception {
		int id = sensor("entity", "keyword", "WARNING");
		assertEquals(new HashSet<>(Arrays.asList("Monmouth", "Welsh Bridge")), values(id, "a.Name", 2));
	}

	@Test
	public void locationSensorGetsTheStationsOfItsArea() throws Exception {
		int id = sensor("location", "locationname", "Worcestershire");
		assertEquals(new HashSet<>(Arrays.asList("Bewdley", "Diglis")), values(id, "a.Name", 2));
	}

	@Test
	public void mainPrintsTheStationsServed() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			ShoothillRiverService.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		List<String> lines = Arrays.asList(printed.toString().split("\\R"));
		assertTrue(printed.toString(), lines.contains("8"));
		assertTrue(printed.toString(), printed.toString().contains("latitude:52.7085, longitude: -2.7595"));
	}

	/**
	 * Creates a sensor of the given type and tasks and starts it as buildingblocks' Sensor does;
	 * returns its id, which the adaptor announces in a sixth.notification reading.
	 */
	private static int sensor(String type, String property, String value) throws Exception {
		retask("<createSensor><sensorType>shoothillriver</sensorType><serviceType>" + type + "</serviceType></createSensor>");
		int id = 0;
		for (long end = System.currentTimeMillis() + 10000; id == 0 && System.currentTimeMillis() < end; Thread.sleep(100)) {
			synchronized (readings) {
				for (ISensorData data : readings) {
					if (data.getSensedModality().equals(SIXTH.NOTIFICATION) && type.equals(data.getValues().get("sensorType"))) {
						id = data.getID();
						readings.remove(data);
						break;
					}
				}
			}
		}
		retask("<configureSensor><sensor type='shoothillriver." + type + "' id='" + id + "'><property name='frequency'>1</property>"
				+ "<property name='" + property + "'>" + value + "</property><property name='state'>on</property></sensor></configureSensor>");
		return id;
	}

	private static void retask(String xml) {
		RetaskingMsg message = RetaskingMsg.retask(xml);
		message.setAdaptor(SIXTH.getDiscoveryHandler().getDiscovery(SIXTH.PASS).getLocalNode().getSensorAdaptor("shoothillriver").getInfo());
		assertTrue(SIXTH.getDiscoveryHandler().getDiscovery(SIXTH.PASS).getRetaskingService().retask(message));
	}

	/**
	 * The values at key of the readings of sensor id, once there are at least count of them (30 s
	 * at most).
	 */
	private static Set<String> values(int id, String key, int count) throws InterruptedException {
		Set<String> values = new HashSet<>();
		for (long end = System.currentTimeMillis() + 30000; values.size() < count && System.currentTimeMillis() < end; Thread.sleep(200)) {
			synchronized (readings) {
				for (ISensorData data : readings) {
					if (data.getID() == id) {
						values.add(data.getValues().get(key));
					}
				}
			}
		}
		return values;
	}
}
