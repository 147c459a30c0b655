package ie.garlabex.sixth.core.receiver;

/**
 * IEventReceiver is the interface a class must implement in order to receive
 * events as strings.
 * 
 * 
 */
public interface IEventReceiver extends ICredentialedReceiver {

	/**
	 * Receive a new event.
	 * 
	 * @param event
	 *            - event
	 */
	public void receive(String event);
}
