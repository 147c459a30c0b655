package ie.garlabex.sixth.core.discovery;

public interface IDiscoveryHandler {
	
	/**
	 * Returns the discovery instance for the given node address.
	 */
	public IDiscovery getDiscovery(String address)  ;

}
