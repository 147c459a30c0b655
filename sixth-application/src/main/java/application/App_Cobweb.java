/*
 * Plots sensed readings on a SplitViewFrame dashboard. setup builds the frame, then starts two
 * twitter sensors: one tasked with a coordinate string and one with the keyword "weather".
 * respondToData takes the first key pair it finds in the values map, parses latitude and
 * longitude, draws a coloured marker and adds a text line to the list view. Twitter points go into
 * the list only when they fall inside listedArea. Tweets that carry only a user location name are
 * geocoded first, and other readings whose modality ends in "notification" are only listed.
 */
package application;

import buildingblocks.AbstractApplication;
import buildingblocks.Sensor;

import dashboard.SplitViewFrame;

import ie.garlabex.sixth.core.cyber.utils.geocode.BoundingBox;
import ie.garlabex.sixth.core.cyber.utils.geocode.Geocoder;
import ie.garlabex.sixth.core.sensor.data.ISensorData;
import ie.garlabex.sixth.core.sensor.data.SensorData;

import java.awt.Color;
import java.util.Map;

import org.osgi.framework.BundleContext;

public class App_Cobweb extends AbstractApplication{

	private SplitViewFrame gui;
	private Cobweb_Utils utils;
	/**
	 * This fixed box only decides which twitter points reach the list view; points outside it are
	 * still drawn on the map.
	 */
	private BoundingBox listedArea = new BoundingBox("-14.0155169,49.674,2.0919117,61.061");
	public App_Cobweb(BundleContext bundleContext) {
		super(bundleContext);
		
	}
	

	protected void setup() {

		// The frame is set up before any sensor is started, so it exists before the first reading
		// reaches respondToData.
		gui = new SplitViewFrame();
		gui.setup();
		/*
		 * experiments with sensors sensoring on location
		 */
				
		Sensor twitterSensor = this.createLocationSensor("twitter");
		twitterSensor.task("-180,-90,180,90");
		twitterSensor.start();
		
		Sensor twitterEntitySensor = this.createEntitySensor("twitter");
		twitterEntitySensor.task("weather");
		twitterEntitySensor.start();
		
	}
	

	public void respondToData(Sensor sensor, ISensorData sensedData) {

		SensorData data = (SensorData) sensedData;
		
		// The branches are checked in this order and only the first latitude key present is used.
		// A reading with a latitude key but no matching longitude key is dropped, not passed on to
		// later branches. A non-numeric value makes Double.parseDouble throw
		// NumberFormatException, which is not caught in these branches.
		if (sensedData.getValues().containsKey("a.Center.Latitude")){
			if (sensedData.getValues().containsKey("a.Center.Longitude")){
				String latString = sensedData.getValues().get("a.Center.Latitude");
				String lonString = sensedData.getValues().get("a.Center.Longitude");
				Double lat = Double.parseDouble(latString);
				Double lon = Double.parseDouble(lonString);
				SplitViewFrame.addLocationDataCircle(Color.RED,lat, lon);
				
				SplitViewFrame.addListData("flood location: " +lat+","+lon+": "+sensedData.getValues().toString());

			}	
		}
		else if (sensedData.getValues().containsKey("a.latitude")){
			if (sensedData.getValues().containsKey("a.longitude")){
				String latString = sensedData.getValues().get("a.latitude");
				String lonString = sensedData.getValues().get("a.longitude");
				Double lat = Double.parseDouble(latString);
				Double lon = Double.parseDouble(lonString);
				SplitViewFrame.addLocationDataCircle(Color.BLUE,lat, lon);
				SplitViewFrame.addListData("river levels location: " +lat+","+lon+": "+sensedData.getValues().toString());
	
			}	
		}
		else if (sensedData.getValues().containsKey("data.nearest_area.latitude")){
			if (sensedData.getValues().containsKey("data.nearest_area.longitude")){
				String latString = sensedData.getValues().get("data.nearest_area.latitude");
				String lonString = sensedData.getValues().get("data.nearest_area.longitude");
				Double lat = Double.parseDouble(latString);
				Double lon = Double.parseDouble(lonString);
				SplitViewFrame.addLocationDataCircle(Color.GREEN,lat, lon);
				SplitViewFrame.addListData("weather location: " +lat+","+lon+": "+sensedData.getValues().toString());
			}	
		}
		else if (sensedData.getValues().containsKey("twitter.latitude")){
			if (sensedData.getValues().containsKey("twitter.longitude")){
				String latString = sensedData.getValues().get("twitter.latitude");
				String lonString = sensedData.getValues().get("twitter.longitude");
				Double lat = Double.parseDouble(latString);
				Double lon = Double.parseDouble(lonString);
				// Twitter points are drawn as orange rectangles; the other sources use circles
				// coloured by source.
				SplitViewFrame.addLocationDataRectangle(Color.ORANGE,lat, lon);
				
				if (listedArea.contains(lat, lon)){
				SplitViewFrame.addListData("twitter location: "+lat+","+lon+": "+sensedData.getValues().toString());
				}
			}	
		}
		else if (sensedData.getValues().containsKey("twitter.user.userLocation")
				&& !sensedData.getValues().get("twitter.user.userLocation").isEmpty()){
			
			// Reached only when no coordinate key matched and the user location name is non-empty,
			// so the name must be geocoded into coordinates.
			String locationNameValue = sensedData.getValues().get("twitter.user.userLocation");
			System.out.println("location name: "+ locationNameValue);
			if (locationNameValue != null){
				if (!locationNameValue.isEmpty()){
				try{
					// The geocode result is read by path-style keys: the indexed
					// "searchresults.place.0.lat" is tried first, then the unindexed
					// "searchresults.place.lat". If neither is present, nothing is drawn.
					Map<String,String > coords = Geocoder.geocode(locationNameValue);
					if (coords.containsKey("searchresults.place.0.lat")){
						String latString = coords.get("searchresults.place.0.lat");
						String lonString = coords.get("searchresults.place.0.lon");
							// A parse failure here, such as a null lon, is swallowed and the
							// reading is skipped.
							try{
							Double lat = Double.parseDouble(latString);
							Double lon = Double.parseDouble(lonString);
								SplitViewFrame.addLocationDataRectangle(Color.ORANGE,lat, lon);
								if (listedArea.contains(lat, lon)){
									SplitViewFrame.addListData("twitter location:"+lat+","+lon+": "+sensedData.getValues().toString());
								}
							}
							catch(Exception e){}
		
						}
						else {
							if (coords.containsKey("searchresults.place.lat")){
								String latString = coords.get("searchresults.place.lat");
								String lonString = coords.get("searchresults.place.lon");
									try{
								Double lat = Double.parseDouble(latString);
								Double lon = Double.parseDouble(lonString);
										SplitViewFrame.addLocationDataRectangle(Color.ORANGE,lat, lon);
										
										if (listedArea.contains(lat, lon)){
											SplitViewFrame.addListData("twitter location:"+lat+","+lon+": "+sensedData.getValues().toString());
										}
									}
									catch(Exception e){
									}

								}
						}
				}
				catch(Exception e){
					// Any other failure during geocoding or lookup is printed and the reading is
					// dropped.
					e.printStackTrace();
				}
			}				
				}
			
		}
		else if (sensedData.getSensedModality().endsWith("notification")){
			// Fallback for readings without coordinates: only modalities ending in "notification"
			// are listed, and all others are ignored.
			SplitViewFrame.addListData(sensedData.getSensedModality()+"... "+sensedData.getValues().toString());	
		}
	}
}
