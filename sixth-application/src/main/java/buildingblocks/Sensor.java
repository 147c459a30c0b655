package buildingblocks;

import ie.garlabex.sixth.core.sensor.data.SensorData;
import ie.garlabex.sixth.core.utils.Property;
import ie.garlabex.sixth.core.utils.SensorSpecification;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class representing a SIXTH sensor.<BR>
 * 
 * to configure a Sensor, create an instance of this class for the type of sensor data you want. To do this insert the correct values in the
 * constructor. For example:<BR>
 * <TT>Sensor s = new Sensor("twitter","location");</TT><BR>
 * This says you want location data from twitter. Now you need to know the properties associated with the sensor type you are tasking. To do this
 * you can print the properties associated with the <TT>s</TT> Sensor Object:<BR>
 * <TT>sensor.printProperties();</TT><BR>
 * the output of which might be:
 * <PRE>
 * Property information for: twitter.location
 * sensor id if any: 0
 * Property: NAME=category - TYPEstring - CONTENT: "location"
 * Property: NAME=latlong - TYPEstring - CONTENT: "ll:latitude,longitude"
 * Property: NAME=timesince - TYPEinteger - CONTENT: "time since data sensed in minutes"
 * Property: NAME=boundingbox - TYPEstring - CONTENT: "bb:minlatitude,minlongitude,maxlatitude,maxlongitude"
 * Property: NAME=locationname - TYPEstring - CONTENT: "location:geographic place name e.g. Dublin"
 * </PRE>
 * There are five properties associated with this sensor. not all of them need to be tasked. You can task with a specific location from Twitter using this:
 * <TT>sensor.task("51.601142, 0.218069");</TT>. and then start the sensor with <TT>sensor.start()</TT><BR>
 */
public class Sensor {
	
	private static final Logger logger = Logger.getLogger(Sensor.class.getName());
	
	private String TYPE_STRING = "string";
	private String TYPE_INTEGER = "integer";
	private String TYPE_BOOLEAN = "boolean";
	/**
	 * Seconds or minutes are not stated here; getCurrentConfiguration overwrites this with 1 for
	 * twitter, and the change persists.
	 */
	protected long frequency = 60; // sensor frequency, default is 60
	protected int sensorId = 0;
	protected String configurationXML = "";
	protected String sensorType;
	protected String adaptorName;
	protected SensorData data;
	protected List<Property> properties; // this is arraylist from specification
	protected Map<String,String> propertyTypes; // this is sensor specification converted to a map. This does not always get used....
	protected Map<String,String> taskedProperties; // this holds the property name and property value
	protected boolean sensorTasked = false;
	protected boolean sensorReady = false;
	protected int networkID = 0;
	/**
	 * Set by task for keyword, locationname or userid, whether or not the specification accepts
	 * that name.
	 */
	protected String invariant = ""; // the invariant value for adaptors that support this concept.  
	
	static {
		// Logging is switched off for every Sensor, so the info calls below print nothing unless
		// the level is changed elsewhere.
		logger.setLevel(Level.OFF);
	}
	
	protected String getInvariant(){
		return invariant;
	}


	/**
	 * properties stays null until setSpecification runs; task and start loop over it, so set the
	 * specification first.
	 */
	protected Sensor(String adaptorName, String sensorType) {
		this.sensorType = sensorType; // usually location, entity or user
		this.adaptorName = adaptorName; // e.g. twitter or worldweather

	}


	protected void printProperties() {
		// Unlike Pipe, this tolerates a missing or empty specification.
		if(properties == null || properties.isEmpty()) return;
		
		for (Property property : properties) {
			System.out.println("Property information for: "+adaptorName+"."+sensorType);
			System.out.println("sensor id if any: "+sensorId);
			System.out.println("Property: " + "NAME=" + property.getName() + " - "
					+ "TYPE" + property.getType() + " - "
					+ "CONTENT: " + property.getContent());
		}
	}
	
