package ie.garlabex.sixth.adaptor.shoothillriver;

import ie.garlabex.sixth.core.cyber.utils.parsers.XmlToMapConverter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Logs in to the Shoothill river levels API, fetches the station list and turns it into flat
 * key/value maps.
 */
public class ShoothillRiverService 
{
	public static void main(String args[]) 
	{
		ShoothillRiverService test = new ShoothillRiverService();
		Map<Integer, Map<String, String>> dataMap = test.getIndividualDataMaps();
		for (Integer i : dataMap.keySet())
		{
			System.out.println("i="+i+" latitude:"+dataMap.get(i).get("a.latitude")+", longitude: "+dataMap.get(i).get("a.longitude"));
		}
		System.out.println(dataMap.size());
	}

	/**
	 * splits the river data into separate maps using the index in each key path
	 * @return
	 */
	public Map<Integer, Map<String, String>> getIndividualDataMaps() 
	{
		// Keys carrying ".i." are grouped under i with that segment removed, so "a.0.Name" and
		// "a.1.Name" become map 0 and map 1, each holding "a.Name". Keys must arrive in ascending
		// runs by index: a key whose index is neither the current one nor the next is dropped, and
		// i still advances.
		Map<Integer, Map<String, String>> dataList = new HashMap<Integer, Map<String, String>>();
		Map<String, String> dataMap = getRiverLevels();
		int i = 0;
		for (String string : dataMap.keySet()) 
		{
			String value = dataMap.get(string);
			if(string.contains("."+i+".")) 
			{
				// replace removes every ".i." occurrence in the key, not only the first.
				string = string.replace("."+i+".", ".");
				if(!dataList.containsKey(i)) 
				{
					Map<String,String> map = new HashMap<String, String>();
					map.put(string, value);
					dataList.put(i, map);
				} 
				else 
				{
					dataList.get(i).put(string, value);
				}
				continue;
			}
			i++;
			if(string.contains("."+i+".")) 
			{
				string = string.replace("."+i+".", ".");
				if(!dataList.containsKey(i)) 
				{
					Map<String,String> map = new HashMap<String, String>();
					map.put(string, value);
					dataList.put(i, map);
				} 
				else 
				{
					dataList.get(i).put(string, value);
				}
			}
			
		}
		
		System.out.println("RIVERS RETURNING THIS MUCH DATA... "+dataList.size());
		return dataList;
	}

	/**
	 * get river level data as map
	 * @return
	 */
	public Map<String,String> getRiverLevels() 
	{
		String RIVER_API_KEY = "YOUR_API_KEY";
		String riverAPI = System.getProperty("sixth.shoothill.url", "https://riverlevelsapi.shoothill.com");
		String authURL = riverAPI + "/ApiAccount/APILogin";
		String riverURL = riverAPI + "/TimeSeries/GetTimeSeriesStations?dataTypes=3";
		String postData = "{'PublicApiKey': '"+RIVER_API_KEY+"'," +
				"'ApiVersion': '2'}";
		// post returns "" on a non-200 response or when no id is found, and null after an I/O
		// error; either value is still sent as the header.
		String sessionHeaderId = post(authURL, postData);
		String data = getData(riverURL, sessionHeaderId);
		// getData returns null on a failure, which it prints; parse gives an empty map for it.
		return new XmlToMapConverter().parse(data);
	}


	/**
	 * Posts data to APILogin call
	 * 
	 * returns session header token
	 * 
	 * @param String
	 *            request
	 * @param String
	 *            postData
	 * @return String
	 */
	public String post(String request, String postData) {

		String sessionHeaderId = "";

		try {

			URL url = new URL(request);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			// This is the character count, which equals the byte count only when every character
			// encodes to a single byte.
			conn.setRequestProperty("Content-Length",
					String.valueOf(postData.length()));
			conn.setDoOutput(true);

			// send data
			OutputStreamWriter wr = new OutputStreamWriter(
					conn.getOutputStream());
			wr.write(postData);
			wr.flush();

			// success or failure
			int HttpResult = conn.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {

				// find SessionHeaderId value from response
				Pattern regex = Pattern.compile("\"SessionHeaderId\":\"(.*?)\"");
				Matcher regexMatcher = regex.matcher(getContent(conn));

				if (regexMatcher.find()) {
					sessionHeaderId = regexMatcher.group(1);
				}
			}

			return sessionHeaderId;

		} catch (MalformedURLException e) {
			e.printStackTrace();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached only after an exception.
		return null;
	}

	/**
	 * GETs data from the given URL, passing the session header token.
	 * 
	 * @param String
	 *            api
	 * @param String
	 *            sessionHeaderId
	 * @return String, or null when the request fails
	 */
	public String  getData(String api, String sessionHeaderId) 
	{
		String retval = "";
		try 
		{

			//
			// Create the connection
			//
			URL url = new URL(api);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			//
			// we need a GET request
			//
			conn.setRequestMethod("GET");

			//
			// we need to set the content type
			//
			conn.setRequestProperty("Content-Type", "application/json");

			//
			// pass the session token from the login call
			//
			conn.setRequestProperty("SessionHeaderId", sessionHeaderId);

			conn.setDoOutput(true);

			//
			// And get the result
			//
			retval = getContent(conn);
		} catch (Exception e) 
		{
			// Something went wrong
			e.printStackTrace();
			return null;
		}

		return retval;

	}


	/**
	 * here we actually get the xml response from the server. This is a helper
	 * function to deal with the stream itself. This method converts the stream
	 * into a buffered reader so that we get the response data. It reads the data
	 * line by line and creates a string.
	 */
	public String getContent(HttpURLConnection conn) throws IOException {
		StringBuffer sb = new StringBuffer();
		try {

			// get the buffered stream of the request.
			InputStream is = new BufferedInputStream(conn.getInputStream());
			// InputStreamReader without a charset decodes with the platform default.
			BufferedReader br = new BufferedReader(new InputStreamReader(is));

			String inputLine = "";

			// concactenate the response into a string object...
			while ((inputLine = br.readLine()) != null) {
				// readLine strips line terminators and nothing is added back, so the lines run
				// together.
				sb.append(inputLine);
			}
		} catch (IOException e) {
			// a read error or a non-200 response goes to the caller, so no partial or empty content
			// is returned as though complete.
			throw e;
		}

		// return the data
		return sb.toString();
	}
}
