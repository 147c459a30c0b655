/*
 * Ties the weather adaptor to the bundle's lifetime: start builds it with type "worldweather", and
 * stop unregisters it, which also ends its polling stream.
 */
package ie.garlabex.sixth.adaptor.worldweather;

import ie.garlabex.sixth.core.adaptor.IAdaptor;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	private IAdaptor adaptor;

	@Override
	public void start(final BundleContext bundleContext) {

		adaptor = new WorldWeatherAdaptor(bundleContext, "worldweather");
	}

	@Override
	public void stop(final BundleContext context) throws Exception {

		adaptor.unregister();
	}

}
