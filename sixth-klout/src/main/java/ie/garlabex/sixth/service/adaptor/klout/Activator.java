/*
 * Bundle lifecycle hook: start builds the klout pipe adaptor, which registers its own factory, and
 * stop unregisters that adaptor.
 */
package ie.garlabex.sixth.service.adaptor.klout;

import ie.garlabex.sixth.core.adaptor.IAdaptor;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	private IAdaptor adaptor;
	
	@Override
	public void start(BundleContext bundleContext) throws Exception {
		adaptor = new KloutPipeAdaptor(bundleContext, "klout");

	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		// Assumes start ran first, since adaptor is only set there.
		adaptor.unregister();

	}

}
