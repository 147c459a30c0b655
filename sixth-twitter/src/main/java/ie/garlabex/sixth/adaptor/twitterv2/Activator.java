/*
 * Makes a TwitterAdaptor named "twitter" when the bundle starts, and unregisters it on stop, which
 * also shuts down its polling stream.
 */
package ie.garlabex.sixth.adaptor.twitterv2;

import ie.garlabex.sixth.core.adaptor.IAdaptor;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator
{
	private IAdaptor adaptor;

	public void start(BundleContext bundleContext)
	{
		adaptor = new TwitterAdaptor(bundleContext, "twitter");
	}

	public void stop(BundleContext context) throws Exception
	{
		adaptor.unregister();
	}
}
