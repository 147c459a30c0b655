package ie.garlabex.sixth.core.receiver;

import ie.garlabex.sixth.core.RetaskingMsg;

/**
 * Interface for receiving {@link RetaskingMsg} messages.
 * 
 * 
 */
public interface IRetaskingReceiver extends ICredentialedReceiver {
	/**
	 * Receive a {@link RetaskingMsg} object.
	 * 
	 * @param msg
	 *            - message
	 */
	public void receive(RetaskingMsg msg);
}
