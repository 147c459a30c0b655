/*
 * Turns a set of per-network properties into one retasking request that reconfigures a single base
 * cyber sensor with a chain of processing pipes. setProperty stores each value in a field, keyed
 * by the adaptor's network name. When state is on, startInfrastructure builds pipe services
 * through the adaptor's pipe adaptors, joins their IDs with ';' and passes the string to
 * taskBaseSensor. taskBaseSensor wraps it, together with the sensor's invariant, in a
 * configureSensor XML message and sends it through the 'pass' discovery's retasking service. All
 * settings must therefore be made before startInfrastructure is called for them to take effect.
 */
package ie.garlabex.sixth.core.cyber.sensor;

import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.SIXTH;
import ie.garlabex.sixth.core.adaptor.IAdaptor;
import ie.garlabex.sixth.core.adaptor.ISensorAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.AbstractCyberAdaptor;
import ie.garlabex.sixth.core.discovery.IDiscovery;
import ie.garlabex.sixth.core.discovery.IRetaskingService;
import ie.garlabex.sixth.core.service.IPipeAdaptor;
import ie.garlabex.sixth.core.service.IPipeService;

import java.util.Map;

/**
 * One instance serves one base sensor; that sensor's ID is also sent as the infrastructure ID in
 * the request.
 */
public class InfrastructureAbstraction 
{
	
	/**
	 * Property names that taskBaseSensor writes into the XML for a location given by name and for
	 * an entity sensor's invariant.
	 */
	private static final String locationInvariant = "locationname";
	private static final String entityInvariant = "keyword";
	private static final String userInvariant = "user";
	
	/**
	 * Suffixes that setProperty recognises. Each must be prefixed with the network type and a dot,
	 * matched case-insensitively; for network type 'net' the name is 'net.generateusersensors'.
	 */
	public static final String GENERATE_USERS_PROPERTY = "generateusersensors";
	public static final String GENERATE_ENTITIES_PROPERTY = "generateentitysensors";
	public static final String GENERATE_LOCATIONS_PROPERTY = "generatelocationsensors";
	
	/**
	 * The value 'on' or 'off' under this suffix decides whether startInfrastructure does anything.
	 */
	public static final String STATE_PROPERTY = "state";
	
	// entry points for additional infrastructures
	public static final String GENERATE_USERS_FROM_ENTITIES_PROPERTY = "generateusersfromentities";
	public static final String GENERATE_USERS_FROM_LOCATIONS_PROPERTY = "generateusersfromlocations";
	public static final String GENERATE_USERS_FROM_USERS_PROPERTY = "generateusersfromusers";
	
	/**
	 * Each from-X setting holds 'all' or one sensor adaptor name. It is forwarded to every created
	 * sensor-creator pipe of kind X under the property name equal to the suffix.
	 */
	public static final String GENERATE_ENTITIES_FROM_ENTITIES_PROPERTY = "generateentitiesfromentities";
	public static final String GENERATE_ENTITIES_FROM_LOCATIONS_PROPERTY = "generateentitiesfromlocations";
	public static final String GENERATE_ENTITIES_FROM_USERS_PROPERTY = "generateentitiesfromusers";
	
	public static final String GENERATE_LOCATIONS_FROM_ENTITIES_PROPERTY = "generatelocationsfromentities";
	public static final String GENERATE_LOCATIONS_FROM_LOCATIONS_PROPERTY = "generatelocationsfromlocations";
	public static final String GENERATE_LOCATIONS_FROM_USERS_PROPERTY = "generatelocationsfromusers";
	
	/**
	 * Suffixes for follow-on pipe specs of the form pipeAdaptor.type.service. 'pipe' is the spec
	 * whose pipe is placed first in the base sensor's own pipeline.
	 */
	public static final String PIPE_FOR_USER = "userpipe";
	public static final String PIPE_FOR_ENTITY = "entitypipe";
	public static final String PIPE_FOR_LOCATION = "locationpipe";
	public static final String PIPE_FOR_BASESENSOR = "pipe";
	
	
	/**
	 * Pipe specs as stored by setProperty; an empty spec means no pipe of that kind is created.
	 */
	private String userPipes = "";
	private String entityPipes = "";
	private String locationPipes = "";
	private String baseSensorPipes = "";
	
	
	
	/**
	 * Each holds 'all', a sensor adaptor name, or empty for off. A name that is not an exact key
	 * of the sensor adaptor map is dropped without notice when the pipelines are built.
	 */
	private String generateUsersFromEntitiesAdaptorType = "";
	private String generateUsersFromLocationsAdaptorType = "";
	private String generateUsersFromUsersAdaptorType= "";
	private String generateEntitiesFromEntitiesAdaptorType= "";
	private String generateEntitiesFromLocationsAdaptorType= "";
	private String generateEntitiesFromUsersAdaptorType= "";
	private String generateLocationsFromEntitiesAdaptorType= "";
	private String generateLocationsFromLocationsAdaptorType= "";
	private String generateLocationsFromUsersAdaptorType= "";
	
	
	
	
	
	
	/**
	 * Top-level choice of which sensor adaptors get a creator pipe: 'all' for every adaptor whose
	 * specification contains the kind, a single adaptor name, or empty to skip that kind entirely.
	 */
	private String generateUsersFromAdaptorType="";
	private String generateEntitiesFromAdaptorType = "";
	private String generateLocationsFromAdaptorType = "";
	/**
	 * Starts off, so startInfrastructure sends nothing until a state value of 'on' has been set.
	 */
	private boolean state = false;
	
	
	public static final String INVARIANT_PROPERTY = "invariant";
	/**
	 * The raw invariant for the base sensor: a keyword, user id, location name or 'lat,long' pair,
	 * depending on the base sensor's type. It is inserted verbatim into the XML.
	 */
	private String invariant = "";
	
