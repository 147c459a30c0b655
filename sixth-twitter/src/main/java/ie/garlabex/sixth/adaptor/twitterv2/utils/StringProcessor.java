package ie.garlabex.sixth.adaptor.twitterv2.utils;

/**
 * Makes text safe to write between XML tags.
 */
public class StringProcessor {

	/**
	 * Replaces the characters that XML reserves with their entities
	 * 
	 * @param text
	 * @return escaped text
	 */
	public String forXML(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
