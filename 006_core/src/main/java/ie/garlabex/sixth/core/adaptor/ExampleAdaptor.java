package ie.garlabex.sixth.core.adaptor;

import ie.garlabex.sixth.core.RetaskingMsg;

import org.osgi.framework.BundleContext;

public class ExampleAdaptor extends AbstractSensorAdaptor {

	public ExampleAdaptor(BundleContext pBundleContext,String type) {
		super(pBundleContext,type);
	}


	public boolean retask(RetaskingMsg msg) {
		return false;
	}

	@Override
	public String getSpecification() {
		return null;
	}

}