	/**
	 * set the value of the invariant property for this sensor type. input is validated so this is as easy as:<BR>
	 *<PRE>
	 * Sensor myTweetSensor = new Sensor("twitter", "user");
	 * myTweetSensor.task("1234567");
	 * myTweetSensor.start();
	 *</PRE>
	 * @param propertyValue
	 */
	public void task(String propertyValue ) {
		// check format of property value - for location sensors it'll either be a lat long pair, a bounding box or a place name
		// correctly validating and typing is made in the next method this just picks the property name
		
		if(sensorType.equalsIgnoreCase("entity")){
			task("keyword",propertyValue);
		} else if(sensorType.equalsIgnoreCase("location")){
			if(propertyValue.contains(",")){
				// parseDouble trims whitespace, so "51.601142, 0.218069" splits into two parts
				// that both parse and is sent as latlong.
				String[] check = propertyValue.split(",");
				// "Dublin, Ireland" also has two parts but fails parsing and falls back to
				// locationname; three parts, such as "a,b,c", always do.
				if(check.length==2){
					// we have a lat, long location pair. Valid?
					try{
						Double.parseDouble(check[0]);
						Double.parseDouble(check[1]);
						task("latlong",propertyValue);
						
					} catch(NumberFormatException e){
						//we will set the adapter to location name and let the framework deal with it
						task("locationname",propertyValue);
					}

				} else if (check.length==4){
					//we will set the adapter to bounding box and let the framework deal with it
					try{
						// All four parts must parse, e.g. "51.2,-0.5,51.7,0.3"; any non-number
						// sends the whole value as locationname.
						Double.parseDouble(check[0]);
						Double.parseDouble(check[1]);
						Double.parseDouble(check[2]);
						Double.parseDouble(check[3]);
						task("boundingbox",propertyValue);

					} catch(NumberFormatException e){
						//we will set the adapter to location name and let the framework deal with it
						task("locationname",propertyValue);
					}
				} else {
					//we will set the adapter to location name and let the framework deal with it
					task("locationname",propertyValue);
				}
			} else {
				//we will set the adapter to location name and let the framework deal with it
				task("locationname",propertyValue);
			}
		} else if(sensorType.equalsIgnoreCase("user")){
			// Any other sensor type leaves the sensor untasked without a message; start then
			// reports and exits.
			task("userid",propertyValue);
		}
	}
	
	protected void task(String propertyName, String propertyValue ) {

		// keep track of invariant value
		if(propertyName.equalsIgnoreCase("keyword") || 
				propertyName.equalsIgnoreCase("locationname") || 
				propertyName.equalsIgnoreCase("userid")){
			// Recorded before the name is checked against the specification.
			invariant = propertyValue;
		}
		
		// Created on the first task call; applyPipe and applyPipeLine put into this map, so one of
		// the task methods must run before them.
		if(taskedProperties == null){
			taskedProperties = new HashMap<String,String>(); // we can use this to apply retasks
		}
		
		// has the user specified an acceptable sensor property name and type? 
		for(Property property : properties){
			if(property.getName().equalsIgnoreCase(propertyName)){
				// yes he has so type validate and add the property.
				String type = property.getType(); // get the type as defined in the sensor specificaiton
				if(type.equalsIgnoreCase(TYPE_STRING)){
					taskedProperties.put(propertyName, propertyValue);
				} else if(type.equalsIgnoreCase(TYPE_BOOLEAN)){
					String[] booleanArray = {"on","off"};
					List<String>  booleans = Arrays.asList(booleanArray);
					if(booleans.contains(propertyValue)){
						// set boolean value
						taskedProperties.put(propertyName, propertyValue);
					}
				} else if (type.equalsIgnoreCase(TYPE_INTEGER)){
					if(isInteger(propertyValue)){
						// we have an integer so set the property
						taskedProperties.put(propertyName, propertyValue);
					}
				}
				// Set as soon as the name matches, even when the value was rejected by type
				// validation.
				sensorTasked = true;
				// we have a user entered a valid sensor property name
				break;
			} 
		}
	
	}
	
	/**
	 * Both a task and an id from setID are required; otherwise this prints guidance and exits the
	 * process.
	 */
	public void start(){
		// start the sensor
		// check if sensor is tasked and has its sensor id
		if(sensorTasked && sensorReady){
			// sensor ready for action 
			//this is imperative - if the retask fails, there's something wrong
			logger.info("sending retask from sensor with adaptor name: "+adaptorName+"and current configuration: "+this.getCurrentConfiguration());
			boolean success = AbstractApplication.sendRetask(this.getCurrentConfiguration(), adaptorName);
			
			if(!success){
				System.err.println("Sensor could not be started. This is most likely due to its adaptor type being missing... ");
				AbstractApplication.printAvailableInfrastructure();
				// The process ends with status 0 here and in the branches below.
				System.exit(0); // hard exit
			}
			
		} else {
			// print errors and quit
			if(!sensorTasked){
				System.out.println("sensor has not been tasked so we print an error and quit....................................................................");
				System.err.println("You must task the sensor before you start it. Do this by using the sensor.task(propertyName, propertyValue) method \n " +
						"here are your options: \n");
				for(Property property : properties){
					System.err.println("Property Name: "+property.getName()+" " +
							"required Type: "+property.getType());
				}	
				System.exit(0);
			}
			if(!sensorReady){
				System.out.println("kim needs to fix this - the sensor doesnt have its id yet");
				System.exit(0);
			}

		}

	}

