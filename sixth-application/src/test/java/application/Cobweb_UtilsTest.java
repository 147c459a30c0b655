/*
 * Checks that one reading written through Cobweb_Utils.updateCobWebDatabase becomes a row in the
 * data table and leaves no statement open on the class's shared static connection. The test
 * inserts the reading, inspects that connection by reflection, reads the row back over its own
 * connection, and deletes it.
 */
package application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.garlabex.sixth.core.sensor.data.SensorData;

import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The Cobweb database on the MariaDB of this machine (root, no password), its schema loaded from
 * SIXTH_Cobweb.sql.
 */
public class Cobweb_UtilsTest {

	@Test
	public void readingIsStoredInTheCobwebDatabase() throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		values.put("a.MessageEnglish", "Flood alert for the Dyfi");
		// Masking with 0x7fffffff keeps only the low 31 bits of the clock, so the id is never
		// negative and differs between runs.
		int sensorID = (int) (System.nanoTime() & 0x7fffffff);
		new Cobweb_Utils().updateCobWebDatabase(sensorID, "entity:flood", "shoothillriver", "flood",
				"Flood alert for the Dyfi", new SensorData("shoothillriver", sensorID, "entity:flood", values, "periodic"),
				52.55, -3.85);
		// the insert's statement is closed, so none stays open on the long-lived connection
		Field shared = Cobweb_Utils.class.getDeclaredField("conn");
		shared.setAccessible(true);
		// The cast to the driver's own Connection class exposes its count of open statements,
		// which the standard JDBC interface lacks.
		assertEquals(0, ((com.mysql.jdbc.Connection) shared.get(null)).getActiveStatementCount());
		try (Connection conn = DriverManager.getConnection("jdbc:mysql://localhost/SIXTH_Cobweb", "root", "")) {
			PreparedStatement select = conn.prepareStatement("select * from data where sensorid = ?");
			select.setInt(1, sensorID);
			ResultSet row = select.executeQuery();
			assertTrue(row.next());
			assertEquals("entity:flood", row.getString("sensedmodality"));
			assertEquals("shoothillriver", row.getString("networktype"));
			assertEquals("flood", row.getString("invariant"));
			assertEquals(52.55, row.getDouble("latitude"), 0);
			// The sensordata column holds a Java-serialised SensorData, so reading it back and
			// comparing its values checks the whole reading, not just the separate columns.
			SensorData stored = (SensorData) new ObjectInputStream(row.getBinaryStream("sensordata")).readObject();
			assertEquals(values, stored.getValues());
			// Removing the row means a passing run leaves no test data in the table.
			PreparedStatement delete = conn.prepareStatement("delete from data where sensorid = ?");
			delete.setInt(1, sensorID);
			delete.execute();
		}
	}
}
