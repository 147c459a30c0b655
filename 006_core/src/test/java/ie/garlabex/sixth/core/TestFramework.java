package ie.garlabex.sixth.core;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Test helper: one OSGi framework (Apache Felix) per test JVM, with the core's Activator started
 * on its system bundle context, as the core bundle starts in the program.
 */
public final class TestFramework {

	private static Framework framework;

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
}