	private AbstractCyberAdaptor adaptor;
	private CyberSensor baseSensor;
	/**
	 * Copied from the base sensor's ID at construction and sent as the infrastructureid property.
	 */
	private int abstractionID;
	
	/**
	 * Taken once from the adaptor's info. It prefixes every property name setProperty accepts and
	 * the sensor type written into the XML.
	 */
	private String networkType;
	
	/**
	 * Set by taskBaseSensor to record whether the last location invariant went out as a coordinate
	 * pair. It is left unchanged when a comma-bearing invariant fails to parse.
	 */
	private boolean coords = false;
	
	/**
	 * Both arguments are dereferenced here, so neither may be null. The network type and
	 * abstraction ID are then fixed for the object's lifetime.
	 */
	public InfrastructureAbstraction(AbstractCyberAdaptor adaptor,CyberSensor baseSensor)
	{
		this.adaptor = adaptor;
		this.baseSensor = baseSensor;
		this.abstractionID = baseSensor.getID();
		this.networkType = adaptor.getInfo().getName();
	}
	
	
	/**
	 * Compares propertyName against networkType + '.' + each known suffix and stores the value in
	 * the matching field. An empty value never overwrites a stored setting, and an unknown name
	 * does nothing. Repeated calls therefore leave the last non-empty value in place.
	 */
	public void setProperty(String propertyName,String value)
	{
		if(propertyName.equalsIgnoreCase(networkType+"."+GENERATE_USERS_PROPERTY)&&!value.isEmpty())
		{
			generateUsersFromAdaptorType = value;
		}
		else if(propertyName.equalsIgnoreCase(networkType+"."+GENERATE_ENTITIES_PROPERTY)&&!value.isEmpty())
		{
			generateEntitiesFromAdaptorType = value;
		}
		else if(propertyName.equalsIgnoreCase(networkType+"."+GENERATE_LOCATIONS_PROPERTY)&&!value.isEmpty())
		{
			generateLocationsFromAdaptorType = value;
		}
		else if(propertyName.equalsIgnoreCase(networkType+"."+STATE_PROPERTY)&&value.equalsIgnoreCase("on"))
		{
			state = true;
		}
		else if(propertyName.equalsIgnoreCase(networkType+"."+STATE_PROPERTY)&&value.equalsIgnoreCase("off"))
		{
			state = false;
		}
		else if(propertyName.equalsIgnoreCase(networkType+"."+INVARIANT_PROPERTY)&&!value.isEmpty())
		{
			invariant = value;
		}
		else if(propertyName.equalsIgnoreCase(networkType+"."+GENERATE_USERS_FROM_USERS_PROPERTY)
				&&!value.isEmpty())
		{
			generateUsersFromUsersAdaptorType = value;
		}
		else if(propertyName.equalsIgnoreCase(networkType+"."+GENERATE_USERS_FROM_ENTITIES_PROPERTY)
				&&!value.isEmpty())
		{
			generateUsersFromEntitiesAdaptorType = value;
		}
		else if(propertyName.equalsIgnoreCase(networkType+"."+GENERATE_USERS_FROM_LOCATIONS_PROPERTY)
				&&!value.isEmpty())
		{
			generateUsersFromLocationsAdaptorType = value;
		}
		
		else if(propertyName.equalsIgnoreCase(networkType+"."+GENERATE_ENTITIES_FROM_USERS_PROPERTY)
				&&!value.isEmpty())
		{
			generateEntitiesFromUsersAdaptorType = value;
		}
		else if(propertyName.equalsIgnoreCase(networkType+"."+GENERATE_ENTITIES_FROM_ENTITIES_PROPERTY)
				&&!value.isEmpty())
		{
			generateEntitiesFromEntitiesAdaptorType = value;
		}
		else if(propertyName.equalsIgnoreCase(networkType+"."+GENERATE_ENTITIES_FROM_LOCATIONS_PROPERTY)
				&&!value.isEmpty())
		{
			generateEntitiesFromLocationsAdaptorType = value;
		}
		
		else if(propertyName.equalsIgnoreCase(networkType+"."+GENERATE_LOCATIONS_FROM_USERS_PROPERTY)
				&&!value.isEmpty())
		{
			generateLocationsFromUsersAdaptorType = value;
		}
		else if(propertyName.equalsIgnoreCase(networkType+"."+GENERATE_LOCATIONS_FROM_ENTITIES_PROPERTY)
				&&!value.isEmpty())
		{
			generateLocationsFromEntitiesAdaptorType = value;
		}
		else if(propertyName.equalsIgnoreCase(networkType+"."+GENERATE_LOCATIONS_FROM_LOCATIONS_PROPERTY)
				&&!value.isEmpty())
		{
			generateLocationsFromLocationsAdaptorType = value;
		}
		else if(propertyName.equalsIgnoreCase(networkType+"."+PIPE_FOR_USER)
				&&!value.isEmpty())
		{
			userPipes = value;
		}
		else if(propertyName.equalsIgnoreCase(networkType+"."+PIPE_FOR_LOCATION)
				&&!value.isEmpty())
		{
			locationPipes = value;
		}
		else if(propertyName.equalsIgnoreCase(networkType+"."+PIPE_FOR_ENTITY)
				&&!value.isEmpty())
		{
			entityPipes = value;
		}
		else if(propertyName.equalsIgnoreCase(networkType+"."+PIPE_FOR_BASESENSOR)
				&&!value.isEmpty())
		{
			baseSensorPipes = value;
		}
		
	}
	
	
	/**
	 * Does nothing unless state is on. The pipeline order is fixed whatever order the properties
	 * were set in: the base pipe first, then location, entity and user creator pipes.
	 */
	public void startInfrastructure()
	{
		if(state)
		{
			// Pipe IDs separated by ';'; each builder returns its IDs with a ';' after every one.
			String pipeline = "";
			
			if(!baseSensorPipes.isEmpty()) 
			{
				Map<String,IPipeAdaptor> pipes = adaptor.getPipeMap();
				// A spec like 'p.t.s' splits into three parts. The first selects the pipe adaptor
				// and the third is the service name passed to createIPipe. Any other part count,
				// or an adaptor name missing from the pipe map, silently leaves the base pipe out.
				String[] basePipesArr = baseSensorPipes.split("\\.");
				if(basePipesArr.length==3)
				{
					String pipeAdaptorName = basePipesArr[0];
					String pipeType = basePipesArr[1];
					String serviceName = basePipesArr[2];
					if(pipes.containsKey(pipeAdaptorName))
					{
						// The cast requires the named pipe adaptor to be an AbstractPipeAdaptor;
						// any other IPipeAdaptor throws ClassCastException here.
						AbstractPipeAdaptor basePipeAdaptor = (AbstractPipeAdaptor)pipes.get(pipeAdaptorName);	
						IPipeService basePipe = basePipeAdaptor.createIPipe(serviceName);
						pipeline = basePipe.getID()+";";
					}
				}
			}
			
			
			if(generateLocationsFromAdaptorType!=null&&!generateLocationsFromAdaptorType.isEmpty())
			{
				// Builder output already ends in ';', so plain concatenation keeps the IDs
				// separated.
				pipeline = pipeline+createLocationCreationPipeLine(generateLocationsFromAdaptorType);
			}
			if(generateEntitiesFromAdaptorType!=null&&!generateEntitiesFromAdaptorType.isEmpty())
			{
				pipeline = pipeline+createEntityCreationPipeLine(generateEntitiesFromAdaptorType);
			}
			if(generateUsersFromAdaptorType!=null&&!generateUsersFromAdaptorType.isEmpty())
			{
				pipeline = pipeline+createUserCreationPipeLine(generateUsersFromAdaptorType);
			}
			
			// Strips one separator from each end. For example, base pipe 7 and one location
			// creator 9 give '7;9;', which becomes '7;9'. With nothing configured the pipeline
			// stays empty, and the sensor is still retasked with an empty pipe property.
			if(pipeline.startsWith(";")) pipeline = pipeline.substring(1,pipeline.length()) ;
			if(pipeline.endsWith(";")) pipeline = pipeline.substring(0,pipeline.length()-1) ;
			
			taskBaseSensor(pipeline);
		}
	}
	
