package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Twitter REST API (version 1.1) as twitter4j calls it: search/tweets.json
 * (q, geocode "lat,lon,radius" in km or mi, since_id) and statuses/user_timeline.json (user_id
 * or screen_name, since_id), answered from the tweets of tweets.tsv, newest first, in the JSON
 * that twitter4j parses. Each user is dated from the tweet it is sent with. OAuth headers are
 * ignored.
 */
public class Twitter implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = Stubs.query(exchange);
		long sinceId = Long.parseLong(query.getOrDefault("since_id", "0"));
		boolean search = path.endsWith("/search/tweets.json");
		if (!search && !path.endsWith("/statuses/user_timeline.json")) {
			Stubs.reply(exchange, 404, "application/json", "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist\"}]}");
			return;
		}
		List<String> statuses = new ArrayList<>();
		List<String> lines = Stubs.data("tweets.tsv");
		for (int i = lines.size() - 1; i >= 0; i--) {
			String[] t = lines.get(i).split("\t", -1);
			boolean match = Long.parseLong(t[0]) > sinceId;
			if (search) {
				String q = query.get("q");
				match &= q == null || t[8].toLowerCase().contains(q.toLowerCase());
				String geocode = query.get("geocode");
				if (geocode != null) {
					String[] g = geocode.split(",");
					double radius = Double.parseDouble(g[2].substring(0, g[2].length() - 2));
					if (g[2].endsWith("mi")) {
						radius *= 1.609344;
					}
					match &= !t[6].isEmpty() && distance(Double.parseDouble(g[0]), Double.parseDouble(g[1]),
							Double.parseDouble(t[6]), Double.parseDouble(t[7])) <= radius;
				}
			} else {
				match &= t[2].equals(query.get("user_id")) || t[3].equalsIgnoreCase(query.get("screen_name"));
			}
			if (match) {
				statuses.add(status(t));
			}
		}
		String body = "[" + String.join(",", statuses) + "]";
		if (search) {
			body = "{\"statuses\":" + body + ",\"search_metadata\":{\"count\":" + statuses.size() + "}}";
		}
		Stubs.reply(exchange, 200, "application/json", body);
	}

	/**
	 * The JSON of one tweet of the data file.
	 */
	private static String status(String[] t) {
		String user = "{\"id\":" + t[2] + ",\"id_str\":\"" + t[2] + "\",\"screen_name\":" + json(t[3])
				+ ",\"name\":" + json(t[4]) + ",\"location\":" + json(t[5]) + ",\"created_at\":\"" + t[1]
				+ "\",\"lang\":\"en\",\"profile_image_url\":\"\"}";
		String coordinates = t[6].isEmpty() ? "null"
				: "{\"type\":\"Point\",\"coordinates\":[" + t[7] + "," + t[6] + "]}";
		return "{\"id\":" + t[0] + ",\"id_str\":\"" + t[0] + "\",\"created_at\":\"" + t[1] + "\",\"text\":"
				+ json(t[8]) + ",\"lang\":\"en\",\"source\":\"stubs\",\"coordinates\":" + coordinates
				+ ",\"user\":" + user + "}";
	}

	/**
	 * A JSON string literal of the text.
	 */
	private static String json(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/**
	 * Great-circle distance in km.
	 */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}
}
