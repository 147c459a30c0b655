package buildingblocks;

import ie.garlabex.sixth.core.utils.Property;
import ie.garlabex.sixth.core.utils.SensorSpecification;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class representing a SIXTH Pipe.<BR>
 * A Pipe is tasked through its properties and can be applied to a {@link Sensor}, either on its own
 * or as part of a processing pipeline of Pipes.<BR>
 * @see Sensor 
 */
public class Pipe {

	private String TYPE_STRING = "string";
	private String TYPE_INTEGER = "integer";
	private String TYPE_BOOLEAN = "boolean";
	private int pipeId = 0;
	private String xmlCreateString = "";
	private String configurationXML = "";
	private String pipeType;
	private String adaptorName;
	private List<Property> properties; // this is arraylist from specification
	private Map<String,String> propertyTypes; // this is sensor specification converted to a map. This does not always get used....
	private Map<String,String> taskedProperties; // this holds the property name and property value
	private boolean pipeTasked = false;
	private boolean pipeReady = false;
	
	/**
	 * properties stays null until setSpecification runs, and task and printProperties loop over
	 * it, so the specification must be set before either is called.
	 */
	protected Pipe(String adaptorName, String pipeType) {
		this.pipeType = pipeType;
		this.adaptorName = adaptorName;
	}

	protected void printProperties() {
		for (Property property : properties) {
			System.out.println("Property information for: "+adaptorName+"."+pipeType);
			System.out.println("pipe id if any: "+pipeId);
			System.out.println("Property: " + "NAME=" + property.getName() + " - "
					+ "TYPE" + property.getType() + " - "
					+ "CONTENT: " + property.getContent());
		}
	}
	
	/**
	 * set the value of a property. input is validated so this is as easy as:<BR>
	 * myPipe.task("sentiment","on");
	 * @param propertyName
	 * @param propertyValue
	 */
	public void task(String propertyName, String propertyValue ) {
		// The map is created on the first task call only; until then getCurrentConfiguration emits
		// no property elements.
		if(taskedProperties == null){
			taskedProperties = new HashMap<String,String>(); // we can use this to apply retasks
		}
		
		// has the user specified an acceptable pipe property name and type? 
		for(Property property : properties){
			// Names match regardless of case, but the value is stored under the caller's spelling,
			// so "Sentiment" and "sentiment" become two separate keys.
			if(property.getName().equalsIgnoreCase(propertyName)){
				// yes he has so type validate and add the property.
				String type = property.getType(); // get the type as defined in the sensor specificaiton
				if(type.equalsIgnoreCase(TYPE_STRING)){
					taskedProperties.put(propertyName, propertyValue);
				} else if(type.equalsIgnoreCase(TYPE_BOOLEAN)){
					String[] booleanArray = {"on","off"};
					List<String>  booleans = Arrays.asList(booleanArray);
					// contains is case-sensitive, so only lowercase "on" or "off" is kept; any
					// other value is dropped without notice, yet the retask below is still sent.
					if(booleans.contains(propertyValue)){
						// set boolean value
						taskedProperties.put(propertyName, propertyValue);
					}
				} else if (type.equalsIgnoreCase(TYPE_INTEGER)){
					// Only values that fit a Java int are kept: "42" passes, while "1.5" and
					// "2147483648" are dropped.
					if(isInteger(propertyValue)){
						// we have an integer so set the property
						taskedProperties.put(propertyName, propertyValue);
					}
				}
				
				Set<String> set = taskedProperties.keySet();
				Iterator<String> i = set.iterator();
				while(i.hasNext()) {
					String key = i.next();
					System.out.println("set property key: "+key+" set properties value: "+taskedProperties.get(key));
				}
				// Set once a matching name is found, even if the value was rejected above.
				pipeTasked = true;
				// we have a processor that has been tasked
				AbstractApplication.sendRetask(this.getCurrentConfiguration(), adaptorName);
				// Only the first matching property is handled; an unknown name changes nothing and
				// sends no retask.
				break;
			} 
		}
	
	}
	
	/**
	 * Receiving an id is what marks the pipe ready; Sensor.applyPipe checks this flag.
	 */
	protected void setID(int pipeID){
		this.pipeId = pipeID;
		this.pipeReady = true;
	}
	protected int getID(){
		return this.pipeId;
	}
	protected String getType(){
		return this.pipeType;
	}
	
	protected String getAdaptorName(){
		return this.adaptorName;
	}
	
	/*
	 * e.g. 
	 * <configurePipe>
	 * 	<service type='twitter' id='pipeID'>
	 * 		<property name='sentiment'>on</property>
	 * 	</service>
	 * </configurePipe>
	 */
	public synchronized String getCurrentConfiguration(){

		// retask string
		String xmlRetaskString = "<configurePipe>" //
				+ "<service type='"+adaptorName+"' id='"+pipeId+"'>";

		// add the tasked properties, if any
		if(this.taskedProperties != null){
			
			// HashMap gives no fixed order, so property elements may come out in any order. Values
			// are inserted exactly as given.
			Set<String> set = taskedProperties.keySet();
			Iterator<String> i = set.iterator();
			while (i.hasNext()){
				String propertyKey = i.next();
				xmlRetaskString += "<property name='" + propertyKey // 
						+ "'>" + taskedProperties.get(propertyKey)  //
						+ "</property>";
			}
		}

		xmlRetaskString += "</service></configurePipe>";
		return xmlRetaskString;
	}

	protected void setConfiguration(String configurationXML){
		this.configurationXML = configurationXML;
	}
	
	protected void setSpecification(SensorSpecification sensorSpecification) {
		properties = sensorSpecification.getProperties();
		propertyTypes = sensorSpecification.getMap();
	}

    /**
     * utility method for validating property values
     * @param s
     * @return true if the value parses as an int
     */
	protected static boolean isInteger(String s) {
		// parseInt throws NumberFormatException for null too, so null yields false.
		try { 
			Integer.parseInt(s); 
		} catch(NumberFormatException e) { 
			return false; 
		}
		// only got here if we didn't return false
		return true;
	}
	
	protected boolean isReady(){
		return this.pipeReady;
	}


}
