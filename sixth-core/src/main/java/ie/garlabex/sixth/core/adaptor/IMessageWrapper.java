/*
 * Turns a retasking message into an outgoing object, or throws CannotWrapException.
 */
package ie.garlabex.sixth.core.adaptor;

import ie.garlabex.sixth.core.RetaskingMsg;

public interface IMessageWrapper {

	Object wrapMessage(RetaskingMsg msg) throws CannotWrapException;

}
