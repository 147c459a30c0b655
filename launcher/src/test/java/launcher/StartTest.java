/*
 * Boots Felix from launcher/config.properties with a separate cache directory and lets
 * AutoProcessor install and start the configured bundles. After waiting for start level 3, it
 * checks the number of active bundles. Through reflection on the core bundle's classes, it then
 * checks that each of five adaptor names appears among the registered sensor and pipe adaptors.
 * The framework and the HTTP server are stopped in finally, even when an assertion fails.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.felix.framework.Felix;
import org.apache.felix.main.AutoProcessor;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

import com.sun.net.httpserver.HttpServer;

import stubs.Stubs;

/**
 * The program's start as start.sh runs it: Felix with launcher/config.properties, the bundles
 * installed and started by Felix's launcher in their start levels, the settings pointing at the
 * stand-ins.
 */
public class StartTest {

	@Test
	public void bundlesStartAndAdaptorsRegister() throws Exception {
		HttpServer stubs = Stubs.start(0);
		Stubs.apply(stubs);
		for (String key : new String[] {"consumerKey", "consumerSecret", "accessToken", "accessTokenSecret"}) {
			System.setProperty("twitter4j.oauth." + key, "stand-in");
		}
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream("launcher/config.properties")) {
			properties.load(in);
		}
		Map<String, String> config = new HashMap<>();
		for (String name : properties.stringPropertyNames()) {
			config.put(name, properties.getProperty(name));
		}
		// Keeps this run's bundle cache under launcher/target, apart from any cache the
		// configuration names.
		config.put(Constants.FRAMEWORK_STORAGE, "launcher/target/test-felix-cache");
		Felix felix = new Felix(config);
		// init gives the framework a bundle context, which AutoProcessor needs to install and
		// start bundles before start raises the start level.
		felix.init();
		AutoProcessor.process(config, felix.getBundleContext());
		felix.start();
		try {
			BundleContext context = felix.getBundleContext();
			// the start level thread starts the bundles level by level
			long end = System.currentTimeMillis() + 60000;
			// Polls every 200 ms for up to 60 s; if level 3 is never reached the loop simply ends
			// and the count below fails.
			while (felix.adapt(org.osgi.framework.startlevel.FrameworkStartLevel.class).getStartLevel() < 3
					&& System.currentTimeMillis() < end) {
				Thread.sleep(200);
			}
			List<String> active = new ArrayList<>();
			Bundle core = null;
			for (Bundle bundle : context.getBundles()) {
				if (bundle.getState() == Bundle.ACTIVE) {
					active.add(bundle.getSymbolicName());
				}
				if ("sixth-core".equals(bundle.getSymbolicName())) {
					core = bundle;
				}
			}
			// getBundles includes the system bundle, which is ACTIVE too, so it is counted among
			// the 8.
			assertEquals(8, active.size());

			// The inner call invokes the static getDiscoveryHandler with a null target; its result
			// becomes the target of getDiscovery.
			Object discovery = call(core, "ie.garlabex.sixth.core.discovery.IDiscoveryHandler", "getDiscovery",
					call(core, "ie.garlabex.sixth.core.SIXTH", "getDiscoveryHandler", null));
			Object access = call(core, "ie.garlabex.sixth.core.discovery.IDiscovery", "getAdaptorAccess", discovery);
			List<String> adaptors = new ArrayList<>();
			for (String type : new String[] {"getSensorAdaptors", "getPipeAdaptors"}) {
				for (Object adaptor : (List<?>) call(core, "ie.garlabex.sixth.core.discovery.IAdaptorAccess", type, access)) {
					adaptors.add(adaptor.toString());
				}
			}
			for (String name : new String[] {"shoothillriver", "worldweather", "twitter", "klout", "alchemy"}) {
				assertTrue(name + " in " + adaptors, adaptors.toString().toLowerCase().contains(name));
			}
		} finally {
			felix.stop();
			felix.waitForStop(10000);
			stubs.stop(0);
		}
	}

	/**
	 * Calls a method of the core bundle's own classes: the test sees them only through the bundle.
	 */
	private static Object call(Bundle core, String type, String method, Object target) throws Exception {
		Class<?> cls = core.loadClass(type);
		// getDiscovery is the only method called here that takes an argument, a String.
		if (method.equals("getDiscovery")) {
			return cls.getMethod(method, String.class).invoke(target, "pass");
		}
		return cls.getMethod(method).invoke(target);
	}
}
