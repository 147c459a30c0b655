package ie.garlabex.sixth.adaptor.worldweather;

import ie.garlabex.sixth.core.cyber.adaptor.sensor.AbstractAdaptorStream;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.AbstractCyberAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.AggregateProperty;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.CyberSensorData;
import ie.garlabex.sixth.core.cyber.sensor.CyberSensor;
import ie.garlabex.sixth.core.cyber.sensor.EntityCyberSensor;
import ie.garlabex.sixth.core.cyber.sensor.LocationCyberSensor;
import ie.garlabex.sixth.core.cyber.utils.geocode.WorldCoordinates;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Polls the weather service for every aggregated keyword, location name and latlong value, and
 * pushes the results to the matching sensors.
 */
public class WorldWeatherResourceManager extends AbstractAdaptorStream implements Runnable {
    
    private ResourceManager resourceManager;
    
    /**
     * Starts at 30, but setFrequency sets it to 5 before any thread is started.
     */
    private int frequencySeconds=30;
    
    /**
     * Cleared at the start of each polling pass and set once the loop exits.
     */
    private boolean threadStopped;
    
    /**
     * The polling thread of the latest stream call; run ends once it is no longer the current one.
     */
    private volatile Thread streamThread;
        
    public WorldWeatherResourceManager(AbstractCyberAdaptor adaptor) {
        super(adaptor);
        
        resourceManager=new ResourceManager();
    }
    
    /**
     * A new polling thread is started only when at least one aggregate property exists; it replaces
     * the one before, which ends after its current pass.
     */
    public void stream() {
    	logger.info("in stream");
    	if(this.active) {
    		this.shutdown();
    		logger.info("the stream was active so we shut it down");
    	}
    	
    	if(!aggregateProperties.isEmpty()) {
    		logger.info("aggregate properties map is not empty");
    		
    		threadStopped=false;
    		logger.info("about to start thread");
    		active=true;
    		setFrequency();
    		streamThread=new Thread(this);
    		streamThread.start();
    	} else {
    		logger.info("AGGREGATE PROPERTIES MAP IS EMPTY");
    	}
    }
    
    /**
     * Always 5 for now; getFrequency reads it under the same lock.
     */
    public synchronized void setFrequency() {
    	/*
    	 * frequency needs to be dynamic i.e. taken from the values in the sensors... 
    	 */
    	this.frequencySeconds=5;
    }
    
    public void shutdown() {
    	if(active) {
    		active=false;
    	}
    	streamThread=null;
    }
    
    public void start() {
    	if(active) {
    		shutdown();
    	}
    	stream();
    }
    
    /**
     * Queuing any sensor restarts the whole stream.
     */
    protected void queueStart(CyberSensor sensor) {
    	start();
    }
    
