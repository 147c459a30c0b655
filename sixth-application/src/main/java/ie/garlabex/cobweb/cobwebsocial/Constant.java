package ie.garlabex.cobweb.cobwebsocial;

/**
 * Constant file, this could contain some useful constant that
 * help application.
 *
 */
public class Constant {

	/** current tweet full path and name */
	public final static String FN = "iT.xml";
}
