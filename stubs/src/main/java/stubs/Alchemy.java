package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the text-analysis service that the alchemy pipe adaptor calls:
 * text/TextGetTextSentiment, text/TextGetRankedKeywords and text/TextGetRankedNamedEntities,
 * each on the query parameter text, answered in JSON. The sentiment counts the text's words on the
 * positive and negative lists of alchemy.txt; the keywords are its words other than the stop words,
 * ranked by count; the entities are its runs of capitalised words, ranked by count.
 */
public class Alchemy implements HttpHandler {

	private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}']+");
	private static final Pattern CAPITALISED_RUN = Pattern.compile("\\p{Lu}[\\p{L}\\p{N}']*(?: +\\p{Lu}[\\p{L}\\p{N}']*)*");

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String call = exchange.getRequestURI().getPath().substring("/alchemy".length());
		String text = Stubs.query(exchange).getOrDefault("text", "");
		Map<String, List<String>> lists = new HashMap<>();
		for (String line : Stubs.data("alchemy.txt")) {
			String[] list = line.split("\\|", -1);
			lists.put(list[0], Arrays.asList(list[1].split(",")));
		}
		List<String> words = new ArrayList<>();
		for (Matcher m = WORD.matcher(text.toLowerCase(Locale.ROOT)); m.find();) {
			words.add(m.group());
		}
		String body;
		if (call.equals("/text/TextGetTextSentiment")) {
			int positive = 0;
			int negative = 0;
			for (String word : words) {
				positive += lists.get("positive").contains(word) ? 1 : 0;
				negative += lists.get("negative").contains(word) ? 1 : 0;
			}
			double score = positive + negative == 0 ? 0 : (positive - negative) / (double) (positive + negative);
			String type = score > 0 ? "positive" : score < 0 ? "negative" : "neutral";
			body = "{\"docSentiment\":{\"type\":\"" + type + "\",\"score\":\"" + score + "\"}}";
		} else if (call.equals("/text/TextGetRankedKeywords")) {
			Map<String, Integer> counts = new LinkedHashMap<>();
			for (String word : words) {
				if (!lists.get("stop").contains(word)) {
					counts.merge(word, 1, Integer::sum);
				}
			}
			body = ranked("keywords", counts, true);
		} else if (call.equals("/text/TextGetRankedNamedEntities")) {
			Map<String, Integer> counts = new LinkedHashMap<>();
			for (Matcher m = CAPITALISED_RUN.matcher(text); m.find();) {
				if (!lists.get("stop").contains(m.group().toLowerCase(Locale.ROOT))) {
					counts.merge(m.group(), 1, Integer::sum);
				}
			}
			body = ranked("entities", counts, false);
		} else {
			Stubs.reply(exchange, 404, "application/json", "");
			return;
		}
		Stubs.reply(exchange, 200, "application/json", body);
	}

	/**
	 * The counted texts as a JSON list under the given name, most frequent first (ties in the order
	 * of the text), each with its relevance (count over the highest count) or its count.
	 */
	private static String ranked(String name, Map<String, Integer> counts, boolean relevance) {
		List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
		entries.sort((a, b) -> b.getValue() - a.getValue());
		StringBuilder json = new StringBuilder("{\"" + name + "\":[");
		for (Map.Entry<String, Integer> entry : entries) {
			String measure = relevance ? "\"relevance\":\"" + entry.getValue() / (double) entries.get(0).getValue()
					: "\"count\":\"" + entry.getValue();
			json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"text\":\"")
					.append(entry.getKey()).append("\",").append(measure).append("\"}");
		}
		return json.append("]}").toString();
	}
}
