package ie.garlabex.sixth.core.cyber.utils;

/**
 * Turns text scraped from a page into forms that the XML responses can use.
 */
public class TextParser {

	/**
	 * Makes an XML element name of a piece of text: the text is trimmed, each run of characters
	 * that a name may not hold becomes '_', and a name that does not start with a letter or '_'
	 * gets a leading '_'. "Wind Speed (km/h)" gives "Wind_Speed_km_h_", "3pm" gives "_3pm" and a
	 * name that is already safe is returned as it is.
	 * @param text the text, such as a table cell's
	 * @return a legal XML element name
	 */
	public String makeXmlTagSafe(String text){
		String tag = text.trim().replaceAll("[^A-Za-z0-9_.-]+", "_");
		if(tag.isEmpty() || !(Character.isLetter(tag.charAt(0)) || tag.charAt(0) == '_')){
			tag = "_" + tag;
		}
		return tag;
	}
}