	/**
	 * Builds the configureSensor XML for the base sensor and submits it. The invariant property
	 * depends on the sensor's type, compared case-insensitively: entity uses the keyword name,
	 * user uses userid, and location uses locationname or latlong. Any other type sends no
	 * invariant property.
	 */
	private void taskBaseSensor(String pipeline)
	{
		
		String invariantProperty = "";
		
		if(baseSensor.getSensorType().equalsIgnoreCase("entity"))
		{
			invariantProperty = "<property name='"+entityInvariant+"'>"+invariant+"</property>";
		}
		else if(baseSensor.getSensorType().equalsIgnoreCase("location"))
		{
			// A location invariant without a comma is treated as a place name and sent under
			// locationname.
			if(!invariant.contains(","))
			{
				invariantProperty = "<property name='"+locationInvariant+"'>"+invariant+"</property>";
				coords = false;
			}
			else
			{
				// With a comma the invariant must be exactly two numbers: '53.35,-6.26' goes out
				// as latlong. '1,2,3' (three parts), '1,' (split drops the empty tail, one part)
				// or 'a,b' (parse fails) send no invariant property.
				String[] inv = invariant.split(",");
				if(inv.length==2)
				{
					try
					{
						// The parsed values are discarded; parsing only checks that both halves
						// are numbers.
						Double.parseDouble(inv[0]);
						Double.parseDouble(inv[1]);
						invariantProperty = "<property name='latlong'>"+invariant+"</property>";
						coords = true;
					}
					catch(NumberFormatException e)
					{
						
					}
				}
			}
		}
		else if(baseSensor.getSensorType().equalsIgnoreCase("user"))
		{
			invariantProperty = "<property name='userid'>"+invariant+"</property>";
		}
		
		// Frequency is fixed at 1 and state at on. The sensor type is sent as
		// networkType.sensorType, for example 'net.location', and the pipeline goes in unchanged,
		// possibly empty.
		String xmlString = 	"<configureSensor>"+
				"<sensor type='"+networkType+"."+baseSensor.getSensorType()+"' id='"+baseSensor.getID()+"'>"+
					   invariantProperty+
					   "<property name='frequency'>1</property>"+
				       "<property name='infrastructureid'>"+abstractionID+"</property>"+
	                   "<property name='pipe'>"+pipeline+"</property>"+
	                   "<property name='state'>on</property>"+
					   "</sensor>"+
				"</configureSensor>";
		// The request goes through the discovery registered as 'pass', and the message carries
		// this adaptor's info.
		IDiscovery discovery = SIXTH.getDiscoveryHandler().getDiscovery("pass");
		IRetaskingService retaskingService = discovery.getRetaskingService();
		RetaskingMsg msg = RetaskingMsg.retask(xmlString);
		msg.setAdaptor(adaptor.getInfo());
		retaskingService.retask(msg);
	}
	
