package ie.garlabex.sixth.service.adaptor.alchemy;

import ie.garlabex.sixth.core.adaptor.IAdaptor;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	private IAdaptor adaptor;

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		// "alchemy" is the adaptor type that applications create their pipes on.
		adaptor = new AlchemyPipeAdaptor(bundleContext, "alchemy");
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		adaptor.unregister();
	}

}
