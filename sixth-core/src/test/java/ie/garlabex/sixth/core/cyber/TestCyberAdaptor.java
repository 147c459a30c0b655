package ie.garlabex.sixth.core.cyber;

import ie.garlabex.sixth.core.cyber.adaptor.sensor.AbstractAdaptorStream;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.AbstractCyberAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.CyberSensorData;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.DataModel;
import ie.garlabex.sixth.core.cyber.sensor.CyberSensor;
import ie.garlabex.sixth.core.cyber.sensor.EntityCyberSensor;
import ie.garlabex.sixth.core.cyber.sensor.LocationCyberSensor;
import ie.garlabex.sixth.core.cyber.sensor.UserCyberSensor;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.framework.BundleContext;

/**
 * Test helper: a cyber adaptor made as the adaptors' Activators make theirs, with entity, location
 * and user sensors. Its stream has one reading, a flood warning by user 42 at Cork (51.9,-8.47),
 * and on each start gives it, as the adaptors' streams do, to the sensors found for a keyword it
 * holds (looked up lower-cased) or for its user, and to those whose bounding box holds its point.
 */
public class TestCyberAdaptor extends AbstractCyberAdaptor {

	private static final String SPEC = "<adaptorDescription name='cybertest'>" + EntityCyberSensor.SPEC + LocationCyberSensor.SPEC
			+ UserCyberSensor.SPEC + "<output type='text'/></adaptorDescription>";

	public TestCyberAdaptor(BundleContext context, String name) {
		super(context, name);
	}

	@Override
	protected void init(BundleContext context, String type) {
		streamAdaptor = new Stream(this);
		setupSensorFactory(this);
		super.init(context, type);
	}

	@Override
	public void delegate(String message) {
	}

	@Override
	public String getSpecification() {
		return SPEC;
	}

	@Override
	public DataModel getDataModel() {
		return new DataModel("text", "place", "lat", "lon");
	}

	/**
	 * The number of readings (not notifications) of the sensor that reached the adaptor within the
	 * given time, waiting until there are at least the expected number.
	 */
	public int readings(int id, int expected, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		int count;
		do {
			Thread.sleep(100);
			count = 0;
			synchronized (getSensorData()) {
				for (ISensorData data : getSensorData()) {
					if (data.getID() == id && !data.getSensedModality().startsWith("sixth.")) {
						count++;
					}
				}
			}
		} while (count < expected && System.currentTimeMillis() < end);
		return count;
	}

	private static class Stream extends AbstractAdaptorStream {

		Stream(AbstractCyberAdaptor adaptor) {
			super(adaptor);
		}

		@Override
		public void stream() {
		}

		@Override
		public void shutdown() {
		}

		@Override
		public void start() {
		}

		@Override
		protected void queueStart(CyberSensor sensor) {
			new Thread(this::pass).start();
		}

		private synchronized void pass() {
			List<Integer> ids = new ArrayList<Integer>();
			if (getValuesForProperty("keyword") != null) {
				for (String keyword : getValuesForProperty("keyword")) {
					if ("flood warning".contains(keyword.toLowerCase())) {
						ids.addAll(getSensorsForValue("keyword", keyword.toLowerCase()));
					}
				}
			}
			if (getValuesForProperty("userid") != null) {
				ids.addAll(getSensorsForValue("userid", "42"));
			}
			for (CyberSensor s : sensorMap.values()) {
				if (s.checkBoundingBox(51.9, -8.47)) {
					ids.add(s.getID());
				}
			}
			for (Integer id : ids) {
				CyberSensor s = sensorMap.get(id);
				Map<String, String> values = new HashMap<String, String>();
				values.put("text", "Flood warning");
				values.put("lat", "51.9");
				values.put("lon", "-8.47");
				pushDataToSensor(s, new CyberSensorData(s.getNetwork(), id, s.getSensorType() + ":" + s.getSensedModality(), values, "periodic",
						System.currentTimeMillis(), adaptor.getDataModel()));
			}
		}
	}
}
