package ie.garlabex.cobweb.cobwebsocial;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts observations to COBWEB. The server is the setting sixth.cobweb.url, by default the
 * stand-in that start.sh runs on this machine.
 */
public class Utility {

	/**
	 * Posts an observation at lat, lon with its text and its file (the tweet's XML) to COBWEB,
	 * and closes the file. Throws IOException when COBWEB does not store it.
	 */
	public static void post(String lat, String lon, String text, FileInputStream file) throws IOException {
		String url = System.getProperty("sixth.cobweb.url", "http://localhost:8089/cobweb")
				+ "/observations?lat=" + URLEncoder.encode(lat, "UTF-8")
				+ "&lon=" + URLEncoder.encode(lon, "UTF-8")
				+ "&text=" + URLEncoder.encode(text, "UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/xml");
		try (FileInputStream in = file; OutputStream out = connection.getOutputStream()) {
			in.transferTo(out);
		}
		connection.getInputStream().close();
	}
}
