package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for Yahoo PlaceFinder (setting sixth.yahoo.url), as WoeidManager calls it:
 * GET /geocode?location=NAME, GET /geocode?location=LAT,+LON&amp;gflags=R (the nearest place) and
 * GET /geocode?woeid=N. It answers a PlaceFinder ResultSet from the places in yahoo-places.txt
 * (woeid|name|country|latitude|longitude); a name matches a place's name or its
 * "name, country", in any case.
 */
public class PlaceFinder implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = Stubs.query(exchange);
		String location = query.getOrDefault("location", "").trim();
		String[] found = null;
		double nearest = Double.MAX_VALUE;
		for (String line : Stubs.data("yahoo-places.txt")) {
			String[] place = line.split("\\|");
			if (query.containsKey("woeid")) {
				if (place[0].equals(query.get("woeid").trim())) {
					found = place;
				}
			} else if (query.getOrDefault("gflags", "").contains("R")) {
				String[] latlon = location.split(",");
				double dlat = Double.parseDouble(latlon[0].trim()) - Double.parseDouble(place[3]);
				double dlon = Double.parseDouble(latlon[1].trim()) - Double.parseDouble(place[4]);
				if (dlat * dlat + dlon * dlon < nearest) {
					nearest = dlat * dlat + dlon * dlon;
					found = place;
				}
			} else if (location.equalsIgnoreCase(place[1]) || location.equalsIgnoreCase(place[1] + ", " + place[2])) {
				found = place;
			}
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ResultSet version=\"1.0\">\n<Error>0</Error>\n"
				+ "<ErrorMessage>No error</ErrorMessage>\n<Found>" + (found == null ? 0 : 1) + "</Found>\n";
		if (found != null) {
			xml += "<Result>\n<latitude>" + found[3] + "</latitude>\n<longitude>" + found[4] + "</longitude>\n"
					+ "<line2>" + (found[1].equals(found[2]) ? "" : found[1]) + "</line2>\n<line4>" + found[2] + "</line4>\n"
					+ "<woeid>" + found[0] + "</woeid>\n</Result>\n";
		}
		Stubs.reply(exchange, 200, "text/xml", xml + "</ResultSet>\n");
	}
}
