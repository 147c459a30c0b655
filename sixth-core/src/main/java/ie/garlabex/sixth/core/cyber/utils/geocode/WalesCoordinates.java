/*
 * Builds a map from each line of the walestowns.csv resource to a {latitude, longitude} pair by
 * geocoding that line with Geocoder. Lines whose result lacks coordinates, or whose values fail to
 * parse, are left out without error.
 */
package ie.garlabex.sixth.core.cyber.utils.geocode;

import ie.garlabex.sixth.core.cyber.utils.File_IO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class stores the lat and longitude values for Welsh towns.
 *
 */
public class WalesCoordinates {
	public Map<String,Double[]> getWalesCoordinates(){
		Map<String, Double[]> coordinatesmap = new HashMap<String, Double[]>();
		File_IO reader = new File_IO();
		ArrayList<String> list = reader.readFileStreamToList("/walestowns.csv");
		for(String string : list){
			// Any exception from geocoding or parsing skips only this line, and the loop moves on
			// to the next.
			try{
			Map<String, String> coords = Geocoder.geocode(string);
			// The indexed key is checked first, so when it is present the unindexed form is never
			// read.
			if(coords.containsKey("searchresults.place.0.lat")){
				String latString = coords.get("searchresults.place.0.lat");
				String lonString = coords.get("searchresults.place.0.lon");
				try{
					// A missing lon key makes parseDouble throw, which drops the entry.
					double lat = Double.parseDouble(latString);
					double lon = Double.parseDouble(lonString);
					Double [] coordsArr = new Double[]{lat, lon};
					coordinatesmap.put(string, coordsArr);
				}catch(Exception e){
				}
			}else{
				if(coords.containsKey("searchresults.place.lat")){
					String latString = coords.get("searchresults.place.lat");
					String lonString = coords.get("searchresults.place.lon");
					try{
						double lat = Double.parseDouble(latString);
						double lon = Double.parseDouble(lonString);
						Double [] coordsArr = new Double[]{lat, lon};
						coordinatesmap.put(string, coordsArr);
					}catch(Exception e){
					}
				}
			}
			} catch(Exception e){
			}
		}
		return coordinatesmap;
	}
}
