package ie.garlabex.sixth.adaptor.twitterv2;

import ie.garlabex.sixth.core.cyber.adaptor.sensor.AbstractCyberAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.DataModel;

import org.osgi.framework.BundleContext;

/**
 * The "twitter" sensor adaptor: entity sensors follow a keyword, location sensors a place, a
 * lat,lon or a bounding box, and user sensors a user id; each gets the matching tweets.
 */
public class TwitterAdaptor extends AbstractCyberAdaptor
{
	private static final String spec = "<adaptorDescription name='twitter'>" +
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
			"<sensor type='user' id='0000000'><property name='infrastructureid' type='Integer' />" +
			"<property name='networkid' type='Integer' /><property name='pipe' type='String' />" +
			"<property name='frequency' type='Integer' /><property name='userid' type='String' />" +
			"<property name='state' type='Boolean' /></sensor>" +
			"<output type='text'/>" +
			"</adaptorDescription>";

	/**
	 * Keys of the map that TwitterInfoResponseParser makes of a status
	 */
	public static String entityPath = "twitter.text";
	public static String locationNamePath = "twitter.user.userLocation";
	public static String latitudePath = "twitter.latitude";
	public static String longitudePath = "twitter.longitude";

	private DataModel model;

	/**
	 * Constructor
	 * @param bundleContext
	 * @param type
	 */
	public TwitterAdaptor(BundleContext bundleContext, String type)
	{
		super(bundleContext, type);
	}

	/**
	 * inititialise the adaptor; AbstractSensorAdaptor's constructor calls it
	 */
	@Override
	public void init(BundleContext context, String type)
	{
		this.streamAdaptor = new TwitterAdaptorStream(this);
		model = new DataModel(entityPath, locationNamePath, latitudePath, longitudePath);
		this.setupSensorFactory(this);
		super.init(context, type);
	}

	public void delegate(String message)
	{
		System.out.println("command reached twitter adaptor: " + message);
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
		streamAdaptor.shutdown();
	}

}
