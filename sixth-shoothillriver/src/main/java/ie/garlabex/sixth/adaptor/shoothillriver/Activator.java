/*
 * Builds the river adaptor under the type "shoothillriver" when the OSGi bundle starts, and
 * unregisters it when the bundle stops.
 */
package ie.garlabex.sixth.adaptor.shoothillriver;

import ie.garlabex.sixth.core.adaptor.IAdaptor;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator
{
	/**
	 * Kept so that stop unregisters the same instance that start built.
	 */
	private IAdaptor adaptor;
	
	public void start(BundleContext bundleContext)
	{
		adaptor = new ShoothillRiverAdaptor(bundleContext, "shoothillriver");
	}

	public void stop(BundleContext context) throws Exception
	{
		adaptor.unregister();
	}
}
