/*
 * Declares a single callback that interprets a raw message string.
 */
package ie.garlabex.sixth.core;

public interface IConnectionMechanism {
	public void interpret(String message);
}