	/**
	 * Receiving an id is what lets start proceed.
	 */
	protected void setID(int sensorID){
		this.sensorId = sensorID;
		this.sensorReady = true;
	}
	protected int getID(){
		return this.sensorId;
	}
	/*
	 * retask xml looks like this:
	 * <configureSensor>
	 *  <sensor type='twitter.location' id='222'>
	 *  	<property name='frequency'>1</property>
	 *  	<property name='latlong'>51.601142,0.218069</property>
	 *  	<property name='timesince'>60</property>
	 *  	<property name='state'>on</property>
	 *  </sensor>
	 * </configureSensor>
	 */
	public synchronized String getCurrentConfiguration(){
		// twitter sensors always use a frequency of 1
		if(this.adaptorName.equalsIgnoreCase("twitter")){
			// This assignment persists in the field, so once a twitter configuration is built,
			// frequency stays 1.
			this.frequency = 1;
		}
		
		// retask string
		String xmlRetaskString = "<configureSensor>" //
				+ "<sensor type='"+adaptorName+"."//
				+ sensorType + "' id='"+sensorId+"'>"
				+ "<property name='frequency'>"+frequency+"</property>";

		// frequency is always included, then the tasked properties if any
		if(this.taskedProperties != null){
			
			// Order is fixed only at the ends: frequency first and state last. The tasked
			// properties between them come out in HashMap order.
			Set<String> set = taskedProperties.keySet();
			Iterator<String> i = set.iterator();
		
			while (i.hasNext()){
				String propertyKey = i.next();
				xmlRetaskString += "<property name='" + propertyKey // 
						+ "'>" + taskedProperties.get(propertyKey)  //
						+ "</property>";
			}
		}

		xmlRetaskString += 	"<property name='state'>on</property>"
            +"</sensor>"  //
            +"</configureSensor>";
		return xmlRetaskString;
	}

	protected void setConfiguration(String configurationXML){
		this.configurationXML = configurationXML;
	}
	
	/**
	 * The specification must supply non-null properties and map, since both are used at once here.
	 */
	protected void setSpecification(SensorSpecification sensorSpecification) {
		logger.info("setting sensor spec: "+sensorSpecification);
		properties = sensorSpecification.getProperties();
		logger.info("have properties: "+properties.size());
		for(Property p : properties){
			logger.info("property name: "+p.getName());
		}
		propertyTypes = sensorSpecification.getMap();
		for(String t : propertyTypes.keySet()){
			logger.info("key: "+t+" value: "+propertyTypes.get(t));
		}
	}

    /**
     * utility method for validating property values
     * @param s
     * @return true if the value parses as an int
     */
	protected static boolean isInteger(String s) {
		try { 
			// parseInt throws NumberFormatException for null too, so null yields false.
			Integer.parseInt(s); 
		} catch(NumberFormatException e) { 
			return false; 
		}
		// only got here if we didn't return false
		return true;
	}
	/**
	 * Sets a Pipe for this Sensor. If the Pipe has no id yet, this waits up to a second for it.
	 * @param pipe - the Pipe object
	 */
	public void applyPipe(Pipe pipe){
		// apply a single pipe
		// check its ready (should be)
		synchronized(pipe){
			// This waits only once, for at most 1000 ms. If the id has not arrived by then, it
			// carries on and getID returns 0.
			if(!pipe.isReady()){
				try {
					pipe.wait(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// This replaces any pipe value set earlier, including one from applyPipeLine.
		taskedProperties.put("pipe", pipe.getID()+"");	
	}
	
	public void applyPipeLine(List<Pipe> pipeline){
		// the pipe ids are joined with ';'
		String value = "";
		for(Pipe p : pipeline){
			// Ids 3 and 7 give "3;7;", with a trailing separator. An empty list gives "".
			// Readiness is not awaited here.
			value+= p.getID()+";";
		}
		taskedProperties.put("pipe", value);
	}
	
	/**
	 * get the subtype for this instance of this {@link Sensor} e.g 'user' or 'location' <BR>
	 * @return the instance sensor type e.g. location or entity etc
	 */
	public String getSensorType(){
		return sensorType;
	}
	
	public String getNetworkType(){
		return adaptorName;
	}


}
