/*
 * Polls river data on a background thread and pushes each matching record to the subscribed
 * sensors. stream, which start and queueStart also reach, stops any current run and starts a new
 * thread only if sensors have registered aggregate properties. run loops while that thread is
 * still the current one. In each cycle it matches records against keyword values on a separate
 * thread and against location name values in the loop itself, then sleeps for the frequency.
 * shutdown clears the thread field, which ends the loop at its next check.
 */
package ie.garlabex.sixth.adaptor.shoothillriver;

import ie.garlabex.sixth.core.cyber.adaptor.sensor.AbstractAdaptorStream;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.AbstractCyberAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.AggregateProperty;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.CyberSensorData;
import ie.garlabex.sixth.core.cyber.sensor.CyberSensor;
import ie.garlabex.sixth.core.cyber.sensor.EntityCyberSensor;
import ie.garlabex.sixth.core.cyber.sensor.LocationCyberSensor;
import ie.garlabex.sixth.core.cyber.utils.geocode.WorldCoordinates;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShoothillRiverAdaptorStream extends AbstractAdaptorStream implements Runnable
{
	private ShoothillRiverService resourceManager;
	/**
	 * Starts at 30, but setFrequency sets 5 before each thread starts, so cycles are five seconds
	 * apart; a value of 0 or less would end run.
	 */
	private int frequencySeconds = 30;
	private boolean threadStopped;
	/**
	 * The polling thread of the latest stream call; run ends once it is no longer the current one.
	 */
	private volatile Thread thread;

	/**
	 * Constructor for the stream class
	 * @param adaptor
	 */
	public ShoothillRiverAdaptorStream(AbstractCyberAdaptor adaptor)
	{
		super(adaptor);
		resourceManager = new ShoothillRiverService();
	}

	public void stream()
	{
		logger.info("in stream");
		// Stopping first makes an older loop exit at its next check, so two threads do not push
		// the same records.
		if(active) {
			shutdown();
			logger.info("the stream was active so we shut it down");
		}
		// With no aggregate properties there is nothing to match against, so no thread is started.
		if (!aggregateProperties.isEmpty()) 
		{
			logger.info("aggregate properties map is not empty");
			threadStopped = false;
			logger.info("about to start thread");
			active = true;
			setFrequency();
			(thread = new Thread(this)).start();
		}
		
		else
		{
			logger.info("AGGREGATE PROPERTIES MAP IS EMPTY");
		}
	}

	/**
	 * fix the polling interval at five seconds
	 */
	public synchronized void setFrequency()
	{
		this.frequencySeconds = 5;
	}

	/**
	 * stop the stream from running
	 */
	public void shutdown()
	{
		if (active) {
			active = false;
		}
		// No interrupt is sent, so a thread in its sleep finishes that wait, up to the frequency,
		// before it sees the change and exits.
		thread = null;
	}

	/**
	 * get the stream to start running
	 */
	public void start()
	{
		if (active) {
			shutdown();
		}
		stream();
	}

	/**
	 * Any queued sensor restarts the whole stream, so the new property values are picked up on the
	 * next thread.
	 */
	protected void queueStart(CyberSensor sensor)
	{
		start();
	}

	@Override
	public void run()
	{
		//sends the requested resources
		logger.info("starting weather stream...");
		WorldCoordinates world = new WorldCoordinates();
		world.getMap();
		// Clearing active below does not end the loop, which checks only the thread and the
		// frequency.
		active = true;
		if (aggregateProperties.isEmpty()) 
		{
			active = false;
			System.out.println("no properties...");
		}
		logger.info("checking aggregate properties... ");
		Iterator iter = this.aggregateProperties.keySet().iterator();
		while(iter.hasNext()) 
		{
			String propertyname = (String)iter.next();
			logger.info("property name: " + propertyname + " values: " + this.aggregateProperties.get(propertyname).getValues() );
		}
		while (thread == Thread.currentThread() && getFrequency() > 0) 
		{
			threadStopped = false;
			
			if(this.aggregateProperties.containsKey("keyword")) 
			{
				// Held final for the inner thread. When both properties exist, each cycle makes
				// two separate fetches, one here and one in the location branch.
				final AggregateProperty keywords = this.aggregateProperties.get("keyword");
				final Set<String> values = keywords.getValues();
				(new Thread(new Runnable() {

					@Override
					public void run()
					{
						//get and check river data for the keywords
						Map<Integer,Map<String, String>> floodData = resourceManager.getIndividualDataMaps();
						for (Integer i : floodData.keySet())
						{
							Map<String, String> dataMap = floodData.get(i);
							if(dataMap.containsKey(adaptor.getDataModel().getEntityPath())) {
								String entity = dataMap.get(adaptor.getDataModel().getEntityPath());
								for(String string : values) {
									entity = entity.toLowerCase();
									logger.info("checking values.... ");
									// A case-insensitive substring match: the value "Severn"
									// matches the message "alert for river severn". The value
									// "all" matches every record that has a message.
									if(entity.contains(string.toLowerCase()) || string.equalsIgnoreCase("all")) {
										List<Integer> sensors = keywords.getSensorsForValue(string);
										for(Integer integer : sensors) {
											EntityCyberSensor sensor = (EntityCyberSensor)sensorMap.get(integer);
											// The id may no longer be in the sensor map, in which
											// case the record is skipped for it.
											if(sensor != null) {
												// Each sensor gets its own copy of the record, and
												// the modality string takes the form
												// "type:modality".
												CyberSensorData data = new CyberSensorData(sensor.getNetwork(), sensor.getID(), sensor.getSensorType() + ":" + sensor.getSensedModality(), new HashMap<String, String>(dataMap), "periodic", System.currentTimeMillis(), adaptor.getDataModel());
												pushDataToSensor(sensor, data);
											}
										}
									}

								}
							}
						}
					}
				})).start();

			}
			// Runs on the polling thread, so this fetch and its matching delay the sleep that
			// follows.
			if(this.aggregateProperties.containsKey("locationname")) {
				logger.info("have location values.....");
				AggregateProperty locationNames = this.aggregateProperties.get("locationname");
				Set<String> values = locationNames.getValues();
				Map<Integer,Map<String, String>> floodData = this.resourceManager.getIndividualDataMaps();
				for (Integer i : floodData.keySet()) {
					LocationCyberSensor s;
					logger.info("values: " + values);
					for(String string : values) 
					{
						//get and check river data for location name
						
						Map<String, String> dataMap = floodData.get(i);
						// "all" lets in records with no area name; locName is then null, and only
						// the "all" test below passes.
						if(dataMap.containsKey(this.adaptor.getDataModel().getLocationNamePath()) || string.equalsIgnoreCase("all"))
						{
							String locName = dataMap.get(this.adaptor.getDataModel().getLocationNamePath());
							logger.info("checking location name: " + locName);
							if((locName != null && locName.toLowerCase().contains(string.toLowerCase())) || string.equalsIgnoreCase("all")) 
							{
									List<Integer> sensors = locationNames.getSensorsForValue(string);
									logger.info("have sensors or are they null? " + (sensors==null));
									for(Integer integer : sensors) 
									{
										logger.info("sensor: " + integer + ": " + (sensorMap.get(integer) == null));
										s = (LocationCyberSensor)this.sensorMap.get(integer);
										if(s != null) 
										{
											CyberSensorData sData = new CyberSensorData(s.getNetwork(), s.getID(), s.getSensorType() + ":" + s.getSensedModality(), new HashMap<String, String>(dataMap), "periodic", System.currentTimeMillis(), adaptor.getDataModel());
											logger.info("created data object");
											pushDataToSensor(s, sData);
											logger.info("data has been sent to sensor");
										}
									}
								}
						}
					}
				}
			}
			try {
				// Seconds to milliseconds: 5 gives 5000. An interrupt is only printed, and the
				// loop condition is then checked again.
				Thread.sleep(getFrequency() * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		System.out.println("frequency has changed...... " + getFrequency());
		// Reached once the frequency is 0 or less, or once shutdown or a later stream call has
		// replaced this thread.
		threadStopped = true;
		active = false;
		return;
	}

	/**
	 * Synchronized like setFrequency, so the polling thread sees the value set by the thread that
	 * called stream.
	 */
	public synchronized int getFrequency() {
		return frequencySeconds;
	}
}
