package ie.garlabex.sixth.core.discovery;

import ie.garlabex.sixth.core.adaptor.IAdaptor;

import java.util.Map;

/**
 * <p>
 * The interface for the node discovery service, access to the locally running core
 * node discovery as well as any other SIXTH nodes are provided by this 
 * instance's implementation.
 * </p>
 */
public interface IDiscovery {
	
	/**
	 * Known SIXTH nodes, keyed by node address.
	 */
	public Map<String, ISIXTHNode> getSIXTHNodes();
	
	public ISIXTHNode getLocalNode();
	
	public void registerAdaptor(IAdaptor adaptor);
	
	public INodeDiscovery getNodeDiscovery();
	
	public IRetaskingService getRetaskingService();
	
	public IDataAccess getDataAccess();
	
	public IAdaptorAccess getAdaptorAccess();
	
}
