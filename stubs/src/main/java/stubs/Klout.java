package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the Klout API (v2), as the klout pipe adaptor calls it: identity.json/twitter
 * resolves a Twitter screen name to a Klout id, user.json/{id}/score, /influence and /topics
 * answer that user's score, influencers and influencees, and topics, in JSON, from the users of
 * klout.txt.
 */
public class Klout implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/klout".length());
		String[] parts = path.split("/");
		String body = null;
		if (path.equals("/identity.json/twitter")) {
			String[] user = find(0, Stubs.query(exchange).get("screenName"));
			if (user != null) {
				body = "{\"id\":" + string(user[1]) + "}";
			}
		} else if (parts.length == 4 && parts[1].equals("user.json") && find(1, parts[2]) != null) {
			String[] user = find(1, parts[2]);
			if (parts[3].equals("score")) {
				body = "{\"score\":" + Double.parseDouble(user[2]) + "}";
			} else if (parts[3].equals("influence")) {
				body = "{\"influencers\":" + list(user[4]) + ",\"influencees\":" + list(user[5]) + "}";
			} else if (parts[3].equals("topics")) {
				body = "{\"topics\":" + list(user[3]) + "}";
			}
		}
		if (body == null) {
			Stubs.reply(exchange, 404, "application/json", "");
		} else {
			Stubs.reply(exchange, 200, "application/json", body);
		}
	}

	/**
	 * The user whose column (0 screen name, 1 Klout id) is the given value, ignoring case.
	 */
	private static String[] find(int column, String value) throws IOException {
		List<String> lines = Stubs.data("klout.txt");
		for (String line : lines) {
			String[] user = line.split("\\|", -1);
			if (user[column].equalsIgnoreCase(value)) {
				return user;
			}
		}
		return null;
	}

	private static String list(String commaSeparated) {
		StringBuilder json = new StringBuilder("[");
		for (String item : commaSeparated.split(",")) {
			if (!item.isBlank()) {
				json.append(json.length() > 1 ? "," : "").append(string(item.trim()));
			}
		}
		return json.append("]").toString();
	}

	private static String string(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
