/*
 * Bundle activator: on start it creates a DiscoveryReceiver and an App_Flooding for the bundle
 * context, and on stop it unregisters that receiver.
 */
package application;

import buildingblocks.DiscoveryReceiver;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator{

	private DiscoveryReceiver discoveryReceiver;
	
	public void start(BundleContext context) throws Exception {
		
		this.discoveryReceiver 	= new DiscoveryReceiver(context);
		new App_Flooding(context);
		
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		// This depends on start having run first to set the field.
		this.discoveryReceiver.unregister();
		
	}

}
