/*
 * Describes the Shoothill river adaptor to the core framework. It gives an XML specification of
 * its entity and location sensors, and a data model that names where each river record holds its
 * message, area name and centre coordinates. It also supplies the stream object that does the
 * polling. init wires up the stream, the network map, the model and the sensor factory before
 * handing over to the superclass init, and unregister stops the stream after the superclass has
 * unregistered.
 */
package ie.garlabex.sixth.adaptor.shoothillriver;

import ie.garlabex.sixth.core.cyber.adaptor.sensor.AbstractCyberAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.DataModel;

import java.util.HashMap;

import org.osgi.framework.BundleContext;

public class ShoothillRiverAdaptor extends AbstractCyberAdaptor
{
	/**
	 * Entity sensors subscribe by 'keyword' and location sensors by 'locationname', the two
	 * property names the stream looks up in its aggregate properties.
	 */
	private static final String spec = "<adaptorDescription name='shoothillriver'>" +
			"<sensor type='entity' id='0000000'><property name='infrastructureid' type='Integer' />" +
			"<property name='networkid' type='Integer' /><property name='frequency' type='Integer' />" +
			"<property name='pipe' type='String' /><property name='keyword' type='String' />" +
			"<property name='state' type='Boolean' /></sensor>" +
			"<sensor type='location' id='0000000'><property name='infrastructureid' type='Integer' />" +
			"<property name='networkid' type='Integer' /><property name='pipe' type='String' />" +
			"<property name='frequency' type='Integer' /><property name='locationname' type='String' />" +
			"<property name='latlong' type='String'/>" +
			"<property name='boundingbox' type='String' />" +
			"<property name='state' type='Boolean' /></sensor>" +
			"<output type='text'/>" +
			"</adaptorDescription>";

	private BundleContext bundleContext;
	/**
	 * These paths match the keys of one record map after ShoothillRiverService strips the record
	 * index, so a key such as a.3.MessageEnglish becomes a.MessageEnglish.
	 */
	public static String entityPath = "a.MessageEnglish";
	public static String locationNamePath = "a.AreaDescription";
	public static String latitudePath = "a.Center.Latitude";
	public static String longitudePath = "a.Center.Longitude";


	/**
	 * Constructor
	 * @param bundleContext
	 * @param type
	 */
	public ShoothillRiverAdaptor(BundleContext bundleContext, String type)
	{
		super(bundleContext, type);
	}

	/**
	 * Static, so every instance shares one model, and each init call replaces it.
	 */
	private static DataModel model;

	/**
	 * inititialise the adaptor
	 */
	@Override
	public void init(BundleContext context, String type)
	{
		this.bundleContext = context;
		this.networkAbstractionMap = new HashMap<>();
		this.streamAdaptor = new ShoothillRiverAdaptorStream(this);
		model = new DataModel(entityPath, locationNamePath, latitudePath, longitudePath);
		this.setupSensorFactory(this);
		// Called last, after the stream, map, model and sensor factory are set.
		super.init(context, type);
	}

	public void delegate(String message) 
	{
		System.out.println("command reached shoothillriver adaptor");

	}

	/**
	 * give the specification of the sensor
	 */
	public String getSpecification()
	{
		return spec;
	}

	@Override
	public DataModel getDataModel()
	{
		return model;
	}

	/**
	 * unregister the adaptor and shut its stream down, so that polling ends when the bundle stops
	 */
	@Override
	public void unregister()
	{
		super.unregister();
		// Stopping the stream clears its thread field, so the polling loop ends after its current
		// cycle.
		streamAdaptor.shutdown();
	}

}
