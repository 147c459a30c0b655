package ie.garlabex.sixth.adaptor.twitterv2;

import ie.garlabex.sixth.adaptor.twitterv2.utils.StatusToXMLConverter;
import ie.garlabex.sixth.adaptor.twitterv2.utils.TwitterInfoResponseParser;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.AbstractAdaptorStream;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.AbstractCyberAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.AggregateProperty;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.CyberSensorData;
import ie.garlabex.sixth.core.cyber.sensor.CyberSensor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.GeoLocation;
import twitter4j.Paging;
import twitter4j.Query;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Polls Twitter on a background thread: a search for each keyword, a search by geocode around
 * each bounding box (a place's box comes from its geocoding) and the timeline of each user id.
 * Each new tweet is converted to a map and pushed to the sensors tasked with that value. The
 * OAuth credentials come from twitter4j's own configuration (twitter4j.oauth.* properties).
 */
public class TwitterAdaptorStream extends AbstractAdaptorStream implements Runnable
{
	private Twitter twitter;
	private int frequencySeconds = 5;
	private volatile Thread thread;
	/**
	 * The id of the newest tweet pushed, per property name and value
	 */
	private Map<String, Long> sinceIds = new ConcurrentHashMap<String, Long>();

	/**
	 * Constructor for the stream class
	 * @param adaptor
	 */
	public TwitterAdaptorStream(AbstractCyberAdaptor adaptor)
	{
		super(adaptor);
		ConfigurationBuilder configuration = new ConfigurationBuilder();
		configuration.setRestBaseURL(System.getProperty("sixth.twitter.url", "https://api.twitter.com/1.1") + "/");
		twitter = new TwitterFactory(configuration.build()).getInstance();
	}

	public void stream()
	{
		shutdown();
		if (!aggregateProperties.isEmpty())
		{
			active = true;
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * stop the stream from running: the polling thread ends after its current round
	 */
	public void shutdown()
	{
		active = false;
		thread = null;
	}

	/**
	 * get the stream to start running
	 */
	public void start()
	{
		stream();
	}

	protected void queueStart(CyberSensor sensor)
	{
		start();
	}

	@Override
	public void run()
	{
		while (thread == Thread.currentThread())
		{
			try {
				for (String keyword : values("keyword"))
				{
					Query query = new Query(keyword);
					query.setSinceId(sinceId("keyword", keyword));
					push("keyword", keyword, twitter.search(query).getTweets());
				}
				for (String box : values("boundingbox"))
				{
					try {
						// minLon,minLat,maxLon,maxLat: the circle round the box, at 111 km a degree
						String[] b = box.split(",");
						double minLon = Double.parseDouble(b[0]), minLat = Double.parseDouble(b[1]);
						double maxLon = Double.parseDouble(b[2]), maxLat = Double.parseDouble(b[3]);
						GeoLocation centre = new GeoLocation((minLat + maxLat) / 2, (minLon + maxLon) / 2);
						double radius = 111 * Math.hypot(maxLat - minLat,
								(maxLon - minLon) * Math.cos(Math.toRadians(centre.getLatitude()))) / 2;
						Query query = new Query();
						query.setGeoCode(centre, radius, Query.KILOMETERS);
						query.setSinceId(sinceId("boundingbox", box));
						push("boundingbox", box, twitter.search(query).getTweets());
					} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
						// a box that is not four numbers is skipped
						e.printStackTrace();
					}
				}
				for (String user : values("userid"))
				{
					try {
						push("userid", user, twitter.getUserTimeline(Long.parseLong(user), new Paging(sinceId("userid", user))));
					} catch (NumberFormatException e) {
						// a value that is not a user id is skipped
						e.printStackTrace();
					}
				}
			} catch (TwitterException e) {
				e.printStackTrace();
			}
			try {
				Thread.sleep(frequencySeconds * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private Set<String> values(String name)
	{
		AggregateProperty property = getAggregateValues(name);
		return property == null ? new HashSet<String>() : property.getValues();
	}

	private long sinceId(String name, String value)
	{
		Long id = sinceIds.get(name + ":" + value);
		return id == null ? 1 : id;
	}

	/**
	 * Pushes each status to the sensors tasked with the value; a status with coordinates goes to
	 * a location sensor only when it lies in the sensor's box
	 */
	private void push(String name, String value, List<Status> statuses)
	{
		// A round that a restart has replaced pushes nothing: the new thread fetches the same tweets
		if (thread != Thread.currentThread())
		{
			return;
		}
		for (Status status : statuses)
		{
			sinceIds.put(name + ":" + value, Math.max(status.getId(), sinceId(name, value)));
			Map<String, String> dataMap = new TwitterInfoResponseParser().parse(new StatusToXMLConverter().convertStatus(status));
			GeoLocation location = status.getGeoLocation();
			for (Integer id : getSensorsForValue(name, value))
			{
				CyberSensor sensor = sensorMap.get(id);
				if (sensor != null && (location == null || !name.equals("boundingbox")
						|| sensor.checkBoundingBox(location.getLatitude(), location.getLongitude())))
				{
					CyberSensorData data = new CyberSensorData(sensor.getNetwork(), sensor.getID(), sensor.getSensorType() + ":" + sensor.getSensedModality(), new HashMap<String, String>(dataMap), "periodic", System.currentTimeMillis(), adaptor.getDataModel());
					pushDataToSensor(sensor, data);
				}
			}
		}
	}
}