	/**
	 * Returns 'ID;' for each entity creator pipe it makes. The result is empty if there is no
	 * 'basic' pipe adaptor or nothing matches. Each creator gets its sensor type, its network
	 * type, the three from-entities targets and an optional follow-on pipe built from entityPipes.
	 */
	private String createEntityCreationPipeLine(String rule)
	{
		String pipeline = "";
		Map<String,IPipeAdaptor> pipes = adaptor.getPipeMap();
		Map<String,ISensorAdaptor> sensors = adaptor.getSensorAdaptorMap();
		// Without a 'basic' pipe adaptor no creator pipes can be made, and the rule is not even
		// looked at.
		if(pipes.containsKey("basic"))
		{
			AbstractPipeAdaptor basicPipeAdaptor = (AbstractPipeAdaptor)pipes.get("basic");	
			if(rule.equalsIgnoreCase("all"))
			{
				// With 'all', one creator pipe is made per sensor adaptor whose specification
				// contains 'entity'. The IDs follow the sensor map's key iteration order.
				for(String adaptorName:sensors.keySet())
				{
					IAdaptor sensorAdaptor = sensors.get(adaptorName);
					if(!sensorAdaptor.getSpecification().contains("entity")) continue;
					// A fresh creator pipe per adaptor; its ID is appended to the pipeline before
					// its properties are set.
					IPipeService sensorCreatorPipe = basicPipeAdaptor.createIPipe("entitysensorcreator");
					pipeline = pipeline+sensorCreatorPipe.getID()+";";
					sensorCreatorPipe.setProperty("sensorType","entity");
					sensorCreatorPipe.setProperty("networktype",adaptorName);
					
					if(generateUsersFromEntitiesAdaptorType!=null&&
							!generateUsersFromEntitiesAdaptorType.isEmpty())
					{
						// With 'all', setProperty is called once for every user-capable adaptor in
						// map order, always under the same property name. What the creator keeps
						// from repeated calls depends on its own setProperty.
						if(generateUsersFromEntitiesAdaptorType.equalsIgnoreCase("all"))
						{
							// find all users
							
							for(String adname:sensors.keySet())
							{
								// find an adaptor supporting user sensors
								if(sensors.get(adname).getSpecification().contains("user"))
								{
									// pass it to the sensor creator
									sensorCreatorPipe.setProperty("generateusersfromentities",adname);
								}
							}
						}
						else
						{
							// just the one
							if(sensors.containsKey(generateUsersFromEntitiesAdaptorType))
							{
								// Unlike the case-insensitive 'all' test, this lookup is an exact,
								// case-sensitive map key check.
								sensorCreatorPipe.setProperty("generateusersfromentities",
										generateUsersFromEntitiesAdaptorType);
							}
						}
					}
					
					if(generateEntitiesFromEntitiesAdaptorType!=null&&
							!generateEntitiesFromEntitiesAdaptorType.isEmpty())
					{
						// Same pattern for entity targets: every adaptor whose specification
						// contains 'entity', including the creator's own network type, is passed
						// in turn.
						if(generateEntitiesFromEntitiesAdaptorType.equalsIgnoreCase("all"))
						{
							// find all entities
							
							for(String adname:sensors.keySet())
							{
								// find an adaptor supporting entity sensors
								if(sensors.get(adname).getSpecification().contains("entity"))
								{
									sensorCreatorPipe.setProperty("generateentitiesfromentities",adname);
								}
							}
						}
						else
						{
							// just the one
							if(sensors.containsKey(generateEntitiesFromEntitiesAdaptorType))
							{
								sensorCreatorPipe.setProperty("generateentitiesfromentities",
										generateEntitiesFromEntitiesAdaptorType);
							}
						}
					}
					
					if(generateLocationsFromEntitiesAdaptorType!=null&&
							!generateLocationsFromEntitiesAdaptorType.isEmpty())
					{
						// Same pattern for location targets, forwarded under
						// generatelocationsfromentities.
						if(generateLocationsFromEntitiesAdaptorType.equalsIgnoreCase("all"))
						{
							// find all locations
							
							for(String adname:sensors.keySet())
							{
								// find an adaptor supporting location sensors
								if(sensors.get(adname).getSpecification().contains("location"))
								{
									// pass it to the sensor creator
									sensorCreatorPipe.setProperty("generatelocationsfromentities",adname);
								}
							}
						}
						else
						{
							// just the one
							if(sensors.containsKey(generateLocationsFromEntitiesAdaptorType))
							{
								sensorCreatorPipe.setProperty("generatelocationsfromentities",
										generateLocationsFromEntitiesAdaptorType);
							}
						}
					}
					
					// A well-formed entity pipe spec creates a new pipe service for each creator
					// and passes its ID as the creator's 'pipe' property. A malformed spec or
					// unknown pipe adaptor is skipped without notice.
					if(!entityPipes.isEmpty())
					{
						String[] entPipesArr = entityPipes.split("\\.");
						if(entPipesArr.length==3)
						{
							String entpipeAdaptorName = entPipesArr[0];
							String entPipeType = entPipesArr[1];
							String entserviceName = entPipesArr[2];
							
							if(pipes.containsKey(entpipeAdaptorName))
							{
								AbstractPipeAdaptor entPipeAdaptor = (AbstractPipeAdaptor)pipes.get(entpipeAdaptorName);	
								IPipeService entPipe = entPipeAdaptor.createIPipe(entserviceName);
								sensorCreatorPipe.setProperty("pipe",entPipe.getID()+"");
							}
						}
					}
				}
				// This early return yields the same string the final return would.
				return pipeline;
			}
			// otherwise we just have to find the one entity sensor adaptor
			else
			{
				// The named path requires rule to be an exact key of the sensor map. It does not
				// check that adaptor's specification for 'entity', and it then repeats the loop
				// body above for that one adaptor.
				if(sensors.containsKey(rule))
				{
					IPipeService sensorCreatorPipe = basicPipeAdaptor.createIPipe("entitysensorcreator");
					pipeline = pipeline+sensorCreatorPipe.getID()+";";
					sensorCreatorPipe.setProperty("sensorType","entity");
					sensorCreatorPipe.setProperty("networktype",rule);
					
					if(generateUsersFromEntitiesAdaptorType!=null&&
							!generateUsersFromEntitiesAdaptorType.isEmpty())
					{
						if(generateUsersFromEntitiesAdaptorType.equalsIgnoreCase("all"))
						{
							// find all users
							
							for(String adname:sensors.keySet())
							{
								// find an adaptor supporting user sensors
								if(sensors.get(adname).getSpecification().contains("user"))
								{
									sensorCreatorPipe.setProperty("generateusersfromentities",adname);
								}
							}
						}
						else
						{
							// just the one
							if(sensors.containsKey(generateUsersFromEntitiesAdaptorType))
							{
								sensorCreatorPipe.setProperty("generateusersfromentities",
										generateUsersFromEntitiesAdaptorType);
							}
						}
					}
					
					if(generateEntitiesFromEntitiesAdaptorType!=null&&
							!generateEntitiesFromEntitiesAdaptorType.isEmpty())
					{
						if(generateEntitiesFromEntitiesAdaptorType.equalsIgnoreCase("all"))
						{
							// find all entities
							
							for(String adname:sensors.keySet())
							{
								// find an adaptor supporting entity sensors
								if(sensors.get(adname).getSpecification().contains("entity"))
								{
									sensorCreatorPipe.setProperty("generateentitiesfromentities",adname);
								}
							}
						}
						else
						{
							// just the one
							if(sensors.containsKey(generateEntitiesFromEntitiesAdaptorType))
							{
								sensorCreatorPipe.setProperty("generateentitiesfromentities",
										generateEntitiesFromEntitiesAdaptorType);
							}
						}
					}
					
					if(generateLocationsFromEntitiesAdaptorType!=null&&
							!generateLocationsFromEntitiesAdaptorType.isEmpty())
					{
						if(generateLocationsFromEntitiesAdaptorType.equalsIgnoreCase("all"))
						{
							// find all locations
							
							for(String adname:sensors.keySet())
							{
								// find an adaptor supporting location sensors
								if(sensors.get(adname).getSpecification().contains("location"))
								{
									sensorCreatorPipe.setProperty("generatelocationsfromentities",adname);
								}
							}
						}
						else
						{
							// just the one
							if(sensors.containsKey(generateLocationsFromEntitiesAdaptorType))
							{
								sensorCreatorPipe.setProperty("generatelocationsfromentities",
										generateLocationsFromEntitiesAdaptorType);
							}
						}
					}
						
					if(!entityPipes.isEmpty())
					{
						String[] entPipesArr = entityPipes.split("\\.");
						if(entPipesArr.length==3)
						{
							String entpipeAdaptorName = entPipesArr[0];
							String entPipeType = entPipesArr[1];
							String entserviceName = entPipesArr[2];
							
							if(pipes.containsKey(entpipeAdaptorName))
							{
								AbstractPipeAdaptor entPipeAdaptor = (AbstractPipeAdaptor)pipes.get(entpipeAdaptorName);	
								IPipeService entPipe = entPipeAdaptor.createIPipe(entserviceName);
								sensorCreatorPipe.setProperty("pipe",entPipe.getID()+"");
							}
						}
					}
				}
			}
		}
		// Also reached after the named path, and when 'basic' is missing, in which case it is
		// empty.
		return pipeline;
		
	}
	
	
	
	
	
