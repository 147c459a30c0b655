package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;

/**
 * Stand-in for World Weather Online (setting sixth.worldweather.url), as worldweather's
 * ResourceManager calls it: weather.ashx?q=<place name or lat,lon>&format=xml&includelocation=yes
 * answers, as XML rooted at data, the weather of the place of worldweather.txt nearest to lat,lon,
 * or else the first whose area name or country q holds ("County Dublin" gives Dublin, "ireland"
 * the first place in Ireland): current_condition and the day's weather, and with
 * includelocation=yes the place itself as nearest_area.
 */
public class WorldWeather implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String q = Stubs.query(exchange).getOrDefault("q", "").trim();
		String[] found = null;
		double best = Double.MAX_VALUE;
		for (String line : Stubs.data("worldweather.txt")) {
			String[] place = line.split("\\|");
			String[] latLon = q.split(",");
			try {
				double lat = Double.parseDouble(place[2]), lon = Double.parseDouble(place[3]);
				double dLat = lat - Double.parseDouble(latLon[0]);
				double dLon = (lon - Double.parseDouble(latLon[1])) * Math.cos(Math.toRadians(lat));
				if (dLat * dLat + dLon * dLon < best) {
					best = dLat * dLat + dLon * dLon;
					found = place;
				}
			} catch (RuntimeException notLatLon) {
				if (found == null && (q.toLowerCase().contains(place[0].toLowerCase()) || q.toLowerCase().contains(place[1].toLowerCase()))) {
					found = place;
				}
			}
		}
		if (found == null) {
			Stubs.reply(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><data><error><msg>No place matches the query</msg></error></data>");
			return;
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><data><current_condition><temp_C>" + found[4] + "</temp_C><weatherDesc><![CDATA[" + found[5] + "]]></weatherDesc></current_condition>"
				+ "<weather><date>" + LocalDate.now() + "</date><weatherDesc><![CDATA[" + found[6] + "]]></weatherDesc></weather>";
		if ("yes".equals(Stubs.query(exchange).get("includelocation"))) {
			xml += "<nearest_area><areaName><![CDATA[" + found[0] + "]]></areaName><country><![CDATA[" + found[1] + "]]></country>"
					+ "<latitude>" + found[2] + "</latitude><longitude>" + found[3] + "</longitude></nearest_area>";
		}
		Stubs.reply(exchange, 200, "text/xml", xml + "</data>");
	}
}
