package application;

import buildingblocks.AbstractApplication;
import buildingblocks.Pipe;
import buildingblocks.Sensor;

import dashboard.SplitViewFrame;

import ie.garlabex.cobweb.cobwebsocial.Constant;
import ie.garlabex.cobweb.cobwebsocial.Utility;
import ie.garlabex.sixth.core.cyber.utils.geocode.Geocoder;
import ie.garlabex.sixth.core.sensor.data.ISensorData;
import ie.garlabex.sixth.core.sensor.data.SensorData;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.osgi.framework.BundleContext;

/**
 * The program's start: flood alerts, the weather at Shrewsbury and tweets on "flood" (with the
 * Klout score of their authors and their sentiment) are shown on the map and the list, each
 * located reading is stored in the Cobweb database and each located tweet is posted to COBWEB.
 */
public class App_Flooding extends AbstractApplication {

	/**
	 * The located readings, tried in App_Cobweb's order: latitude key, longitude key, list label,
	 * marker colour and the key of the reading's text, stored as its variant.
	 */
	private static final Object[][] SOURCES = {
			{"a.Center.Latitude", "a.Center.Longitude", "flood location: ", Color.RED, "a.MessageEnglish"},
			{"a.latitude", "a.longitude", "river levels location: ", Color.BLUE, "a.MessageEnglish"},
			{"data.nearest_area.latitude", "data.nearest_area.longitude", "weather location: ", Color.GREEN, "data.weather.weatherDesc.#cdata-section"},
			{"twitter.latitude", "twitter.longitude", "twitter location: ", Color.ORANGE, "twitter.text"}};
	private static final Object[] TWEET = SOURCES[3];

	private Cobweb_Utils utils;

	public App_Flooding(BundleContext bundleContext) {
		super(bundleContext);
	}

	protected void setup() {
		utils = new Cobweb_Utils();
		new SplitViewFrame().setup();

		Sensor floodSensor = createEntitySensor("shoothillriver");
		floodSensor.task("flood");
		floodSensor.start();

		Sensor weatherSensor = createLocationSensor("worldweather");
		weatherSensor.task("Shrewsbury");
		weatherSensor.start();

		Sensor twitterSensor = createEntitySensor("twitter");
		twitterSensor.task("flood");
		List<Pipe> pipeline = new ArrayList<Pipe>();
		pipeline.add(createPipe("klout", "fuser", "Twitter_KloutScore"));
		pipeline.add(createPipe("alchemy", "fuser", "sentiment"));
		twitterSensor.applyPipeLine(pipeline);
		twitterSensor.start();
	}

	public void respondToData(Sensor sensor, ISensorData sensedData) {
		Map<String, String> values = sensedData.getValues();
		for (Object[] source : SOURCES) {
			if (values.containsKey(source[0]) && values.containsKey(source[1])) {
				located(source, values.get(source[0]), values.get(source[1]), sensedData);
				return;
			}
		}
		String userLocation = values.get("twitter.user.userLocation");
		if (userLocation != null && !userLocation.isEmpty()) {
			Map<String, String> coords = Geocoder.geocode(userLocation);
			String place = Geocoder.firstPlace(coords) + ".";
			if (coords.containsKey(place + "lat")) {
				located(TWEET, coords.get(place + "lat"), coords.get(place + "lon"), sensedData);
			}
		} else if (sensedData.getSensedModality().endsWith("notification")) {
			SplitViewFrame.addListData(sensedData.getSensedModality() + "... " + values.toString());
		}
	}

	/**
	 * Shows a located reading on the map and the list and stores it, with the value its sensor was
	 * tasked with (its modality reads "sensor type:value") as the invariant. A tweet is written to
	 * Constant.FN and posted to COBWEB.
	 */
	private synchronized void located(Object[] source, String latString, String lonString, ISensorData sensedData) {
		Double lat = Double.parseDouble(latString);
		Double lon = Double.parseDouble(lonString);
		Map<String, String> values = sensedData.getValues();
		if (source == TWEET) {
			SplitViewFrame.addLocationDataRectangle((Color) source[3], lat, lon);
		} else {
			SplitViewFrame.addLocationDataCircle((Color) source[3], lat, lon);
		}
		SplitViewFrame.addListData(source[2] + "" + lat + "," + lon + ": " + values.toString());

		String[] modality = sensedData.getSensedModality().split(":", 2);
		utils.updateCobWebDatabase(sensedData.getID(), sensedData.getSensedModality(), sensedData.getNetwork(),
				modality[modality.length - 1], values.get(source[4]), (SensorData) sensedData, lat, lon);
		if (source == TWEET) {
			try {
				try (FileWriter tweet = new FileWriter(Constant.FN)) {
					tweet.write(sensedData.toXML());
				}
				Utility.post(latString, lonString, values.get("twitter.text"), new FileInputStream(Constant.FN));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
