package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Shoothill river levels API (setting sixth.shoothill.url), as
 * ShoothillRiverService calls it: POST ApiAccount/APILogin opens a session and answers its
 * SessionHeaderId; GET TimeSeries/GetTimeSeriesStations?dataTypes=… answers, only to a session
 * opened here, the stations of shoothill.txt of those data types as a JSON array, each with its area's
 * centre (the mean position of the area's stations) and its flood message when it has one.
 */
public class Shoothill implements HttpHandler {

	private final Set<String> sessions = ConcurrentHashMap.newKeySet();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.endsWith("/ApiAccount/APILogin") && exchange.getRequestMethod().equals("POST")) {
			String session = UUID.randomUUID().toString();
			sessions.add(session);
			Stubs.reply(exchange, 200, "application/json", "{\"SessionHeaderId\":\"" + session + "\"}");
		} else if (path.endsWith("/TimeSeries/GetTimeSeriesStations")) {
			if (!sessions.contains(String.valueOf(exchange.getRequestHeaders().getFirst("SessionHeaderId")))) {
				Stubs.reply(exchange, 401, "application/json", "{\"Message\":\"Unknown session\"}");
				return;
			}
			String types = Stubs.query(exchange).get("dataTypes");
			Stubs.reply(exchange, 200, "application/json", stations(types == null ? null : Arrays.asList(types.split(","))));
		} else {
			Stubs.reply(exchange, 404, "text/plain", "");
		}
	}

	private static String stations(List<String> types) throws IOException {
		List<String> lines = Stubs.data("shoothill.txt");
		StringBuilder json = new StringBuilder("[");
		for (String line : lines) {
			String[] s = line.split("\\|", -1);
			if (types != null && !types.contains(s[1])) {
				continue;
			}
			double lat = 0, lon = 0;
			int n = 0;
			for (String other : lines) {
				String[] o = other.split("\\|", -1);
				if (o[5].equals(s[5])) {
					lat += Double.parseDouble(o[3]);
					lon += Double.parseDouble(o[4]);
					n++;
				}
			}
			json.append(json.length() > 1 ? "," : "").append("{\"Id\":").append(s[0]).append(",\"Name\":\"").append(s[2])
					.append("\",\"latitude\":").append(s[3]).append(",\"longitude\":").append(s[4])
					.append(",\"AreaDescription\":\"").append(s[5]).append("\",\"Center\":{\"Latitude\":")
					.append(lat / n).append(",\"Longitude\":").append(lon / n).append("}");
			if (!s[6].isEmpty()) {
				json.append(",\"MessageEnglish\":\"").append(s[6]).append("\"");
			}
			json.append("}");
		}
		return json.append("]").toString();
	}
}
