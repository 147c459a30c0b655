package ie.garlabex.sixth.core;

import static org.junit.Assert.assertTrue;

import ie.garlabex.sixth.core.adaptor.IAdaptor;
import ie.garlabex.sixth.core.discovery.IDiscovery;
import ie.garlabex.sixth.core.receiver.IDataReceiver;
import ie.garlabex.sixth.core.sensor.data.ISensorData;
import ie.garlabex.sixth.core.service.IPipeAdaptor;
import ie.garlabex.sixth.core.service.IPipeService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

import stubs.Stubs;

/**
 * Test helper: one OSGi framework (Apache Felix) per test JVM, with the core's Activator started
 * on its system bundle context, as the core bundle starts in the program; the stand-ins; and the
 * retasking messages and readings through which applications drive adaptors.
 */
public final class TestFramework {

	private static Framework framework;

	private static boolean standIns;

	private static List<ISensorData> received;

	private TestFramework() {
	}

	/**
	 * The bundle context of the running framework, started on the first call.
	 */
	public static synchronized BundleContext context() throws Exception {
		if (framework == null) {
			Map<String, String> config = new HashMap<>();
			config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
			config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
			framework = new FrameworkFactory().newFramework(config);
			framework.start();
			new Activator().start(framework.getBundleContext());
		}
		return framework.getBundleContext();
	}

	/**
	 * Starts the stand-ins on the first call and points the settings at them, with placeholder
	 * OAuth credentials for twitter4j.
	 */
	public static synchronized void standIns() throws Exception {
		if (!standIns) {
			Stubs.apply(Stubs.start(0));
			for (String key : new String[] { "consumerKey", "consumerSecret", "accessToken", "accessTokenSecret" }) {
				System.setProperty("twitter4j.oauth." + key, "stand-in");
			}
			standIns = true;
		}
	}

	/**
	 * The readings that the core's data broker hands to an IDataReceiver registered on the first
	 * call.
	 */
	private static synchronized List<ISensorData> received() throws Exception {
		if (received == null) {
			received = new Vector<>();
			context().registerService(IDataReceiver.class, new IDataReceiver() {
				public void receive(ISensorData data) {
					received.add(data);
				}

				public String getCredentials() {
					return SIXTH.PASS;
				}

				public void unregister() {
				}
			}, null);
		}
		return received;
	}

	/**
	 * Sends a retasking message to the sensor or pipe adaptor of the given name through the core, as
	 * applications do, and asserts that it is taken.
	 */
	public static void retask(String adaptor, String xml) {
		IDiscovery discovery = SIXTH.getDiscoveryHandler().getDiscovery(SIXTH.PASS);
		IAdaptor found = discovery.getLocalNode().getSensorAdaptor(adaptor);
		RetaskingMsg message = RetaskingMsg.retask(xml);
		message.setAdaptor((found != null ? found : discovery.getLocalNode().getPipeAdaptor(adaptor)).getInfo());
		assertTrue(xml, discovery.getRetaskingService().retask(message));
	}

