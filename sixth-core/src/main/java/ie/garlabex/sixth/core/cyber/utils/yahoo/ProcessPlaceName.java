package ie.garlabex.sixth.core.cyber.utils.yahoo;

/**
 * Prepares a place name for the query string of a geocode request.
 */
public class ProcessPlaceName {

	private String placeName;

	public ProcessPlaceName(String placeName){
		this.placeName = placeName;
	}

	/**
	 * Trims the name and turns each run of whitespace into '+', the query string's space:
	 * " New  York " gives "New+York".
	 * @return the name, ready for the URL
	 */
	public String removeSpaces(){
		return placeName.trim().replaceAll("\\s+", "+");
	}
}
