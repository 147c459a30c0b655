/*
 * Wraps another discovery and forwards each of the seven IDiscovery calls to it unchanged, handing
 * back the wrapped instance's own services and node map.
 */
package ie.garlabex.sixth.core.discovery;

import ie.garlabex.sixth.core.adaptor.IAdaptor;

import java.util.Map;

public class ProxyDiscovery implements IDiscovery {
	
	private IDiscovery discovery;
	
	private String pass;
	
	/**
	 * The services handed out are shared with the wrapped discovery, so adaptors registered or
	 * nodes added through either one are visible through both.
	 */
	public ProxyDiscovery(IDiscovery discovery, String pass) {
		this.discovery = discovery;
		this.pass = pass;
	}

	@Override
	public void registerAdaptor(IAdaptor adaptor) {
		discovery.registerAdaptor(adaptor);
	}

	@Override
	public INodeDiscovery getNodeDiscovery() {
		return discovery.getNodeDiscovery();
	}

	@Override
	public IRetaskingService getRetaskingService() {
		return discovery.getRetaskingService();
	}

	@Override
	public Map<String, ISIXTHNode> getSIXTHNodes() {
		return discovery.getSIXTHNodes();
	}

	@Override
	public ISIXTHNode getLocalNode() {
		return discovery.getLocalNode();
	}

	@Override
	public IDataAccess getDataAccess() {
		return discovery.getDataAccess();
	}

	@Override
	public IAdaptorAccess getAdaptorAccess() {
		return discovery.getAdaptorAccess();
	}

}
