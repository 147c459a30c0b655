package ie.garlabex.sixth.core.cyber.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Makes HTTP GET requests to web services.
 */
public class UrlRequester {

	/**
	 * Requests the URL and returns the body of the response; on an error the trace is printed
	 * and the empty string is returned.
	 * 
	 * @param url
	 * @return
	 */
	public String makeRequest(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
}
