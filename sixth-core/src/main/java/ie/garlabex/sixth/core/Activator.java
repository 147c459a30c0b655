package ie.garlabex.sixth.core;

import ie.garlabex.sixth.core.databroker.CoreDataBroker;
import ie.garlabex.sixth.core.databroker.IDataBroker;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/***
 * Creates the data broker on load and nullifies it on exit
 *
 */
public final class Activator implements BundleActivator
{
	/**
	 * Static so other classes can reach it through getContext(); it is null before start and again
	 * after stop.
	 */
	private static BundleContext context;
	private IDataBroker db;

	/***
	 * Returns a reference to the execution context
	 *
	 * @return A reference to the execution context
	 */
	public static BundleContext getContext()
	{
		return context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext bundleContext)
	{
		Activator.context = bundleContext;
		// Reads the static field set on the line above, so that assignment must come first.
		db = new CoreDataBroker(context);
	}// end start()

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext bundleContext) throws Exception
	{
		Activator.context = null;
		db = null;
	}
}
