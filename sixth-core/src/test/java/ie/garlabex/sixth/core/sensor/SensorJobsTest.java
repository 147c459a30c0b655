/*
 * Checks a Sensor on a SensorNode of one ExampleAdaptor shared by the class. Turning timeouts off
 * must hold whether the threshold is set before or after, and a reading added while a retention
 * policy runs must be kept. Each test builds its nodes with ids of its own through node.
 */
package ie.garlabex.sixth.core.sensor;

import static org.junit.Assert.assertEquals;

import ie.garlabex.sixth.core.IRetensionPolicy;
import ie.garlabex.sixth.core.SensorStatus;
import ie.garlabex.sixth.core.TestFramework;
import ie.garlabex.sixth.core.adaptor.ExampleAdaptor;
import ie.garlabex.sixth.core.sensor.data.ISensorData;
import ie.garlabex.sixth.core.sensor.data.SensorData;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A sensor of an adaptor: its timeouts and the retention of its readings.
 */
public class SensorJobsTest {

	private static ExampleAdaptor adaptor;

	@BeforeClass
	public static void start() throws Exception {
		adaptor = new ExampleAdaptor(TestFramework.context(), "sensortest");
	}

	private static SensorNode node(int id) {
		return new SensorNode(new NodeDescription(id, "sensortest"), adaptor);
	}

	@Test
	public void timeoutsTurnedOffStayOff() throws Exception {
		// each countdown is the sampling period, 100 ms, plus the threshold
		SensorNode toggled = node(1);
		Sensor sensor = new Sensor("level", toggled);
		sensor.setThreshold(100);
		sensor.toggleTimeout(true);
		sensor.toggleTimeout(false);
		SensorNode rethresholded = node(2);
		Sensor other = new Sensor("level", rethresholded);
		other.toggleTimeout(false);
		other.setThreshold(100);
		// Sleeping 600 ms, three times the 200 ms countdown, gives a timeout left running time to
		// change the node's state.
		Thread.sleep(600);
		assertEquals(SensorStatus.ON.toString(), toggled.getState());
		assertEquals(SensorStatus.ON.toString(), rethresholded.getState());
	}

	@Test
	public void aReadingAddedWhileRetentionRunsIsKept() throws Exception {
		Sensor sensor = new Sensor("level", node(3));
		ISensorData reading = new SensorData("sensortest", 3, "level", "1", "number");
		Thread adder = new Thread(() -> sensor.addData(reading));
		// The policy starts the adder during the visit, waits up to 300 ms for it, and returns the
		// data it was given unchanged. If addData has to wait for the visit to finish, the 300 ms
		// join times out and the outer join waits for the add instead.
		sensor.visit((IRetensionPolicy) data -> {
			adder.start();
			try {
				adder.join(300);
			} catch (InterruptedException e) {
			}
			return data;
		});
		adder.join();
		assertEquals(List.of(reading), sensor.getReadings());
	}
}
