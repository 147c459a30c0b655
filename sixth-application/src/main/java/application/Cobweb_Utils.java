/*
 * Writes sensor readings into a MySQL table named data over JDBC. The constructor loads the driver
 * and opens a connection held in a static field, so every instance uses the most recently opened
 * connection. updateCobWebDatabase inserts one row per call, and shutdownDatabase closes that
 * shared connection for all instances. main geocodes a place name and prints three values from the
 * result.
 */
package application;

import ie.garlabex.sixth.core.cyber.utils.geocode.Geocoder;
import ie.garlabex.sixth.core.sensor.data.SensorData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

/**
 * this class is for inserting records into the cobweb mysql database
 * 
 */

public class Cobweb_Utils {

	String myDriver = "org.gjt.mm.mysql.Driver";
	String myUrl = "jdbc:mysql://localhost/SIXTH_Cobweb";
	private static Connection conn;

	public Cobweb_Utils() {
		try {
			Class.forName(myDriver);
			// Driver or connection failures are only printed, and conn keeps whatever value it had
			// before.
			conn =DriverManager.getConnection(myUrl, "root", "");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}


	}
	/**
	 * Binds the eight columns in order. The SensorData is Java-serialised into a blob for the
	 * sensordata column, so it must be Serializable; otherwise writeObject throws an IOException,
	 * which is printed and no row is inserted.
	 */
	protected synchronized void updateCobWebDatabase(int sensorID, String sensedModality, String networkType, String invariant, String variant, SensorData data, double latitude, double longitude){

		/*
		 * insert query into cobweb mysql database
		 */

		String query = " insert into data (`sensorid`, `sensedmodality`, `networktype`, `sensordata`, `invariant`, `variant`, `latitude`, `longitude`)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?)";
		try (PreparedStatement preparedStmt = conn.prepareStatement(query)) {
			preparedStmt.setInt(1, sensorID);
			preparedStmt.setString(2, sensedModality);
			preparedStmt.setString(3, networkType);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream( baos );
			oos.writeObject( data );
			byte[] dataAsBytes = baos.toByteArray();
			ByteArrayInputStream bais = new ByteArrayInputStream(dataAsBytes);

			// An array's length is an int, so the blob is at most Integer.MAX_VALUE bytes.
			preparedStmt.setBinaryStream(4, bais, dataAsBytes.length);

			preparedStmt.setString(5, invariant);
			preparedStmt.setString(6, variant);
			preparedStmt.setDouble(7, latitude);
			preparedStmt.setDouble(8, longitude);
			// execute the preparedstatement
			preparedStmt.execute();

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		

	}
	/**
	 * Closes the shared static connection. Any later insert fails with SQLException until a new
	 * instance opens another connection.
	 */
	protected synchronized static void shutdownDatabase(){
		try {
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Manual check of the geocoder: prints the first result's lat, lon and bounding box, or "null"
	 * for any key that is missing.
	 */
	public static void main(String[] args){
		Map<String, String> locationMap = Geocoder.geocode("europe");
		String boundingboxpath = "searchresults.place.0.boundingbox";
		String latitudepath = "searchresults.place.0.lat";
		String longitudepath = "searchresults.place.0.lon";
		 
		 System.out.println(locationMap.get(latitudepath));
		 System.out.println(locationMap.get(longitudepath));
		 System.out.println(locationMap.get(boundingboxpath));

	}
	 
}
