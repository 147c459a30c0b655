package ie.garlabex.sixth.core.cyber.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the files that ship with the cyber layer.
 */
public class File_IO {

	/**
	 * Returns the lines of a resource on the class path, such as "/walestowns.csv".
	 * 
	 * @param resource
	 * @return
	 */
	public ArrayList<String> readFileStreamToList(String resource) {
		ArrayList<String> list = new ArrayList<String>();
		InputStream in = File_IO.class.getResourceAsStream(resource);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				list.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}
}