    public void run() {
    	logger.info("starting weather stream...");
        
        final WorldCoordinates world=new WorldCoordinates();
        final Map<String, Double[]> coordinates=world.getMap();
        
        active=true;
        
        if(aggregateProperties.isEmpty()) {
            active=false;
            System.out.println("no properties...");
        }
        
        logger.info("checking aggregate properties... ");
        
        for(String propertyname:aggregateProperties.keySet()) {
            logger.info("property name: "+propertyname+" values: "+aggregateProperties.get(propertyname).getValues());
        }
                
        
        // The loop ends when the frequency drops to zero or below, or once shutdown or a later
        // stream call has replaced this thread.
        while(streamThread==Thread.currentThread() && getFrequency()>0) {
        	threadStopped=false;
            if(aggregateProperties.containsKey("keyword")) {
            	// seperate property values in to seperate streams...
            	
            	final AggregateProperty keywords=aggregateProperties.get("keyword");
            	final Set<String> values=keywords.getValues();
            	
            	// Every pass starts another thread that walks every country, one request each with
            	// a 3 s pause, so n countries take at least 3n seconds; the walk ends early once this
            	// polling thread has been replaced or shut down.
            	final Thread pollingThread=Thread.currentThread();
            	Thread keywordStreamThread=new Thread(new Runnable() {
            		
            		public void run() {
            		
            			for(String country:coordinates.keySet()) {
            				if(streamThread!=pollingThread) {
            					break;
            				}
		            		Double[] coords=coordinates.get(country);
		            		Map<String, String> weatherMap=resourceManager.getWeatherForLocation(""+coords[0], ""+coords[1]);
		            		
		            		logger.info("weather properties: "+weatherMap.keySet());
		                    
		                    // Matching uses the description at the model's entity path, lowercased,
		                    // as a substring test against each keyword; a response without one
		                    // matches none.
		                    String weatherText=weatherMap.get(adaptor.getDataModel().getEntityPath());
		                    
		                    logger.info("found weathe description..... "+weatherText);
		                    
		                    for(String string:values) {
		                    	logger.info("checking values.... ");
		                    	
		                    	if(weatherText!=null && weatherText.toLowerCase().contains(string.toLowerCase())) {
		                    		// need to get all the sensors this corresponds to 
		                    		// for each sensor
		                    		// we get list of sensors
		                    		List<Integer> sensors=keywords.getSensorsForValue(string);
		                    		for(Integer integer:sensors) {
		                    			// Keyword sensors are cast to EntityCyberSensor. Ids with
		                    			// no sensor in the map are skipped.
		                    			EntityCyberSensor sensor=(EntityCyberSensor) sensorMap.get(integer);
		                    			if(sensor!=null) {
			                    			CyberSensorData data=new CyberSensorData(sensor.getNetwork(), 
			                    					sensor.getID(), sensor.getSensorType()+":"+sensor.getSensedModality(), 
			                    					new HashMap<String, String>(weatherMap), "periodic", System.currentTimeMillis(), adaptor.getDataModel());
			                    			pushDataToSensor(sensor, data);
		                    			}
		                    		}
		                    		
		                    		
		                    		// if there are more than one we would get better efficiency by 
		                    		// creating single data object and passing this around 
		                    		
		                    	}
		                    }
		                    
		                    try {
		                        Thread.sleep(3000);
		                    } catch (InterruptedException e) {
		                        e.printStackTrace();
		                    }
	                	}
                	}
            	});
            	
            	keywordStreamThread.start();
                
            }
            
            // One request per distinct location name per pass, shared by every sensor holding that
            // value.
            if(aggregateProperties.containsKey("locationname")) {
            	logger.info("have location values.....");
            	final AggregateProperty locationNames=aggregateProperties.get("locationname");
            	Set<String> values=locationNames.getValues();
                logger.info("values: "+values);
                
                for(String string:values) {
                	Map<String, String> weatherMap=resourceManager.getWeatherForLocation(string);
                	logger.info("have weather map... "+weatherMap.size());
                    List<Integer> sensors=locationNames.getSensorsForValue(string);
                    logger.info("have sensors or are they null? "+(sensors==null));
                    for(Integer integer:sensors) {
                    	logger.info("sensor: "+integer+": "+(sensorMap.get(integer)==null));
                        LocationCyberSensor sensor=(LocationCyberSensor) sensorMap.get(integer);
                        if(sensor!=null) {
                        	CyberSensorData data=new CyberSensorData(sensor.getNetwork(), 
	            					sensor.getID(), sensor.getSensorType()+":"+sensor.getSensedModality(), 
	            					new HashMap<String, String>(weatherMap), "periodic", System.currentTimeMillis(), adaptor.getDataModel());
                        	logger.info("created data object");
	            			pushDataToSensor(sensor, data);
	            			logger.info("data has been sent to sensor");
                        }
                    }
                }
            }
            
            if(aggregateProperties.containsKey("latlong")) {
            	logger.info("have location values.....");
            	final AggregateProperty latLongs=aggregateProperties.get("latlong");
            	Set<String> values=latLongs.getValues();
                logger.info("values: "+values);
                
                for(String string:values) {
                	// The value must be "lat,long", for example "42.5,1.5"; one without a comma is
                	// skipped.
                	String[] coords=string.split(",");
                	if(coords.length<2) {
                		continue;
                	}
                	Map<String, String> weatherMap=resourceManager.getWeatherForLocation(coords[0], coords[1]);
                	logger.info("have weather map... "+weatherMap.size());
                    List<Integer> sensors=latLongs.getSensorsForValue(string);
                    logger.info("have sensors or are they null? "+(sensors==null));
                    for(Integer integer:sensors) {
                    	logger.info("sensor: "+integer+": "+(sensorMap.get(integer)==null));
                        LocationCyberSensor sensor=(LocationCyberSensor) sensorMap.get(integer);
                        if(sensor!=null) {
                        	CyberSensorData data=new CyberSensorData(sensor.getNetwork(), 
	            					sensor.getID(), sensor.getSensorType()+":"+sensor.getSensedModality(), 
	            					new HashMap<String, String>(weatherMap), "periodic", System.currentTimeMillis(), adaptor.getDataModel());
                        	logger.info("created data object");
	            			pushDataToSensor(sensor, data);
	            			logger.info("data has been sent to sensor");
                        }
                    }
                }
            }
            
            
            try {
                // Sleeps frequency × 3000 ms; with the frequency at 5 that is 15000 ms between
                // passes.
                Thread.sleep(getFrequency() * 3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        System.out.println("frequency has changed...... "+getFrequency());
        
        threadStopped=true;
        active=false;
    }
    
    /**
     * Synchronized with setFrequency so the polling thread sees updates.
     */
    public synchronized int getFrequency() {
    	return this.frequencySeconds;
    }

}
