package ie.garlabex.sixth.core.adaptor;

import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.discovery.ISIXTHNode;

/**
 * Basic interface of an adaptor, describing the type of adaptor
 * and the way of interfacing with it.
 * 
 */
public interface IAdaptor {

	String getType();

	boolean retask(RetaskingMsg msg);

	String getSpecification() ;

	void unregister();

	AdaptorInformation getInfo();

	void attachNode(ISIXTHNode node);

	ISIXTHNode getNode();
	
}
