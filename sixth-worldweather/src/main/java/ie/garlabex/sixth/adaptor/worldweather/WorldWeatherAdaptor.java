/*
 * Describes the weather adaptor to the core framework. The description has two parts: an XML
 * specification of its two sensor kinds, entity and location, with their properties; and a data
 * model giving the keys in a flattened weather reply for the description, country, latitude and
 * longitude. init sets up a WorldWeatherResourceManager as the stream that polls the service and
 * builds the model before handing over to the superclass. unregister also shuts that stream down.
 */
package ie.garlabex.sixth.adaptor.worldweather;

import ie.garlabex.sixth.core.cyber.adaptor.sensor.AbstractCyberAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.DataModel;

import java.util.HashMap;

import org.osgi.framework.BundleContext;

public class WorldWeatherAdaptor extends AbstractCyberAdaptor {
	
	private BundleContext bundleContext;
	/**
	 * The stream polls by the keyword value for entity sensors, and by locationname or latlong
	 * values for location sensors.
	 */
	private final static String spec = "<adaptorDescription name='worldweather'>"
			+ "<sensor type='entity' id='0000000'>"
			+ "<property name='infrastructureid' type='Integer' />"
			+ "<property name='networkid' type='Integer' />"
			+ "<property name='frequency' type='Integer' />"
			+ "<property name='pipe' type='String' />"
			+ "<property name='keyword' type='String' />"
			+ "<property name='state' type='Boolean' />" + "</sensor>"
			
			+ "<sensor type='location' id='0000000'>"
			+ "<property name='infrastructureid' type='Integer' />"
			+ "<property name='networkid' type='Integer' />"
			+ "<property name='pipe' type='String' />"
			+ "<property name='frequency' type='Integer' />"
			+ "<property name='locationname' type='String' />"
			
			+ "<property name='latlong' type='String'/>"
			+ "<property name='boundingbox' type='String' />"
			+ "<property name='state' type='Boolean' />" 
			+ "</sensor>"
			+ "<output type='text'/>" 
			+ "</adaptorDescription>";
	
	public static String entityPath="data.weather.weatherDesc.#cdata-section";
	public static String locationNamePath="data.nearest_area.country.#cdata-section";
	public static String latitudePath="data.nearest_area.latitude";
	public static String longitudePath="data.nearest_area.longitude";
	
	/**
	 * Because this field is static, every instance shares the model built by the most recent init.
	 */
	private static DataModel model;

	@Override
	public void init(BundleContext context, String type) {
		this.bundleContext = context;
		this.networkAbstractionMap = new HashMap<>();
		streamAdaptor = new WorldWeatherResourceManager(this);
		setupSensorFactory(this);
		
		
		model=new DataModel(entityPath, locationNamePath, latitudePath, longitudePath);
		
		
		// This call runs last, once the map, stream and model are in place.
		super.init(context, type);
	}

	/**
	 * The superclass constructor calls init.
	 */
	public WorldWeatherAdaptor(BundleContext bundleContext, String type) {
		super(bundleContext, type);
	}

	public String getSpecification() {
		return spec;
	}

	/**
	 * Commands are only printed to standard output; nothing is passed on to the stream.
	 */
	public void delegate(String message) {
		System.out.println("command reached world weather adaptor: " + message.toString());
	}
	
	@Override
	public DataModel getDataModel() {
		return model;
	}
	
	/**
	 * Unregisters the adaptor and shuts its stream down, so that polling ends when the bundle stops.
	 */
	@Override
	public void unregister() {
		super.unregister();
		streamAdaptor.shutdown();
	}

}
