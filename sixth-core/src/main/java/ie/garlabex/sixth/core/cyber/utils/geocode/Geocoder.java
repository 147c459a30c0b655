package ie.garlabex.sixth.core.cyber.utils.geocode;

import ie.garlabex.sixth.core.cyber.utils.UrlRequester;
import ie.garlabex.sixth.core.cyber.utils.parsers.XmlToMapConverter;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Looks places up on a geocoding server that answers in XML. The server is the setting
 * sixth.geocoder.url. Its answers are flattened by XmlToMapConverter, so a search gives
 * searchresults.place.0.lat, .lon and .boundingbox (minlat,maxlat,minlon,maxlon) for several
 * results, or searchresults.place.lat for a single one, and a reverse lookup gives the address
 * under reversegeocode.addressparts, such as reversegeocode.addressparts.county.
 */
public class Geocoder {

	private static String url() {
		return System.getProperty("sixth.geocoder.url", "http://nominatim.openstreetmap.org");
	}

	/**
	 * Searches for a place by name.
	 * 
	 * @param place
	 * @return
	 */
	public static Map<String, String> geocode(String place) {
		String request = url() + "/search?format=xml&q=" + URLEncoder.encode(place, StandardCharsets.UTF_8);
		return new XmlToMapConverter().parse(new UrlRequester().makeRequest(request));
	}

	/**
	 * The path of the first place in a search's answer: indexed when it found several places.
	 * 
	 * @param locationMap
	 * @return
	 */
	public static String firstPlace(Map<String, String> locationMap) {
		return locationMap.containsKey("searchresults.place.0.lat") ? "searchresults.place.0" : "searchresults.place";
	}

	/**
	 * Finds the address of a point.
	 * 
	 * @param lat
	 * @param lon
	 * @return
	 */
	public static Map<String, String> reverseGeocode(String lat, String lon) {
		String request = url() + "/reverse?format=xml&lat=" + URLEncoder.encode(lat.trim(), StandardCharsets.UTF_8)
				+ "&lon=" + URLEncoder.encode(lon.trim(), StandardCharsets.UTF_8);
		return new XmlToMapConverter().parse(new UrlRequester().makeRequest(request));
	}
}
