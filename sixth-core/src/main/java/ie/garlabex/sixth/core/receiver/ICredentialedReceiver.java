package ie.garlabex.sixth.core.receiver;

/**
 * Interface for all receivers.
 * 
 * 
 */
public interface ICredentialedReceiver {
	
	/**
	 * Get the receiver's credentials.
	 * @return - credentials
	 */
	public String getCredentials();

	/**
	 * Unregister this receiver.
	 */
	public void unregister();
}
