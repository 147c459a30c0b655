/*
 * Checked exception declared when message translation cannot interpret its input.
 */
package ie.garlabex.sixth.core.adaptor;

public class UnknownDataTypeException extends Exception {
	private static final long serialVersionUID = 8891153351386785189L;

}
