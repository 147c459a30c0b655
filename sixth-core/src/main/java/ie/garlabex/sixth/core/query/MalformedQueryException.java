/*
 * Checked exception with only the default constructor, so it carries no message.
 */
package ie.garlabex.sixth.core.query;

public class MalformedQueryException extends Exception {

	private static final long serialVersionUID = 4432986753402839898L;

}
