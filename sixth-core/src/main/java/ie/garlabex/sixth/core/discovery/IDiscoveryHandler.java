package ie.garlabex.sixth.core.discovery;

public interface IDiscoveryHandler {
	
	/**
	 * Returns the discovery instance for the given credential.
	 */
	public IDiscovery getDiscovery(String cred)  ;

}
