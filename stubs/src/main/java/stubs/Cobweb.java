package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for COBWEB, the citizen observatory that SIXTH posts located tweets to
 * (ie.garlabex.cobweb.cobwebsocial.Utility.post). POST /cobweb/observations?lat=..&lon=..&text=..
 * with the observation's file as the body stores it; GET /cobweb/observations lists what is
 * stored, one observation a line: id, lat, lon, text and the file's size in bytes, tab-separated.
 */
public class Cobweb implements HttpHandler {

	private final List<String> observations = new ArrayList<>();

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		if (!exchange.getRequestURI().getPath().endsWith("/observations")) {
			Stubs.reply(exchange, 404, "text/plain", "no such resource");
		} else if (exchange.getRequestMethod().equals("POST")) {
			Map<String, String> query = Stubs.query(exchange);
			byte[] file = exchange.getRequestBody().readAllBytes();
			if (!query.containsKey("lat") || !query.containsKey("lon")) {
				Stubs.reply(exchange, 400, "text/plain", "lat and lon are required");
				return;
			}
			int id = observations.size() + 1;
			observations.add(id + "\t" + query.get("lat") + "\t" + query.get("lon") + "\t"
					+ query.getOrDefault("text", "").replaceAll("\\s", " ") + "\t" + file.length);
			Stubs.reply(exchange, 201, "text/plain", "observation " + id + " stored");
		} else {
			StringBuilder list = new StringBuilder();
			for (String observation : observations) {
				list.append(observation).append('\n');
			}
			Stubs.reply(exchange, 200, "text/plain", list.toString());
		}
	}
}
