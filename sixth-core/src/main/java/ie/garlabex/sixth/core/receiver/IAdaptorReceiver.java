package ie.garlabex.sixth.core.receiver;

import ie.garlabex.sixth.core.adaptor.AdaptorInformation;

/**
 * Interface for receiving {@link AdaptorInformation}.
 * 
 * 
 */
public interface IAdaptorReceiver extends ICredentialedReceiver {
	/**
	 * Receive a {@link AdaptorInformation} object.
	 * 
	 * @param adaptor
	 *            - status information
	 * @param prefix
	 *            - system prefix
	 */
	public void receive(AdaptorInformation adaptor, String prefix);
}
