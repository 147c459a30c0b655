package ie.garlabex.sixth.core.discovery;

import ie.garlabex.sixth.core.adaptor.AdaptorInformation;
import ie.garlabex.sixth.core.adaptor.IAdaptor;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * This is an implementation of the discovery interface.
 * An instance of this implementation is responsible for
 * managing the associated data access service, adaptor access service,
 * node discovery service and re-tasking service.
 * </p>
 */
public final class Discovery implements IDiscovery {
	private INodeDiscovery nodeAccess;
	
	private IDataAccess dataAccess;
	
	private IAdaptorAccess adaptorAccess;
	
	private IRetaskingService retasking;
	
	private ISIXTHNode localNode;
	
	private Map<String, ISIXTHNode> nodes;
	
	/**
	 * Creates a new instance of the discovery implementation.
	 * As well as creating an instance of the managed component
	 * it also creates a local node.
	 */
	public Discovery() {
		
		// Nodes are keyed by address, and the local node is entered under its own address.
		nodes = new HashMap<String, ISIXTHNode>();
		nodeAccess = new NodeDiscovery();
		// The access services hold this instance and read the node map on each call, so later
		// changes are visible without rebuilding them.
		adaptorAccess = new AdaptorAccess(this);
		dataAccess = new DataAccessService(this);
		retasking = new RetaskingService(this);
		localNode = new SIXTHNode(this, "localhost");
		
		// The node map always starts with the local node.
		nodes.put(localNode.getAddress(), localNode);
	}
	
	@Override
	public void registerAdaptor(IAdaptor adaptor) {
		
		AdaptorInformation info = adaptor.getInfo();
		
		// Only adaptors marked local are registered; all others are ignored here.
		if (info.isLocal()) {
			localNode.registerAdaptor(adaptor);
		}
	}
	
	@Override
	public INodeDiscovery getNodeDiscovery() {
		return nodeAccess;
	}

	@Override
	public IRetaskingService getRetaskingService() {
		return retasking;
	}

	@Override
	public Map<String, ISIXTHNode> getSIXTHNodes() {
		return nodes;
	}

	@Override
	public ISIXTHNode getLocalNode() {
		return localNode;
	}

	@Override
	public IDataAccess getDataAccess() {
		return dataAccess;
	}

	@Override
	public IAdaptorAccess getAdaptorAccess() {
		return adaptorAccess;
	}
	
	

	
	
}
