/*
 * Ties a DiscoveryReceiver to the bundle's lifecycle. start builds one from the bundle context,
 * and stop unregisters that same instance, so stop relies on start having run.
 */
package evaluation;

import buildingblocks.DiscoveryReceiver;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	private DiscoveryReceiver discoveryReceiver;

	@Override
	public void start(BundleContext context) {
		this.discoveryReceiver = new DiscoveryReceiver(context);
	}

	@Override
	public void stop(BundleContext bundleContext) {
		this.discoveryReceiver.unregister();
	}

}
