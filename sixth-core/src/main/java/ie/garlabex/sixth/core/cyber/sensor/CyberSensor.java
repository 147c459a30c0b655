/*
 * A sensor node fed by a cyber adaptor. Its constructor seeds a property map from a
 * SensorSpecification, and updateSetPropertiesMap applies later string settings to that map, with
 * some names also causing side effects. Setting state to on starts the SensorStream at the current
 * frequency, pipe fetches pipes from the adaptor, and the location names call Geocoder to fill
 * related entries. queueData hands values to the stream, sendData passes them to the adaptor, and
 * checkBoundingBox tests a point against the stored box. Settings take effect in the order given,
 * so frequency must come before state to change the streaming rate.
 */
package ie.garlabex.sixth.core.cyber.sensor;

import ie.garlabex.sixth.core.SensorStatus;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.AbstractCyberAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.CyberSensorData;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.SensorStream;
import ie.garlabex.sixth.core.cyber.utils.geocode.BoundingBox;
import ie.garlabex.sixth.core.cyber.utils.geocode.Geocoder;
import ie.garlabex.sixth.core.sensor.NodeDescription;
import ie.garlabex.sixth.core.sensor.NodeProperty;
import ie.garlabex.sixth.core.sensor.SensorNode;
import ie.garlabex.sixth.core.sensor.data.SensorData;
import ie.garlabex.sixth.core.service.IPipeService;
import ie.garlabex.sixth.core.utils.Property;
import ie.garlabex.sixth.core.utils.SensorSpecification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CyberSensor extends SensorNode
{
	private final static Logger log = Logger.getLogger(CyberSensor.class.getName());
	static {log.setLevel(Level.OFF);};
	private static String  entityPath = "";
	private static String locationNamePath = "";
	private static String latitudePath =  "";
	private static String longitudePath = "";
	private static String userIdPath = "";
	private static String userNamePath = "";

	public static final String STATEPROPERTY =  "state";
	public static final String FREQUENCYPROPERTY =  "frequency";
	public static final String PIPES_PROPERTY = "pipe";
	public static final String NETWORKIDPROPERTY =  "networkid";
	public static final String INFRASTRUCTUREIDPROPERTY = "infrastructureid";
	private static final long serialVersionUID = 1L;
	/**
	 * Becomes true only when state is set to on; nothing here sets it back to false.
	 */
	protected boolean active;
	protected AbstractCyberAdaptor adaptor;
	protected SensorStream sensorStream;
	/**
	 * Keyed by property name; updateSetPropertiesMap ignores any name not already a key, so only
	 * names from the specification can be set.
	 */
	protected HashMap<String, Property> setPropertiesMap;
	protected List <IPipeService> pipeList;
	private String sensorName;
	private Map<String, String> sensorMap;
	private List<Property> sensorProperties;
	private int networkID;
	private int infrastructureID;
	
	private String sensedModality = "";
	
	/**
	 * In seconds; read only when state turns on, so a later change does not restart the stream.
	 */
	private  int sensorFrequency = 1; //DEFAULT value - one second

	/**
	* Create a new SensorNode to associate with the given Adaptor
	*/
	public CyberSensor(AbstractCyberAdaptor adaptor, int id, String sensorType, SensorSpecification spec)
	{
		super(new NodeDescription(id, adaptor.getType()), adaptor, sensorType);
		this.adaptor = adaptor;
		this.active = false;
		this.sensorStream = new SensorStream(this, sensorType);
		this.setPropertiesMap = new HashMap<String, Property>();
		pipeList = new ArrayList<IPipeService>();

		sensorName = spec.getName();
		sensorMap = spec.getMap();
		sensorProperties = spec.getProperties();
		
		// If the specification repeats a name, the last Property with that name wins.
		for(Property sensorProperty: sensorProperties)
		{
			setPropertiesMap.put(sensorProperty.getName(), sensorProperty);
		}
	}


	public String getSensedModality()
	{
		return sensedModality;
	}

	public void setSensorProperty(String propertyName, String value)
	{
		updateSetPropertiesMap(propertyName, value);
	}
	
	protected void updateSetPropertiesMap(String propertyName, String value)
	{
		// Null, empty and the literal text null are ignored. The key lookup is exact, while the
		// special names below are matched case-insensitively.
		if(value != null && !value.isEmpty() && !value.equalsIgnoreCase("null"))
		{
			if(setPropertiesMap.containsKey(propertyName))
			{
				if(propertyName.equalsIgnoreCase(NETWORKIDPROPERTY))
				{
					// Non-numeric text makes parseInt throw NumberFormatException before the final
					// put, so the map keeps its old entry.
					networkID = Integer.parseInt(value);
					// Also published in the node's properties under the same key.
					properties.put("networkid", new NodeProperty(value));
				}
				if(propertyName.equalsIgnoreCase(INFRASTRUCTUREIDPROPERTY))
				{
					infrastructureID = Integer.parseInt(value);
					properties.put("infrastructureid", new NodeProperty(value));
				}
				if(propertyName.equalsIgnoreCase(FREQUENCYPROPERTY))
				{
					sensorFrequency = Integer.parseInt(value);
				}
				if(propertyName.equalsIgnoreCase(STATEPROPERTY))
				{
					// Only on starts streaming; other values such as off are stored but neither
					// stop the stream nor clear active.
					if(value.equalsIgnoreCase("on"))
					{	
						stream(sensorFrequency);
						active = true;
					}
				}
				if(propertyName.equalsIgnoreCase(PIPES_PROPERTY))
				{
					// Semicolon-separated list of pipe ids
					String[] pipeArr = value.split(";");
					// For example 3;7 gives the ids 3 and 7, while an empty segment as in 3;;7
					// makes parseInt throw.
					int[] pipes = new int[pipeArr.length];
					int i = 0;
					for(String pipeString : pipeArr)
					{
						int pipeid = Integer.parseInt(pipeString);
						pipes[i] = pipeid;
						i++;
					}
	
					// Replaces the whole pipe list with the adaptor's result for these ids.
					pipeList = adaptor.getPipeList(pipes);
				}
				// This chain is separate from the if statements above, and every branch still
				// reaches the generic store at the end. The locationname branch requires
				// boundingbox and latlong entries in the specification, since it reads their maps.
				if(propertyName.equalsIgnoreCase("locationname"))
				{
					sensedModality = value;
					Map<String, String> locationMap = Geocoder.geocode(value);

					String place = Geocoder.firstPlace(locationMap);
					// Lookups use the first place's key followed by .boundingbox, .lat or .lon.
					String boundingboxpath = place+".boundingbox";
					String latitudepath = place+".lat";
					String longitudepath = place+".lon";

					String boundingboxString = toBoundingBox(locationMap.get(boundingboxpath));
					Property bbProp = new Property(setPropertiesMap.get(LocationCyberSensor.BOUNDING_BOX_PROPERTY).getMap(), boundingboxString);
					setPropertiesMap.put(LocationCyberSensor.BOUNDING_BOX_PROPERTY, bbProp);

					String latString = locationMap.get(latitudepath);
					String lonString = locationMap.get(longitudepath);
					// Stored as lat,lon; a missing coordinate appears as the text null in that
					// string.
					Property latlonProp = new Property(setPropertiesMap.get(LocationCyberSensor.LAT_LONG_PROPERTY).getMap(), latString+","+lonString);
					setPropertiesMap.put(LocationCyberSensor.LAT_LONG_PROPERTY, latlonProp);
				}
				else if(propertyName.equalsIgnoreCase("latlong"))
				{
					sensedModality = value;
					// Expects "lat,lon". Any other number of parts skips the lookups, but the raw
					// value is still stored below.
					String[] vals = value.split(",");
					if(vals != null && vals.length == 2)
					{
						// Reverse geocoding yields the county, which is then geocoded forward to
						// obtain its bounding box. A point with no county gets no name and no box.
						Map<String, String> locationMap = Geocoder.reverseGeocode(vals[0], vals[1]);
						String countyPath = "reversegeocode.addressparts.county";
						String locationName = locationMap.get(countyPath);

						Property nameProp = new Property(setPropertiesMap.get(LocationCyberSensor.LOCATION_NAME_PROPERTY).getMap(), locationName);
						setPropertiesMap.put(LocationCyberSensor.LOCATION_NAME_PROPERTY, nameProp);

						Map<String, String> newLocationMap = locationName == null ? new HashMap<String, String>() : Geocoder.geocode(locationName);
	 					String boundingboxpath = Geocoder.firstPlace(newLocationMap)+".boundingbox";
						String boundingboxString = toBoundingBox(newLocationMap.get(boundingboxpath));
						Property bbProp = new Property(setPropertiesMap.get(LocationCyberSensor.BOUNDING_BOX_PROPERTY).getMap(), boundingboxString);
						setPropertiesMap.put(LocationCyberSensor.BOUNDING_BOX_PROPERTY, bbProp);
					}
				}
				else if(propertyName.equalsIgnoreCase(LocationCyberSensor.BOUNDING_BOX_PROPERTY))
				{
					// Stored as given; checkBoundingBox later tests only the part before the first
					// semicolon.
					sensedModality = value;
					String[] vals = value.split(",");
					if(vals != null && vals.length == 4)
					{
						Property bbProp = new Property(setPropertiesMap.get(LocationCyberSensor.BOUNDING_BOX_PROPERTY).getMap(), sensedModality);
						setPropertiesMap.put(LocationCyberSensor.BOUNDING_BOX_PROPERTY, bbProp);
					}
				}
				else if(propertyName.equalsIgnoreCase(EntityCyberSensor.KEYWORD_PROPERTY))
				{
					// Keywords and user ids only record the value as the sensed modality before
					// the generic store.
					sensedModality = value;
				}
				else if(propertyName.equalsIgnoreCase(UserCyberSensor.USER_ID_PROPERTY))
				{
					sensedModality = value;
				}

				//NON SPECIAL...
				Property property = new Property(setPropertiesMap.get(propertyName).getMap(), value);
				setPropertiesMap.put(propertyName, property);
			}
		}
	}

	/**
	 * The geocoder writes a box as minlat,maxlat,minlon,maxlon; BoundingBox reads
	 * minlon,minlat,maxlon,maxlat.
	 */
	private static String toBoundingBox(String geocoderBox)
	{
		// For example 51.2,51.6,-6.5,-6.0 becomes -6.5,51.2,-6.0,51.6; null, or text not in four
		// parts, is returned unchanged.
		String[] b = geocoderBox == null ? new String[0] : geocoderBox.split(",");
		return b.length == 4 ? b[2]+","+b[0]+","+b[3]+","+b[1] : geocoderBox;
	}

	public boolean checkProperties(String propertyName, String value)
	{
		// Unknown names give false; the stored content is compared ignoring case.
		if(setPropertiesMap.containsKey(propertyName))
		{
			if(setPropertiesMap.get(propertyName).getContent().equalsIgnoreCase(value))
			{
				return true;
			}
		}
		return false;
	}

	public HashMap<String, Property> getSetPropertiesMap()
	{
		return setPropertiesMap;
	}

	/**
	* Queues values for sending.
	* @param data The measured data value for this node.
	*/
	public void queueData(CyberSensorData data)
	{
		// Data with no values is dropped before reaching the stream.
		if (!data.getValues().isEmpty()){
			sensorStream.addSensorData(data);
		}
	}

	
	public void sendData(SensorData data)
	{
		log.info("abstractcybersensor.sendData: " + data.getSensedModality());
		// Passes the data to the node's adaptor; the pipes in pipeList are not applied here.
		getAdaptor().addData(data);
	}

	public  void sendSensorCreationConfirmation(int sensorId, String sensorType)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("sensorType", sensorType);
		map.put("sensorId", String.valueOf(sensorId));
		// A notification with status NEW and the current time, carrying the new sensor's type and
		// id as map entries.
		SensorData data = new SensorData(getNetwork(), sensorId,"sixth.notification",map, SensorStatus.NEW.toString(), System.currentTimeMillis());
		sendData(data);
	}

	public SensorStream getSensorStream()
	{
		return sensorStream;
	}

	public void stream(int frequencyInSeconds)
	{
		sensorStream.stream(frequencyInSeconds);
	}


	public boolean isActive()
	{
		return active;
	}


	/**
	 * The lock covers only reading the reference; callers get the list itself.
	 */
	public synchronized List<IPipeService> getPipes()
	{
		return pipeList;
	}

	public synchronized void setPipeList(List<IPipeService> pipes)
	{
		pipeList = pipes;
	}


	public synchronized List<Property> getProperties()
	{
		return sensorProperties;
	}
	
	

	public boolean checkBoundingBox(Double latitude, Double longitude)
	{
		if(setPropertiesMap.containsKey(LocationCyberSensor.BOUNDING_BOX_PROPERTY))
		{
			Property property = setPropertiesMap.get(LocationCyberSensor.BOUNDING_BOX_PROPERTY);
			String boundingBoxValue =  property.getContent();
			
//			It might be possible that the bounding box has never been set - then it will be ""/null
			if(boundingBoxValue == null || boundingBoxValue.isEmpty())
			{
				return false;
			}
			else if(boundingBoxValue.equalsIgnoreCase("-180,-90,180,90"))
			{
				return true;
			}
	
			// Only the first of several semicolon-separated boxes is tested, so for A;B only A
			// counts. A value made only of semicolons splits to nothing and gives false.
			String[] boundingboxes = boundingBoxValue.split(";");
			if(boundingboxes.length != 0)
			{
				String bbox = boundingboxes[0];
				BoundingBox boundingBox = new BoundingBox(bbox);
				// Latitude is passed first, although the stored text lists longitude first.
				return boundingBox.contains(latitude, longitude);
			}
		}
		return false;
	}
	
	public int getNetworkID()
	{
		return networkID;
	}
	


}
