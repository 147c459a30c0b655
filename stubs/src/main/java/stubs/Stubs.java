package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-ins for the outside servers that SIXTH calls, none of which this machine can reach.
 * One HTTP server on localhost serves each stand-in under its own path; the settings
 * (Java system properties sixth.*.url) point the program at them.
 */
public final class Stubs {

	private Stubs() {
	}

	/**
	 * Starts every stand-in on the given port (0 picks a free one).
	 */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/shoothill", new Shoothill());
		server.createContext("/worldweather", new WorldWeather());
		server.createContext("/geocoder", new Geocoder());
		server.createContext("/klout", new Klout());
		server.createContext("/yahoo", new PlaceFinder());
		server.createContext("/twitter", new Twitter());
		server.createContext("/cobweb", new Cobweb());
		server.createContext("/alchemy", new Alchemy());
		server.start();
		return server;
	}

	/**
	 * The settings that point the program at the stand-ins of a server started by start.
	 */
	public static Map<String, String> settings(HttpServer server) {
		String base = "http://localhost:" + server.getAddress().getPort();
		Map<String, String> settings = new HashMap<>();
		settings.put("sixth.shoothill.url", base + "/shoothill");
		settings.put("sixth.worldweather.url", base + "/worldweather");
		settings.put("sixth.geocoder.url", base + "/geocoder");
		settings.put("sixth.klout.url", base + "/klout");
		settings.put("sixth.yahoo.url", base + "/yahoo");
		settings.put("sixth.twitter.url", base + "/twitter");
		settings.put("sixth.cobweb.url", base + "/cobweb");
		settings.put("sixth.alchemy.url", base + "/alchemy");
		return settings;
	}

	/**
	 * Points this JVM's settings at the stand-ins of the given server.
	 */
	public static void apply(HttpServer server) {
		System.getProperties().putAll(settings(server));
	}

	/**
	 * The query parameters of a request, decoded.
	 */
	public static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> params = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/**
	 * Sends a response with the given status, content type and body.
	 */
	public static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * The lines of a data file shipped with the stand-ins, blank lines and lines starting with # left out.
	 */
	public static List<String> data(String name) throws IOException {
		List<String> lines = new ArrayList<>();
		try (InputStream in = Stubs.class.getResourceAsStream("/stubs/" + name)) {
			for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n")) {
				if (!line.isBlank() && !line.startsWith("#")) {
					lines.add(line);
				}
			}
		}
		return lines;
	}

	/**
	 * Starts the stand-ins on the port given as the first argument (8089 by default) and prints
	 * the settings that point SIXTH at them.
	 */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		for (Map.Entry<String, String> setting : settings(server).entrySet()) {
			System.out.println("-D" + setting.getKey() + "=" + setting.getValue());
		}
	}
}
