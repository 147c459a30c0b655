/*
 * Fetches one day of weather from the weather.ashx service, either by place name or by latitude
 * and longitude, and returns the XML reply flattened into a string map. Both lookups build the URL
 * from the base in the sixth.worldweather.url system property, falling back to the free v1
 * endpoint. They send it through UrlRequester and parse the reply with XmlToMapConverter. Only the
 * logger is shared, so each call stands alone.
 */
package ie.garlabex.sixth.adaptor.worldweather;

import ie.garlabex.sixth.core.cyber.utils.UrlRequester;
import ie.garlabex.sixth.core.cyber.utils.parsers.XmlToMapConverter;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ResourceManager {
	
	 
	protected static Logger logger=Logger.getLogger(ResourceManager.class.getName());
	static {
		// The level is set to OFF once at class load, so the name lookup's info calls print
		// nothing unless the level is raised elsewhere.
		logger.setLevel(Level.OFF);
	}
	
	/**
	 * The name goes into the query URL-encoded. The response XML is flattened into a map keyed by
	 * dot-separated element paths, such as data.nearest_area.latitude.
	 */
	public static Map<String, String> getWeatherForLocation(String locationName) {
		// The place name is form-encoded. For example, "New York" becomes q=New+York, and a comma
		// inside a name becomes %2C.
		String url=System.getProperty("sixth.worldweather.url", "http://api.worldweatheronline.com/free/v1")+"/weather.ashx?q="+URLEncoder.encode(locationName, StandardCharsets.UTF_8)+
				"&format=xml&num_of_days=1&includelocation=yes&key=YOUR_API_KEY";
		
		UrlRequester requester=new UrlRequester();
		String response=requester.makeRequest(url);
		
		logger.info("have response: "+response);
		
		XmlToMapConverter converter=new XmlToMapConverter();
		Map<String, String> responseMap=converter.parse(response);
		
		logger.info("have responseMap ... "+responseMap.size());
		
		return responseMap;
	}
	
	/**
	 * The query is "latitude,longitude", each URL-encoded; for example, 42.5 and 1.5 give
	 * q=42.5,1.5. Unlike the name lookup, this one logs nothing.
	 */
	public static Map<String, String> getWeatherForLocation(String latitude, String longitude) {
		String url=System.getProperty("sixth.worldweather.url", "http://api.worldweatheronline.com/free/v1")+"/weather.ashx?q="+URLEncoder.encode(latitude, StandardCharsets.UTF_8)+","+URLEncoder.encode(longitude, StandardCharsets.UTF_8)+
				"&format=xml&num_of_days=1&includelocation=yes&key=YOUR_API_KEY";
		
		UrlRequester requester=new UrlRequester();
		String response=requester.makeRequest(url);
		
		XmlToMapConverter converter=new XmlToMapConverter();
		
		return converter.parse(response);
	}
	
	/**
	 * Runs the coordinate lookup twice for 42.5,1.5 and prints the nearest-area latitude and
	 * longitude from each reply; a key absent from a reply prints as null.
	 */
	public static void main(String[] args) {
		Map<String, String> responseMap=ResourceManager.getWeatherForLocation("42.5", "1.5");
		System.out.println("latitude: "+responseMap.get("data.nearest_area.latitude"));
		System.out.println("longitude: "+responseMap.get("data.nearest_area.longitude"));
		
		Map<String, String> responseMap2=ResourceManager.getWeatherForLocation("42.5", "1.5");
		System.out.println("latitude: "+responseMap2.get("data.nearest_area.latitude"));
		System.out.println("longitude: "+responseMap2.get("data.nearest_area.longitude"));
	}
}
