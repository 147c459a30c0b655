package ie.garlabex.sixth.core.cyber.utils.geocode;

/**
 * A box of longitudes and latitudes, written "minLon,minLat,maxLon,maxLat", for example
 * "-14.0155169,49.674,2.0919117,61.061".
 */
public class BoundingBox {

	private double minLon;
	private double minLat;
	private double maxLon;
	private double maxLat;

	/**
	 * A value that is not four numbers throws.
	 * 
	 * @param box
	 */
	public BoundingBox(String box) {
		String[] values = box.split(",");
		minLon = Double.parseDouble(values[0]);
		minLat = Double.parseDouble(values[1]);
		maxLon = Double.parseDouble(values[2]);
		maxLat = Double.parseDouble(values[3]);
	}

	/**
	 * True when the point lies in the box, edges included.
	 */
	public boolean contains(Double lat, Double lon) {
		return lat >= minLat && lat <= maxLat && lon >= minLon && lon <= maxLon;
	}
}
