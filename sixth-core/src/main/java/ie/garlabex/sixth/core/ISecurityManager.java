/*
 * Declares a yes-or-no check of one credential string.
 */
package ie.garlabex.sixth.core;

public interface ISecurityManager {

	
	public boolean credentialsSatisfy(String cred);
	
}