	/**
	 * Has the same shape as the entity builder, but uses the 'locationsensorcreator' service and
	 * the from-locations settings. In the 'all' branch, the user pipe spec is applied only while
	 * users-from-locations is set, and the location pipe spec is applied after it. When both
	 * apply, setProperty('pipe', ...) is called twice, with the location pipe last.
	 */
	private String createLocationCreationPipeLine(String rule)
	{
		String pipeline = "";
		Map<String,IPipeAdaptor> pipes = adaptor.getPipeMap();
		Map<String,ISensorAdaptor> sensors = adaptor.getSensorAdaptorMap();
		if(pipes.containsKey("basic"))
		{
			AbstractPipeAdaptor basicPipeAdaptor = (AbstractPipeAdaptor)pipes.get("basic");	
			if(rule.equalsIgnoreCase("all"))
			{
				for(String adaptorName:sensors.keySet())
				{
					
					IAdaptor sensorAdaptor = sensors.get(adaptorName);
					// check that this network type implements locations
					if(!sensorAdaptor.getSpecification().contains("location")) continue;
					
					IPipeService sensorCreatorPipe = basicPipeAdaptor.createIPipe("locationsensorcreator");
					pipeline = pipeline+sensorCreatorPipe.getID()+";";
					sensorCreatorPipe.setProperty("sensorType","location");
					sensorCreatorPipe.setProperty("networktype",adaptorName);
					
					// this is where you add in the pipes for generating the infrastructure
					if(generateUsersFromLocationsAdaptorType!=null&&
							!generateUsersFromLocationsAdaptorType.isEmpty())
					{
						// 'all' forwards each user-capable adaptor name in turn under the same
						// property name; a single name is forwarded only if it is a map key.
						if(generateUsersFromLocationsAdaptorType.equalsIgnoreCase("all"))
						{
							// find all users
							
							for(String adname:sensors.keySet())
							{
								// find an adaptor supporting user sensors
								if(sensors.get(adname).getSpecification().contains("user"))
								{
									sensorCreatorPipe.setProperty("generateusersfromlocations",adname);
								}
							}
						}
						else
						{
							// just the one
							if(sensors.containsKey(generateUsersFromLocationsAdaptorType))
							{
								sensorCreatorPipe.setProperty("generateusersfromlocations",
										generateUsersFromLocationsAdaptorType);
							}
						}
					
						// Reached only inside the users-from-locations block, so without that
						// setting the user pipe spec plays no part in the 'all' branch.
						if(!userPipes.isEmpty())
						{
							String[] userPipesArr = userPipes.split("\\.");
							if(userPipesArr.length==3)
							{
								String userpipeAdaptorName = userPipesArr[0];
								String userPipeType = userPipesArr[1];
								String userserviceName = userPipesArr[2];
								
								if(pipes.containsKey(userpipeAdaptorName))
								{
									AbstractPipeAdaptor userPipeAdaptor = (AbstractPipeAdaptor)pipes.get(userpipeAdaptorName);
									System.out.println("have locpipe adaptor: "+(userPipeAdaptor==null));
									IPipeService userPipe = userPipeAdaptor.createIPipe(userserviceName);
									sensorCreatorPipe.setProperty("pipe",userPipe.getID()+"");
									
								}
							}
						}
					}
					
					if(generateEntitiesFromLocationsAdaptorType!=null&&
							!generateEntitiesFromLocationsAdaptorType.isEmpty())
					{
						if(generateEntitiesFromLocationsAdaptorType.equalsIgnoreCase("all"))
						{
							// find all entities
							
							for(String adname:sensors.keySet())
							{
								// find an adaptor supporting entity sensors
								if(sensors.get(adname).getSpecification().contains("entity"))
								{
									sensorCreatorPipe.setProperty("generateentitiesfromlocations",adname);
								}
							}
						}
						else
						{
							// just the one
							if(sensors.containsKey(generateEntitiesFromLocationsAdaptorType))
							{
								sensorCreatorPipe.setProperty("generateentitiesfromlocations",
										generateEntitiesFromLocationsAdaptorType);
							}
						}
					}
					
					
					
					if(generateLocationsFromLocationsAdaptorType!=null&&
							!generateLocationsFromLocationsAdaptorType.isEmpty())
					{
						if(generateLocationsFromLocationsAdaptorType.equalsIgnoreCase("all"))
						{
							// find all locations
							
							for(String adname:sensors.keySet())
							{
								// find an adaptor supporting location sensors
								if(sensors.get(adname).getSpecification().contains("location"))
								{
									sensorCreatorPipe.setProperty("generatelocationsfromlocations",adname);
								}
							}
						}
						else
						{
							// just the one
							if(sensors.containsKey(generateLocationsFromLocationsAdaptorType))
							{
								sensorCreatorPipe.setProperty("generatelocationsfromlocations",
										generateLocationsFromLocationsAdaptorType);
							}
						}
					}
					
					
					
					// Runs after any user pipe set above, so its 'pipe' call comes last on this
					// creator.
					if(!locationPipes.isEmpty())
					{
						String[] locPipesArr = locationPipes.split("\\.");
						if(locPipesArr.length==3)
						{
							String locpipeAdaptorName = locPipesArr[0];
							String locPipeType = locPipesArr[1];
							String locserviceName = locPipesArr[2];
							
							if(pipes.containsKey(locpipeAdaptorName))
							{
								AbstractPipeAdaptor locPipeAdaptor = (AbstractPipeAdaptor)pipes.get(locpipeAdaptorName);
								System.out.println("have locpipe adaptor: "+(locPipeAdaptor==null));
								IPipeService locPipe = locPipeAdaptor.createIPipe(locserviceName);
								sensorCreatorPipe.setProperty("pipe",locPipe.getID()+"");
								
							}
						}
					}
				}
				return pipeline;
			}
			// otherwise we just have to find the one location sensor adaptor
			else
			{
				// The named path requires rule to be an exact sensor map key, with no check of
				// that adaptor's specification.
				if(sensors.containsKey(rule))
				{
					IPipeService sensorCreatorPipe = basicPipeAdaptor.createIPipe("locationsensorcreator");
					pipeline = pipeline+sensorCreatorPipe.getID()+";";
					sensorCreatorPipe.setProperty("sensorType","location");
				    sensorCreatorPipe.setProperty("networktype",rule);
				    
				    // this is where you add in the pipes for generating the infrastructure
					if(generateUsersFromLocationsAdaptorType!=null&&
							!generateUsersFromLocationsAdaptorType.isEmpty())
					{
						if(generateUsersFromLocationsAdaptorType.equalsIgnoreCase("all"))
						{
							// find all users
							
							for(String adname:sensors.keySet())
							{
								// find an adaptor supporting user sensors
								if(sensors.get(adname).getSpecification().contains("user"))
								{
									sensorCreatorPipe.setProperty("generateusersfromlocations",adname);
								}
							}
						}
						else
						{
							// just the one
							if(sensors.containsKey(generateUsersFromLocationsAdaptorType))
							{
								sensorCreatorPipe.setProperty("generateusersfromlocations",
										generateUsersFromLocationsAdaptorType);
							}
						}
					}
					if(generateEntitiesFromLocationsAdaptorType!=null&&
							!generateEntitiesFromLocationsAdaptorType.isEmpty())
					{
						if(generateEntitiesFromLocationsAdaptorType.equalsIgnoreCase("all"))
						{
							// find all entities
							
							for(String adname:sensors.keySet())
							{
								// find an adaptor supporting entity sensors
								if(sensors.get(adname).getSpecification().contains("entity"))
								{
									sensorCreatorPipe.setProperty("generateentitiesfromlocations",adname);
								}
							}
						}
						else
						{
							// just the one
							if(sensors.containsKey(generateEntitiesFromLocationsAdaptorType))
							{
								sensorCreatorPipe.setProperty("generateentitiesfromlocations",
										generateEntitiesFromLocationsAdaptorType);
							}
						}
					}
					if(generateLocationsFromLocationsAdaptorType!=null&&
							!generateLocationsFromLocationsAdaptorType.isEmpty())
					{
						if(generateLocationsFromLocationsAdaptorType.equalsIgnoreCase("all"))
						{
							// find all locations
							
							for(String adname:sensors.keySet())
							{
								// find an adaptor supporting location sensors
								if(sensors.get(adname).getSpecification().contains("location"))
								{
									sensorCreatorPipe.setProperty("generatelocationsfromlocations",adname);
								}
							}
						}
						else
						{
							// just the one
							if(sensors.containsKey(generateLocationsFromLocationsAdaptorType))
							{
								sensorCreatorPipe.setProperty("generatelocationsfromlocations",
										generateLocationsFromLocationsAdaptorType);
							}
						}
					}
					
					// For a single named adaptor the location pipe is attached whatever the
					// generate settings are, as in the "all" branch, and no user pipe is
					// attached at all.
					if(!locationPipes.isEmpty())
					{
						String[] locPipesArr = locationPipes.split("\\.");
						if(locPipesArr.length==3)
						{
							String locpipeAdaptorName = locPipesArr[0];
							String locPipeType = locPipesArr[1];
							String locserviceName = locPipesArr[2];
							
							if(pipes.containsKey(locpipeAdaptorName))
							{
								AbstractPipeAdaptor locPipeAdaptor = (AbstractPipeAdaptor)pipes.get(locpipeAdaptorName);
								IPipeService locPipe = locPipeAdaptor.createIPipe(locserviceName);
								sensorCreatorPipe.setProperty("pipe",locPipe.getID()+"");
							}
						}
					}
				}
			}
		}
		// Empty when 'basic' is missing or the named rule is not a sensor adaptor key.
		return pipeline;
	}
	
