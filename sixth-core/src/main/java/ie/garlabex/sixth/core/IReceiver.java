/*
 * Declares one method that takes a credentialed receiver as input.
 */
package ie.garlabex.sixth.core;

import ie.garlabex.sixth.core.receiver.ICredentialedReceiver;

public interface IReceiver {
	public void receive(ICredentialedReceiver receiver);
}
