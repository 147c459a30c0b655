package ie.garlabex.sixth.core.cyber.utils.yahoo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Logger;

/**
 * Wraps calls to the Yahoo geocode REST API that map between coordinates, place names and woeids.
 * Each call blocks until the whole response has been read.
 */
public class WoeidManager {

	private final static Logger logger = Logger.getLogger(WoeidManager.class
			.getName());

	private final String yahooID = "YOUR_YAHOO_APP_ID";
	private String woeidRequestString = System.getProperty("sixth.yahoo.url", "http://where.yahooapis.com") + "/geocode?location=";
	private String placeNameRequestString = System.getProperty("sixth.yahoo.url", "http://where.yahooapis.com") + "/geocode?woeid=";
	/**
	 * Each conversion replaces these fields, so they only hold the URL and parser of the most
	 * recent call on this instance.
	 */
	private URL woeidRequestURL;
	private URL placeNameRequestURL;
	private YahooXMLResponseParser parser;

	/**
	 * Converts a latitude and longitude string into a woeid by making a REST
	 * call to the yahoo geocode API
	 * 
	 * @param latitude
	 *            string
	 * @param longitude
	 *            string
	 * @return woeid int
	 */
	public int convertCoordinatesToWoeid(String latitude, String longitude) {

		// Trimming keeps stray whitespace out of the unencoded URL. A null argument throws
		// NullPointerException here.
		latitude = latitude.trim();
		longitude = longitude.trim();
		logger.info("trying to convert coordinates: latitude=" + latitude
				+ ", longitude=" + longitude);

		String response = "";

		// format the request string
		String place = latitude + ",+" + longitude + "&gflags=R";
		// For latitude "53.3" and longitude "-6.2" this gives
		// "...location=53.3,+-6.2&gflags=R&appid=..." with the coordinates passed as one location
		// value.
		String url = formatURL(woeidRequestString, place);

		// On MalformedURLException or IOException the trace is printed and parsing still runs on
		// whatever was read, possibly an empty string.
		try {
			// set up the URL connection
			System.out.println("url: " + url);
			woeidRequestURL = new URL(url);

			URLConnection urlConnection = woeidRequestURL.openConnection();
			urlConnection.setDoInput(true);
			InputStream inStream = urlConnection.getInputStream();

			// read the whole response into a single string
			BufferedReader input = new BufferedReader(new InputStreamReader(
					inStream));

			String output = "";
			// readLine drops line terminators, so "<a>\n<b>" becomes "<a><b>".
			// Closing the reader closes the connection's stream, also when a read fails.
			try (input) {
				while ((output = input.readLine()) != null) {
					response += output;
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		logger.info("about to parse: " + response);
		// parse the response
		parser = new YahooXMLResponseParser(response);
		parser.parseXML();

		// get the woeid
		String responseString = parser.getWoeid();

		// Both a missing woeid and "?" map to -1. Any other non-numeric value makes
		// Integer.parseInt throw NumberFormatException to the caller.
		if (responseString == null || responseString.equalsIgnoreCase("?")) {
			return -1;
		} else {
			logger.info("woeid: " + responseString);
			return Integer.parseInt(responseString);
		}
	}

	/**
	 * Converts a placename into its corresponding woeid
	 * 
	 * @param placeName
	 *            string
	 * @return woeid int
	 */
	public int convertPlaceNameToWoeid(String placeName) {

		String response = "";

		// format the placename
		ProcessPlaceName process = new ProcessPlaceName(placeName);
		// The name is concatenated into the URL without encoding, so it goes through removeSpaces
		// first.
		placeName = process.removeSpaces();

		// format the request string
		String url = formatURL(woeidRequestString, placeName);

		try {
			// set up the URL connection
			woeidRequestURL = new URL(url);

			URLConnection urlConnection = woeidRequestURL.openConnection();
			urlConnection.setDoInput(true);
			InputStream inStream = urlConnection.getInputStream();

			// read the whole response into a single string
			BufferedReader input = new BufferedReader(new InputStreamReader(
					inStream));

			String output = "";
			try (input) {
				while ((output = input.readLine()) != null) {
					response += output;
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// parse the response
		parser = new YahooXMLResponseParser(response);
		parser.parseXML();

		// get the woeid
		String responseString = parser.getWoeid();

		// Returns -1 for a missing woeid, for "?" and for any woeid that is not a valid int.
		if (responseString == null || responseString.equalsIgnoreCase("?")) {
			return -1;
		} else {
			try {
				return Integer.parseInt(responseString);
			} catch (NumberFormatException e) {
				return -1;
			}
		}
	}

	/**
	 * Converts a woeid to lat/long by making a rest call to the yahoo geocode
	 * API
	 * 
	 * @param woeid
	 *            int
	 * @return lat/long string "latitude,longitude"
	 */
	public String convertWoeidToLatlong(int woeid) {

		String woeidString = Integer.toString(woeid);
		String response = "";

		// format the request string
		String url = formatURL(placeNameRequestString, woeidString);

		try {
			// set up the URL connection
			placeNameRequestURL = new URL(url);

			URLConnection urlConnection = placeNameRequestURL.openConnection();
			urlConnection.setDoInput(true);
			InputStream inStream = urlConnection.getInputStream();

			// read the whole response into a single string
			BufferedReader input = new BufferedReader(new InputStreamReader(
					inStream));

			String output = "";
			try (input) {
				while ((output = input.readLine()) != null) {
					response += output;
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// parse the response
		parser = new YahooXMLResponseParser(response);
		parser.parseXML();

		// get the coordinates
		return parser.getLatitude() + "," + parser.getLongitude();

	}

	/**
	 * Converts a woeid to a place name by making a rest call to the yahoo
	 * geocode API
	 * 
	 * @param woeid
	 *            int
	 * @return place name string
	 */
	public String convertWoeidToPlaceName(int woeid) {

		String woeidString = Integer.toString(woeid);
		String response = "";

		// format the request string
		String url = formatURL(placeNameRequestString, woeidString);

		try {
			// set up the URL connection
			placeNameRequestURL = new URL(url);

			URLConnection urlConnection = placeNameRequestURL.openConnection();
			urlConnection.setDoInput(true);
			InputStream inStream = urlConnection.getInputStream();

			// read the whole response into a single string
			BufferedReader input = new BufferedReader(new InputStreamReader(
					inStream));

			String output = "";
			try (input) {
				while ((output = input.readLine()) != null) {
					response += output;
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// parse the response
		parser = new YahooXMLResponseParser(response);
		parser.parseXML();

		// get the placename
		return parser.getPlaceName();

	}

	/*
	 * Formats the given number or place into the url and adds the required yahoo APPID
	 */
	private String formatURL(String request, String input) {

		// The appid is always the last parameter. The input is not URL-encoded, so callers must
		// pass URL-safe text.
		return request
				+ input + "&appid=" + yahooID;
	}

	public static void main(String[] args) {
		WoeidManager manager = new WoeidManager();

		logger.info("Converting placename to Woeid returns: "
				+ manager.convertPlaceNameToWoeid("Ireland"));
	}
}
