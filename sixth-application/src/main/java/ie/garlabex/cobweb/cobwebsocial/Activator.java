/*
 * OSGi activator: start builds a DiscoveryReceiver and an App_Flooding from the bundle context;
 * stop unregisters only the receiver, since no App_Flooding reference is kept.
 */
package ie.garlabex.cobweb.cobwebsocial;

import application.App_Flooding;

import buildingblocks.DiscoveryReceiver;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	/** The Discovery Receiver object. */
	private DiscoveryReceiver discoveryReceiver;

	public void start(BundleContext context) throws Exception {
		discoveryReceiver = new DiscoveryReceiver(context);
		new App_Flooding(context);

	}

	/**
	 * Asked to stop by framework
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		// Requires start to have run first; otherwise the field is still null here.
		discoveryReceiver.unregister();

	}
}
