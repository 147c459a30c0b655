/*
 * Checked exception declared when a retasking message cannot be wrapped.
 */
package ie.garlabex.sixth.core.adaptor;

public class CannotWrapException extends Exception {
	private static final long serialVersionUID = 1L;

}
