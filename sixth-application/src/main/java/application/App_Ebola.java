/*
 * Builds a split-view dashboard and an ebola-focused Twitter infrastructure, then turns each
 * incoming reading into a map marker and a list line. respondToData tests key families in order
 * (weather coordinates, direct Twitter coordinates, then a free-text user location that is
 * geocoded), and the first family present wins. Twitter markers are coloured by modality prefix.
 * Entity or user readings that cannot be placed are listed as "[location unknown]" lines.
 * Notification modalities are listed as plain text.
 */
package application;

import buildingblocks.AbstractApplication;
import buildingblocks.Infrastructure;
import buildingblocks.Sensor;

import dashboard.SplitViewFrame;

import ie.garlabex.sixth.core.cyber.utils.geocode.Geocoder;
import ie.garlabex.sixth.core.sensor.data.ISensorData;
import ie.garlabex.sixth.core.sensor.data.SensorData;

import java.awt.Color;
import java.util.Map;

import org.osgi.framework.BundleContext;

public class App_Ebola extends AbstractApplication{

	/**
	 * Holds the frame only so it can be built and set up. All drawing in respondToData goes
	 * through static SplitViewFrame methods, not through this field.
	 */
	private SplitViewFrame gui;
	public App_Ebola(BundleContext bundleContext) {
		super(bundleContext);
		
	}
	

	/**
	 * The frame is set up before the infrastructure is started, so the dashboard exists by the
	 * time the started sources are running.
	 */
	protected void setup() {

		gui = new SplitViewFrame();
		gui.setup();
		
		// The infrastructure is configured with locations and users before start, so these sources
		// run from the first reading.
		Infrastructure twitterInfrastructure = this.createEntityFocusedInfrastructure("twitter","ebola");
		twitterInfrastructure.generateLocations("worldweather");
		twitterInfrastructure.generateUsers();
		twitterInfrastructure.start();
	
		
	}
	