	/**
	 * Sends the message and returns the id of the sixth.notification reading, within 10 s, whose
	 * value at key is value.
	 */
	private static int created(String adaptor, String xml, String key, String value) throws Exception {
		List<ISensorData> received = received();
		received.clear();
		retask(adaptor, xml);
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			synchronized (received) {
				for (ISensorData data : received) {
					if (data.getSensedModality().equals(SIXTH.NOTIFICATION) && value.equals(data.getValues().get(key))) {
						return data.getID();
					}
				}
			}
		}
		throw new AssertionError("no notification of " + xml);
	}

	/**
	 * Creates a sensor of the type on the adaptor as buildingblocks' Sensor does; returns its id,
	 * which the adaptor announces in a sixth.notification reading.
	 */
	public static int createSensor(String adaptor, String type) throws Exception {
		return created(adaptor, "<createSensor><sensorType>" + adaptor + "</sensorType><serviceType>" + type + "</serviceType></createSensor>",
				"sensorType", type);
	}

	/**
	 * Configures the sensor with the given properties, name then value.
	 */
	public static void configureSensor(String adaptor, String type, int id, String... properties) {
		String xml = "<configureSensor><sensor type='" + adaptor + "." + type + "' id='" + id + "'>";
		for (int i = 0; i < properties.length; i += 2) {
			xml += "<property name='" + properties[i] + "'>" + properties[i + 1] + "</property>";
		}
		retask(adaptor, xml + "</sensor></configureSensor>");
	}

	/**
	 * Creates a sensor, tasks it with the property and starts it at a frequency of 1; returns its
	 * id.
	 */
	public static int sensor(String adaptor, String type, String property, String value) throws Exception {
		int id = createSensor(adaptor, type);
		configureSensor(adaptor, type, id, "frequency", "1", property, value, "state", "on");
		return id;
	}

	/**
	 * The latest reading of sensor id for each of its values at key, once there are count values
	 * and a second more has passed (60 s at most).
	 */
	public static Map<String, ISensorData> readings(int id, String key, int count) throws Exception {
		List<ISensorData> received = received();
		Map<String, ISensorData> readings = new TreeMap<>();
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(200);
			synchronized (received) {
				for (ISensorData data : received) {
					if (data.getID() == id && data.getValues().containsKey(key)) {
						readings.put(data.getValues().get(key), data);
					}
				}
			}
			if (readings.size() >= count) {
				end = Math.min(end, System.currentTimeMillis() + 1000);
			}
		}
		return readings;
	}

	/**
	 * The threads in the run method of the class (a stream's polling loop), once there are as many
	 * as expected (20 s at most).
	 */
	public static long threadsRunning(String className, long expected) throws InterruptedException {
		long count = -1;
		for (long end = System.currentTimeMillis() + 20000; count != expected && System.currentTimeMillis() < end; Thread.sleep(200)) {
			count = Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays.stream(thread.getStackTrace()).anyMatch(
					frame -> frame.getClassName().equals(className) && frame.getMethodName().equals("run"))).count();
		}
		return count;
	}

	/**
	 * Creates a fuser pipe of the service on the pipe adaptor as AbstractApplication.createPipe
	 * does; returns the id that the "pipe created" notification carries.
	 */
	public static int createPipe(String adaptor, String serviceName) throws Exception {
		return created(adaptor, "<createPipe><serviceType>" + adaptor + "</serviceType><pipeType>fuser</pipeType><serviceName>" + serviceName
				+ "</serviceName></createPipe>", "notification", "pipe created");
	}

	/**
	 * Tasks the pipe with the modality it fuses, as Pipe.task does.
	 */
	public static void taskPipe(String adaptor, int id, String modality) {
		retask(adaptor, "<configurePipe><service type='" + adaptor + "' id='" + id + "'><property name='modality'>" + modality
				+ "</property></service></configurePipe>");
	}

	/**
	 * The pipe as a sensor applying the pipe id finds it: among the pipe adaptors in discovery.
	 */
	public static IPipeService pipe(int id) {
		for (IPipeAdaptor adaptor : SIXTH.getDiscoveryHandler().getDiscovery(SIXTH.PASS).getAdaptorAccess().getPipeAdaptors()) {
			if (adaptor.getPipes().containsKey(id)) {
				return adaptor.getPipe(id);
			}
		}
		return null;
	}

	/**
	 * What the code prints on System.out.
	 */
	public static String printed(Runnable code) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			code.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/**
	 * The messages that the code logs to the logger of the given name.
	 */
	public static List<String> logged(String name, Runnable code) {
		List<String> messages = new Vector<>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				messages.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger logger = Logger.getLogger(name);
		logger.addHandler(handler);
		try {
			code.run();
		} finally {
			logger.removeHandler(handler);
		}
		return messages;
	}
}
