package ie.garlabex.sixth.service.adaptor.klout;

import ie.garlabex.sixth.core.cyber.utils.UrlRequester;
import ie.garlabex.sixth.core.cyber.utils.parsers.XmlToMapConverter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ResourceManager  {
	private int callsPerRequest = 2;
	private int maxCallsPerSecond = 10;
	/**
	 * 200,000,000 ns is 200 ms. One getData call can make two requests (identity plus data), so 2
	 * requests per 0.2 s keeps to 10 per second.
	 */
	private long nanoTimeBetweenCalls = 200000000L;
	private long lastCallTime = 0;

	private Map<String, String> kloutidentities;

	private final String API_KEY = "key=YOUR_KLOUT_API_KEY";

	private final String API_URL = System.getProperty("sixth.klout.url", "http://api.klout.com/v2");

	private UrlRequester urlRequester;
	private XmlToMapConverter converter;

	public ResourceManager() {
		this.urlRequester = new UrlRequester();
		this.converter = new XmlToMapConverter();
		kloutidentities = new HashMap<String, String>();
	}

	public synchronized Map<String, String> getData(String type, String modalityValue) {
		long difference = System.nanoTime() - getLastCallTime();
		if (difference < nanoTimeBetweenCalls) {
			System.out.println("waiting");
			try {
				// The conversion truncates to whole milliseconds, so 150,700,000 ns becomes a 150
				// ms sleep.
				long wait = TimeUnit.MILLISECONDS.convert(nanoTimeBetweenCalls
						- difference, TimeUnit.NANOSECONDS);
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// The time is stamped after any wait and before the request, so the next caller measures
		// its gap from this call. This also happens for an unknown type, which makes no request.
		setLastCallTime(System.nanoTime());

		if (type.equalsIgnoreCase("Twitter_KloutScore")) {
			return getKloutScore(modalityValue);

		} else if (type.equalsIgnoreCase("Twitter_KloutInfluence")) {
			return getKloutInfluenceData(modalityValue);
		}else if (type.equalsIgnoreCase("Twitter_KloutTopics")) {
			return getKloutTopicData(modalityValue);
		}

		// Type names are compared case-insensitively and must match the pipe service names.
		return null;
	}

	private synchronized long getLastCallTime() {
		return lastCallTime;
	}

	private synchronized void setLastCallTime(long lastCallTime) {
		this.lastCallTime = lastCallTime;
	}

	/**
	 * Requests the Klout score for the screen name. The Klout user id for the
	 * screen name is resolved first, unless it is already cached.
	 * 
	 * @param screenname
	 * @return the parsed response
	 */
	private Map<String, String> getKloutScore(String screenname) {
		StringBuilder builder = new StringBuilder();
		builder.append(API_URL).append("/user.json/")
				.append(getKloutIdentity(screenname)).append("/score?")
				.append(API_KEY);
		return converter.parse(urlRequester.makeRequest(builder.toString()));
	}
	
	private Map<String, String> getKloutTopicData(String screenname) {
		StringBuilder builder = new StringBuilder();
		builder.append(API_URL).append("/user.json/")
				.append(getKloutIdentity(screenname)).append("/topics?")
				.append(API_KEY);
		return converter.parse(urlRequester.makeRequest(builder.toString()));
	}
	
	private Map<String, String> getKloutInfluenceData(String screenname) {
		StringBuilder builder = new StringBuilder();
		builder.append(API_URL).append("/user.json/")
				.append(getKloutIdentity(screenname)).append("/influence?")
				.append(API_KEY);
		return converter.parse(urlRequester.makeRequest(builder.toString()));
	}

	/**
	 * This method requests the KloutIdentity for the given Twitter username or
	 * id, caching the result
	 * 
	 * @param twitterUserName_or_id
	 * @return the Klout ID for the Username or ID that has been passed to the
	 *         method
	 */
	private String getKloutIdentity(String twitterUserName_or_id) {
		if (kloutidentities.containsKey(twitterUserName_or_id)) {
			return kloutidentities.get(twitterUserName_or_id);
		} else {
			StringBuilder builder = new StringBuilder();
			builder.append(API_URL).append("/identity.json/twitter?screenName=")
					.append(twitterUserName_or_id).append("&")
					.append(API_KEY);
			Map<String, String> map = converter.parse(urlRequester
					.makeRequest(builder.toString()));
			kloutidentities.put(twitterUserName_or_id, map.get("id"));
			return map.get("id");
		}
	}

	
	/**
	 * Prints the Klout score of example_user, asked of the Klout API at the setting sixth.klout.url.
	 */
	public static void main(String[] args) {
		ResourceManager test = new ResourceManager();
		Map<String, String> dataMap = test.getKloutScore("example_user");

		for (Map.Entry<String, String> entry : dataMap.entrySet()) {
			System.out.println(entry.getKey() + ", " + entry.getValue());
		}
	}

}
