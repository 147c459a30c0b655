package ie.garlabex.sixth.service.adaptor.alchemy;

import ie.garlabex.sixth.core.cyber.utils.UrlRequester;
import ie.garlabex.sixth.core.cyber.utils.parsers.XmlToMapConverter;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Asks the text-analysis service for the sentiment, the keywords or the named entities of a text.
 * The answer is flattened into a map: docSentiment.type and docSentiment.score;
 * keywords.0.text, keywords.0.relevance, ...; entities.0.text, entities.0.count, ...
 */
public class ResourceManager {

	private final String API_KEY = "apikey=YOUR_ALCHEMY_API_KEY";

	private final String API_URL = System.getProperty("sixth.alchemy.url", "http://access.alchemyapi.com/calls");

	private UrlRequester urlRequester;
	private XmlToMapConverter converter;

	public ResourceManager() {
		this.urlRequester = new UrlRequester();
		this.converter = new XmlToMapConverter();
	}

	/**
	 * @param type the pipe name: sentiment, KeywordExtraction or EntityExtraction
	 * @param text the text to analyse
	 * @return the analysis, or null for an unknown type
	 */
	public Map<String, String> getData(String type, String text) {
		if (type.equalsIgnoreCase("sentiment")) {
			return request("TextGetTextSentiment", text);
		} else if (type.equalsIgnoreCase("KeywordExtraction")) {
			return request("TextGetRankedKeywords", text);
		} else if (type.equalsIgnoreCase("EntityExtraction")) {
			return request("TextGetRankedNamedEntities", text);
		}
		return null;
	}

	private Map<String, String> request(String call, String text) {
		StringBuilder builder = new StringBuilder();
		builder.append(API_URL).append("/text/").append(call).append("?")
				.append(API_KEY).append("&outputMode=json&text=")
				.append(URLEncoder.encode(text, StandardCharsets.UTF_8));
		return converter.parse(urlRequester.makeRequest(builder.toString()));
	}

}
