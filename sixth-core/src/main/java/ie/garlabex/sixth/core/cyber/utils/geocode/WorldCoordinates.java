/*
 * Loads country coordinates from the country_latlon.csv resource into one map at construction, and
 * getMap returns that same map each time.
 */
package ie.garlabex.sixth.core.cyber.utils.geocode;

import ie.garlabex.sixth.core.cyber.utils.File_IO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This file stores the lat/lon of countries in the world
 *
 */
public class WorldCoordinates {
	 
	private Map<String, Double[]> coordinatesmap = new HashMap<String, Double[]>();
	
	public WorldCoordinates(){
		setupMap();
	}
	
	public Map<String, Double[]> getMap(){
		return coordinatesmap;
	}

	private void setupMap(){

		File_IO reader = new File_IO();
		ArrayList<String> list = reader.readFileStreamToList("/country_latlon.csv");
		for(String string : list){
			// Each line is read as name,lat,lon; e.g. "X,10.5,-20.25" stores X as [10.5, -20.25].
			// A line with fewer fields or a non-numeric value throws out of the constructor, and a
			// repeated name replaces the earlier entry.
			String [] arr = string.split(",");
			double lat = Double.parseDouble(arr[1]);
			double lon = Double.parseDouble(arr[2]);
			Double [] coords = new Double []{lat, lon};
			coordinatesmap.put(arr[0],coords);
		}
	}
	
	public static void main(String[] args) {
		WorldCoordinates test = new WorldCoordinates(); // this is more initialisation than test
		test.getMap();
	}
}