	/**
	 * Has the same shape for user sensors, using the 'usersensorcreator' service, the from-users
	 * settings and the user pipe spec. Here the pipe spec is applied in both branches regardless
	 * of the generation settings.
	 */
	private String createUserCreationPipeLine(String rule)
	{
		
		String pipeline = "";
		Map<String,IPipeAdaptor> pipes = adaptor.getPipeMap();
		Map<String,ISensorAdaptor> sensors = adaptor.getSensorAdaptorMap();
		if(pipes.containsKey("basic"))
		{
			AbstractPipeAdaptor basicPipeAdaptor = (AbstractPipeAdaptor)pipes.get("basic");	
			if(rule.equalsIgnoreCase("all"))
			{
				for(String adaptorName:sensors.keySet())
				{
					IAdaptor sensorAdaptor = sensors.get(adaptorName);
					// User creators are made only for adaptors whose specification text contains
					// 'user'.
					if(!sensorAdaptor.getSpecification().contains("user")) continue;
					IPipeService sensorCreatorPipe = basicPipeAdaptor.createIPipe("usersensorcreator");
					pipeline = pipeline+sensorCreatorPipe.getID()+";";
					sensorCreatorPipe.setProperty("sensorType","user");
					sensorCreatorPipe.setProperty("networktype",adaptorName);
					
					// this is where you add in the pipes for generating the infrastructure
					
					
					
					if(generateUsersFromUsersAdaptorType!=null&&
							!generateUsersFromUsersAdaptorType.isEmpty())
					{
						// With 'all', every user-capable adaptor, including this creator's own
						// network type, is forwarded in map order.
						if(generateUsersFromUsersAdaptorType.equalsIgnoreCase("all"))
						{
							// find all users
							
							for(String adname:sensors.keySet())
							{
								if(sensors.get(adname).getSpecification().contains("user"))
								{
									// pass it to the sensor creator
									
									sensorCreatorPipe.setProperty("generateusersfromusers",adname);
								}
							}
						}
						else
						{
							// just the one
							if(sensors.containsKey(generateUsersFromUsersAdaptorType))
							{
								sensorCreatorPipe.setProperty("generateusersfromusers",
										generateUsersFromUsersAdaptorType);
							}
						}
					}
					
					if(generateEntitiesFromUsersAdaptorType!=null&&
							!generateEntitiesFromUsersAdaptorType.isEmpty())
					{
						if(generateEntitiesFromUsersAdaptorType.equalsIgnoreCase("all"))
						{
							// find all entities
							
							for(String adname:sensors.keySet())
							{
								if(sensors.get(adname).getSpecification().contains("entity"))
								{
									// pass it to the sensor creator
									
									sensorCreatorPipe.setProperty("generateentitiesfromusers",adname);
								}
							}
						}
						else
						{
							// just the one
							if(sensors.containsKey(generateEntitiesFromUsersAdaptorType))
							{
								sensorCreatorPipe.setProperty("generateentitiesfromusers",
										generateEntitiesFromUsersAdaptorType);
							}
						}
					}
					
					if(generateLocationsFromUsersAdaptorType!=null&&
							!generateLocationsFromUsersAdaptorType.isEmpty())
					{
						if(generateLocationsFromUsersAdaptorType.equalsIgnoreCase("all"))
						{
							// find all locations
							
							for(String adname:sensors.keySet())
							{
								if(sensors.get(adname).getSpecification().contains("location"))
								{
									// pass it to the sensor creator
									
									sensorCreatorPipe.setProperty("generatelocationsfromusers",adname);
								}
							}
						}
						else
						{
							// just the one
							if(sensors.containsKey(generateLocationsFromUsersAdaptorType))
							{
								sensorCreatorPipe.setProperty("generatelocationsfromusers",
										generateLocationsFromUsersAdaptorType);
							}
						}
					}
					
					// Every user creator gets its own new pipe instance from the same user pipe
					// spec. For example, two user adaptors under 'all' create two pipe services.
					if(!userPipes.isEmpty())
					{
						String[] userPipesArr = userPipes.split("\\.");
						if(userPipesArr.length==3)
						{
							String userpipeAdaptorName = userPipesArr[0];
							String userPipeType = userPipesArr[1];
							String userserviceName = userPipesArr[2];
							
							if(pipes.containsKey(userpipeAdaptorName))
							{
								AbstractPipeAdaptor userPipeAdaptor = (AbstractPipeAdaptor)pipes.get(userpipeAdaptorName);	
								
								IPipeService userPipe = userPipeAdaptor.createIPipe(userserviceName);
								sensorCreatorPipe.setProperty("pipe",userPipe.getID()+"");
							}
						}
					}
				}
				return pipeline;
			}
			else
			{
				// A named adaptor that is not a key yields an empty string, so startInfrastructure
				// adds nothing for users.
				if(sensors.containsKey(rule))
				{
					IPipeService sensorCreatorPipe = basicPipeAdaptor.createIPipe("usersensorcreator");
					pipeline = pipeline+sensorCreatorPipe.getID()+";";
					sensorCreatorPipe.setProperty("sensorType","user");
					sensorCreatorPipe.setProperty("networktype",rule);
					
					// this is where you add in the pipes for generating the infrastructure
					
					
					if(generateUsersFromUsersAdaptorType!=null&&
							!generateUsersFromUsersAdaptorType.isEmpty())
					{
						if(generateUsersFromUsersAdaptorType.equalsIgnoreCase("all"))
						{
							// find all users
							
							for(String adname:sensors.keySet())
							{
								if(sensors.get(adname).getSpecification().contains("user"))
								{
									// pass it to the sensor creator
									
									sensorCreatorPipe.setProperty("generateusersfromusers",adname);
								}
							}
						}
						else
						{
							// just the one
							if(sensors.containsKey(generateUsersFromUsersAdaptorType))
							{
								sensorCreatorPipe.setProperty("generateusersfromusers",
										generateUsersFromUsersAdaptorType);
							}
						}
					}
					
					if(generateEntitiesFromUsersAdaptorType!=null&&
							!generateEntitiesFromUsersAdaptorType.isEmpty())
					{
						if(generateEntitiesFromUsersAdaptorType.equalsIgnoreCase("all"))
						{
							// find all entities
							
							for(String adname:sensors.keySet())
							{
								if(sensors.get(adname).getSpecification().contains("entity"))
								{
									// pass it to the sensor creator
									
									sensorCreatorPipe.setProperty("generateentitiesfromusers",adname);
								}
							}
						}
						else
						{
							// just the one
							if(sensors.containsKey(generateEntitiesFromUsersAdaptorType))
							{
								sensorCreatorPipe.setProperty("generateentitiesfromusers",
										generateEntitiesFromUsersAdaptorType);
							}
						}
					}
					
					if(generateLocationsFromUsersAdaptorType!=null&&
							!generateLocationsFromUsersAdaptorType.isEmpty())
					{
						if(generateLocationsFromUsersAdaptorType.equalsIgnoreCase("all"))
						{
							// find all locations
							
							for(String adname:sensors.keySet())
							{
								if(sensors.get(adname).getSpecification().contains("location"))
								{
									// pass it to the sensor creator
									
									sensorCreatorPipe.setProperty("generatelocationsfromusers",adname);
								}
							}
						}
						else
						{
							// just the one
							if(sensors.containsKey(generateLocationsFromUsersAdaptorType))
							{
								sensorCreatorPipe.setProperty("generatelocationsfromusers",
										generateLocationsFromUsersAdaptorType);
							}
						}
					}
					
					
					if(!userPipes.isEmpty())
					{
						String[] userPipesArr = userPipes.split("\\.");
						if(userPipesArr.length==3)
						{
							String userpipeAdaptorName = userPipesArr[0];
							String userPipeType = userPipesArr[1];
							String userserviceName = userPipesArr[2];
							
							if(pipes.containsKey(userpipeAdaptorName))
							{
								AbstractPipeAdaptor userPipeAdaptor = (AbstractPipeAdaptor)pipes.get(userpipeAdaptorName);	
								
								IPipeService userPipe = userPipeAdaptor.createIPipe(userserviceName);
								sensorCreatorPipe.setProperty("pipe",userPipe.getID()+"");
							}
						}
					}
				}
			}
		}
		// Empty when 'basic' is missing, whatever the other settings are.
		return pipeline;
		
	}
	
	
	
	

}
