/*
 * Answers from the rows of geocoder.txt, reread on every request, whose fields are name, type,
 * county, country, lat, lon and a box given as minlat, maxlat, minlon and maxlon. Paths ending in
 * /reverse get the reverse lookup and all others the search. The format parameter is never read,
 * so the answer is XML whatever is asked.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the geocoding server (setting sixth.geocoder.url), as the cyber layer's Geocoder
 * calls it, answering in XML from the places of geocoder.txt:
 * search?format=xml&q=<place> lists as searchresults the places named q (first) or whose name,
 * county or country contains q, each a place element with lat, lon and boundingbox
 * (minlat,maxlat,minlon,maxlon); reverse?format=xml&lat=..&lon=.. gives as reversegeocode the
 * address of the smallest place whose box holds the point (else the nearest place) under
 * addressparts.
 */
public class Geocoder implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = Stubs.query(exchange);
		List<String[]> places = new ArrayList<>();
		for (String line : Stubs.data("geocoder.txt")) {
			places.add(line.split("\\|"));
		}
		if (exchange.getRequestURI().getPath().endsWith("/reverse")) {
			reverse(exchange, places, query);
		} else {
			search(exchange, places, query.getOrDefault("q", "").trim().toLowerCase());
		}
	}

	private void search(HttpExchange exchange, List<String[]> places, String q) throws IOException {
		StringBuilder named = new StringBuilder();
		StringBuilder others = new StringBuilder();
		int id = 0;
		for (String[] place : places) {
			id++;
			String element = "<place place_id=\"" + id + "\" lat=\"" + place[4] + "\" lon=\"" + place[5] + "\" boundingbox=\"" + place[6] + "," + place[7] + "," + place[8] + "," + place[9]
					+ "\" display_name=\"" + displayName(place) + "\" type=\"" + place[1] + "\"/>";
			if (place[0].equalsIgnoreCase(q)) {
				named.append(element);
			} else if (!q.isEmpty() && displayName(place).toLowerCase().contains(q)) {
				others.append(element);
			}
		}
		Stubs.reply(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><searchresults querystring=\"" + q + "\">" + named + others + "</searchresults>");
	}

	private void reverse(HttpExchange exchange, List<String[]> places, Map<String, String> query) throws IOException {
		double lat, lon;
		try {
			lat = Double.parseDouble(query.get("lat"));
			lon = Double.parseDouble(query.get("lon"));
		} catch (RuntimeException e) {
			Stubs.reply(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><reversegeocode><error>Unable to geocode</error></reversegeocode>");
			return;
		}
		String[] found = null;
		double best = Double.MAX_VALUE;
		boolean inside = false;
		for (String[] place : places) {
			double minLat = Double.parseDouble(place[6]), maxLat = Double.parseDouble(place[7]);
			double minLon = Double.parseDouble(place[8]), maxLon = Double.parseDouble(place[9]);
			boolean holds = lat >= minLat && lat <= maxLat && lon >= minLon && lon <= maxLon;
			double dLat = lat - Double.parseDouble(place[4]), dLon = lon - Double.parseDouble(place[5]);
			double measure = holds ? (maxLat - minLat) * (maxLon - minLon) : dLat * dLat + dLon * dLon;
			if ((holds && !inside) || (holds == inside && measure < best)) {
				found = place;
				best = measure;
				inside = holds;
			}
		}
		String parts = "<" + found[1] + ">" + found[0] + "</" + found[1] + ">";
		if (!found[2].isEmpty() && !found[1].equals("county")) {
			parts += "<county>" + found[2] + "</county>";
		}
		if (!found[3].isEmpty() && !found[1].equals("country")) {
			parts += "<country>" + found[3] + "</country>";
		}
		Stubs.reply(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><reversegeocode><result lat=\"" + found[4] + "\" lon=\"" + found[5] + "\">"
				+ displayName(found) + "</result><addressparts>" + parts + "</addressparts></reversegeocode>");
	}

	private String displayName(String[] place) {
		String name = place[0];
		if (!place[2].isEmpty() && !place[2].equals(place[0])) {
			name += ", " + place[2];
		}
		if (!place[3].isEmpty() && !place[3].equals(place[0])) {
			name += ", " + place[3];
		}
		return name;
	}
}
