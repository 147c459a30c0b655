/*
 * Checks the geocoding helpers against fixed expected values: the dotted keys that a forward and a
 * reverse lookup return, the table of Welsh town coordinates and the country map, and the order a
 * BoundingBox string takes. TestFramework.standIns runs once before any test in the class.
 */
package ie.garlabex.sixth.core.cyber;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ie.garlabex.sixth.core.TestFramework;
import ie.garlabex.sixth.core.cyber.utils.geocode.BoundingBox;
import ie.garlabex.sixth.core.cyber.utils.geocode.Geocoder;
import ie.garlabex.sixth.core.cyber.utils.geocode.WalesCoordinates;
import ie.garlabex.sixth.core.cyber.utils.geocode.WorldCoordinates;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 8: geocoding, the coordinates of the Welsh towns and of the countries, bounding boxes.
 */
public class GeocodingJobsTest {

	@BeforeClass
	public static void start() throws Exception {
		TestFramework.standIns();
	}

	@Test
	public void geocodeAndReverseGeocode() {
		// what Cobweb_Utils.main reads
		Map<String, String> europe = Geocoder.geocode("europe");
		// The keys are dotted paths into the lookup's response, with .0. marking the first place
		// found.
		assertEquals("51.0", europe.get("searchresults.place.0.lat"));
		assertEquals("10.0", europe.get("searchresults.place.0.lon"));
		assertEquals("34.5,71.2,-25.0,45.0", europe.get("searchresults.place.0.boundingbox"));
		assertEquals("Gwynedd", Geocoder.reverseGeocode("53.23", "-4.13").get("reversegeocode.addressparts.county"));
	}

	@Test
	public void walesAndWorldCoordinates() {
		Map<String, Double[]> wales = new WalesCoordinates().getWalesCoordinates();
		assertEquals(30, wales.size());
		assertArrayEquals(new Double[] { 51.48, -3.18 }, wales.get("Cardiff"));
		// main is run before the map is read; the test only needs it to return without throwing.
		WorldCoordinates.main(new String[0]);
		assertArrayEquals(new Double[] { 53.0, -8.0 }, new WorldCoordinates().getMap().get("Ireland"));
	}

	@Test
	public void boundingBoxIsMinLonMinLatMaxLonMaxLat() {
		// The constructor takes minLon,minLat,maxLon,maxLat, while contains takes latitude first.
		// Latitude 51.48 lies within 49.674..61.061 and longitude -3.18 within
		// -14.0155169..2.0919117, so the first point is inside. Latitude 48.86 is below 49.674,
		// and swapping the arguments puts latitude -3.18 outside.
		BoundingBox uk = new BoundingBox("-14.0155169,49.674,2.0919117,61.061");
		assertTrue(uk.contains(51.48, -3.18));
		assertFalse(uk.contains(48.86, 2.35));
		assertFalse(uk.contains(-3.18, 51.48));
	}
}