	/**
	 * The cast throws ClassCastException if an ISensorData that is not a SensorData arrives.
	 */
	public void respondToData(Sensor sensor, ISensorData sensedData) {

		SensorData data = (SensorData) sensedData;
		
		// Weather readings are drawn as blue circles and listed.
		if (sensedData.getValues().containsKey("data.nearest_area.latitude")){
			// A latitude without its longitude partner skips the reading silently. A non-numeric
			// value throws NumberFormatException out of this method, because this branch has no
			// try.
			if (sensedData.getValues().containsKey("data.nearest_area.longitude")){
				String latString = sensedData.getValues().get("data.nearest_area.latitude");
				String lonString = sensedData.getValues().get("data.nearest_area.longitude");
				Double lat = Double.parseDouble(latString);
				Double lon = Double.parseDouble(lonString);
				SplitViewFrame.addLocationDataCircle(Color.BLUE,lat, lon);
				SplitViewFrame.addListData("weather location: " +lat+","+lon+": "+sensedData.getValues().toString());
			}	
		}
		else if (sensedData.getValues().containsKey("twitter.latitude")){
			if (sensedData.getValues().containsKey("twitter.longitude")){
				String latString = sensedData.getValues().get("twitter.latitude");
				String lonString = sensedData.getValues().get("twitter.longitude");
				// A Twitter point is parsed before the modality is checked, so a bad number throws
				// even for a modality that would not be drawn.
				Double lat = Double.parseDouble(latString);
				Double lon = Double.parseDouble(lonString);
				// The modality prefix picks the marker: entity is green, user is red. Any other
				// modality is neither drawn nor listed.
				if (sensedData.getSensedModality().startsWith("entity")){
					SplitViewFrame.addLocationDataRectangle(Color.GREEN,lat, lon);
					SplitViewFrame.addListData("twitter entity: ebola location:"+lat+","+lon+": "+sensedData.getValues().toString());
				}
				else if (sensedData.getSensedModality().startsWith("user")){
					SplitViewFrame.addLocationDataRectangle(Color.RED,lat, lon);
					SplitViewFrame.addListData("twitter user: ebola location: "+lat+","+lon+": "+sensedData.getValues().toString());
				}
			}	
		}
		else if (sensedData.getValues().containsKey("twitter.user.userLocation")
				&& !sensedData.getValues().get("twitter.user.userLocation").isEmpty()){
			
			// The branch condition has already rejected empty names, so the null and empty checks
			// below never change the outcome for a reading that reaches here.
			String locationNameValue = sensedData.getValues().get("twitter.user.userLocation");
			System.out.println("location name: "+ locationNameValue);
			if (locationNameValue != null){
				if (!locationNameValue.isEmpty()){
				try{
					// The lookup result is read as a flat map of dotted keys. If the lat key
					// exists but its lon partner is absent, parseDouble(null) throws
					// NullPointerException, which the inner catch turns into a location-unknown
					// line.
					Map<String,String > coords = Geocoder.geocode(locationNameValue);
					if (coords.containsKey("searchresults.place.0.lat")){
						
						String latString = coords.get("searchresults.place.0.lat");
						String lonString = coords.get("searchresults.place.0.lon");
						// Raw lookup results are printed to stdout for each geocoded name.
						System.out.println(latString);
						System.out.println(lonString);
						System.out.println(coords.toString());
						
							try{
							Double lat = Double.parseDouble(latString);
							Double lon = Double.parseDouble(lonString);
								if (sensedData.getSensedModality().startsWith("entity")){
									SplitViewFrame.addLocationDataRectangle(Color.GREEN,lat, lon);
									SplitViewFrame.addListData("twitter entity: ebola location:"+lat+","+lon+": "+sensedData.getValues().toString());
								}
								else if (sensedData.getSensedModality().startsWith("user")){
									SplitViewFrame.addLocationDataRectangle(Color.RED,lat, lon);
									SplitViewFrame.addListData("twitter user: ebola location: "+lat+","+lon+": "+sensedData.getValues().toString());
								}
							}
							catch(Exception e){
								// A geocoded name whose coordinates do not parse still gets a list
								// line, without a marker, so the reading is not lost from the
								// list.
								if (sensedData.getSensedModality().startsWith("entity")){
									SplitViewFrame.addListData("[location unknown] [network type: "+sensedData.getNetwork()+" ] [sensor: "+sensedData.getID()+":"+sensedData.getSensedModality()+"]  [values: "+sensedData.getValues()+"]");	
								}
								else if (sensedData.getSensedModality().startsWith("user")){
									SplitViewFrame.addListData("[location unknown] [network type: "+sensedData.getNetwork()+" ] [sensor: "+sensedData.getID()+":"+sensedData.getSensedModality()+"]  [values: "+sensedData.getValues()+"]");

								}

							}
		
						}
						else {
							// If neither the indexed nor the unindexed lat key is present, the
							// reading is neither drawn nor listed.
							if (coords.containsKey("searchresults.place.lat")){
								String latString = coords.get("searchresults.place.lat");
								String lonString = coords.get("searchresults.place.lon");
									try{
								Double lat = Double.parseDouble(latString);
								Double lon = Double.parseDouble(lonString);
										if (sensedData.getSensedModality().startsWith("entity")){
											SplitViewFrame.addLocationDataRectangle(Color.GREEN,lat, lon);
											SplitViewFrame.addListData("twitter entity: ebola location:"+lat+","+lon+": "+sensedData.getValues().toString());
										}
										else if (sensedData.getSensedModality().startsWith("user")){
											SplitViewFrame.addLocationDataRectangle(Color.RED,lat, lon);
											SplitViewFrame.addListData("twitter user: ebola location: "+lat+","+lon+": "+sensedData.getValues().toString());
				
										}
									}
									catch(Exception e){
										if (sensedData.getSensedModality().startsWith("entity")){
											SplitViewFrame.addListData("[location unknown] [network type: "+sensedData.getNetwork()+" ] [sensor: "+sensedData.getID()+":"+sensedData.getSensedModality()+"]  [values: "+sensedData.getValues()+"]");		
										}
										else if (sensedData.getSensedModality().startsWith("user")){
											SplitViewFrame.addListData("[location unknown] [network type: "+sensedData.getNetwork()+" ] [sensor: "+sensedData.getID()+":"+sensedData.getSensedModality()+"]  [values: "+sensedData.getValues()+"]");			
										}

									}

								}
						}
				}
				catch(Exception e){
					// Any exception thrown by the lookup itself or by the key checks on its result
					// lands here. Entity and user readings are then listed without a position, and
					// any other modality is dropped.
					if (sensedData.getSensedModality().startsWith("entity")){
					SplitViewFrame.addListData("[location unknown] [network type: "+sensedData.getNetwork()+" ] [sensor: "+sensedData.getID()+":"+sensedData.getSensedModality()+"]  [values: "+sensedData.getValues()+"]");
					}
					else if (sensedData.getSensedModality().startsWith("user")){
						SplitViewFrame.addListData("[location unknown] [network type: "+sensedData.getNetwork()+" ] [sensor: "+sensedData.getID()+":"+sensedData.getSensedModality()+"]  [values: "+sensedData.getValues()+"]");
		
					}
				}
			}				
				}
			
		}
		else{
			// Reached only by readings with none of the coordinate or user-location keys. The
			// network test ignores case, so "Twitter" and "twitter" both match. A modality ending
			// in "notification" is listed from any network, but only when neither Twitter test
			// matched. Anything else is discarded.
			if (sensedData.getNetwork().equalsIgnoreCase("twitter") && sensedData.getSensedModality().startsWith("entity")){
				SplitViewFrame.addListData("[location unknown] [network type: "+sensedData.getNetwork()+" ] [sensor: "+sensedData.getID()+":"+sensedData.getSensedModality()+"]  [values: "+sensedData.getValues()+"]");	
			}
			else if (sensedData.getNetwork().equalsIgnoreCase("twitter") && sensedData.getSensedModality().startsWith("user")){
				SplitViewFrame.addListData("[location unknown] [network type: "+sensedData.getNetwork()+" ] [sensor: "+sensedData.getID()+":"+sensedData.getSensedModality()+"]  [values: "+sensedData.getValues()+"]");	
			}
			else if (sensedData.getSensedModality().endsWith("notification")){
				SplitViewFrame.addListData(sensedData.getSensedModality()+"... "+sensedData.getValues().toString());	
			}
		}
	}
}
