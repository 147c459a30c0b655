/*
 * Holds a latitude, longitude and elevation and prints them as a Point element with
 * comma-separated coordinates.
 */
package ie.garlabex.sixth.core;

public class Point
{
	private double lat;
	private double lon;
	private double elev;

	public Point(double lat, double lon, double elev)
	{
		this.lat = lat;
		this.lon = lon;
		this.elev = elev;
	}
	
	@Override
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		
		buf.append("<Point><coordinates>");
		// For example, (53.3, -6.2, 10.0) prints as
		// <Point><coordinates>53.3,-6.2,10.0</coordinates></Point>. Elevation appears only here
		// and has no getter.
		buf.append(lat).append(",").append(lon).append(",").append(elev);
		buf.append("</coordinates></Point>");		
		
		return buf.toString();
	}

	public double getLatitude()
	{
		return lat;
	}

	public double getLongitude()
	{
		return lon;
	}
}
