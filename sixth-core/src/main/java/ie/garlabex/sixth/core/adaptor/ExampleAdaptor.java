/*
 * Minimal concrete sensor adaptor that inherits all node, data and receiver handling, and answers
 * the abstract methods with stubs: retasking is refused, and there is no specification and no pipe
 * list.
 */
package ie.garlabex.sixth.core.adaptor;

import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.service.IPipeService;

import java.util.List;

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

	@Override
	public List<IPipeService> getPipeList(int[] pipeIDs) {
		return null;
	}

}
