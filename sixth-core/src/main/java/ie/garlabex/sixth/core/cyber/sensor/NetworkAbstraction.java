package ie.garlabex.sixth.core.cyber.sensor;

import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.SIXTH;
import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.AbstractCyberAdaptor;
import ie.garlabex.sixth.core.discovery.IDiscovery;
import ie.garlabex.sixth.core.discovery.IRetaskingService;
import ie.garlabex.sixth.core.service.IPipeAdaptor;
import ie.garlabex.sixth.core.service.IPipeService;

import java.util.Map;

/**
 * A network grown from a base sensor of one adaptor: the base sensor is tasked with the
 * invariant, and sensors that the network generates (users, entities, locations) come from the
 * sensor-creator pipes of a "basic" pipe adaptor, restricted to this network's own adaptor.
 * Configure it through setProperty, with keys prefixed by the adaptor's name as the
 * configureNetwork message gives them (e.g. "twitter.invariant"), then call startNetwork.
 */
public class NetworkAbstraction
{
	public static final String GENERATE_USERS_PROPERTY = InfrastructureAbstraction.GENERATE_USERS_PROPERTY;
	public static final String GENERATE_ENTITIES_PROPERTY = InfrastructureAbstraction.GENERATE_ENTITIES_PROPERTY;
	public static final String GENERATE_LOCATIONS_PROPERTY = InfrastructureAbstraction.GENERATE_LOCATIONS_PROPERTY;

	private boolean generateUsers = false;
	private boolean generateEntities = false;
	private boolean generateLocations = false;
	private boolean state = false;
	private String invariant = "";
	private String frequency = "1";

	/**
	 * Pipe specs in "adaptor.type.service" form. An empty string means none is configured.
	 */
	private String userPipes = "";
	private String entityPipes = "";
	private String locationPipes = "";
	private String baseSensorPipes = "";

	private AbstractCyberAdaptor adaptor;
	private CyberSensor baseSensor;
	private int networkID;
	private String networkType;

	/**
	 * The network's ID is the base sensor's ID, and it is sent to the sensor as networkid.
	 */
	public NetworkAbstraction(AbstractCyberAdaptor adaptor, CyberSensor baseSensor)
	{
		this.adaptor = adaptor;
		this.baseSensor = baseSensor;
		this.networkID = baseSensor.getID();
		this.networkType = adaptor.getInfo().getName();
	}

	/**
	 * Keys without this adaptor's prefix, and empty values, are ignored. The generate keys take
	 * "on" or "off"; state takes "on" or "off".
	 */
	public void setProperty(String propertyName, String value)
	{
		if (value == null || value.isEmpty() || !propertyName.toLowerCase().startsWith(networkType.toLowerCase() + "."))
		{
			return;
		}
		String name = propertyName.substring(networkType.length() + 1);
		boolean on = value.equalsIgnoreCase("on");
		if (name.equalsIgnoreCase(GENERATE_USERS_PROPERTY)) generateUsers = on;
		else if (name.equalsIgnoreCase(GENERATE_ENTITIES_PROPERTY)) generateEntities = on;
		else if (name.equalsIgnoreCase(GENERATE_LOCATIONS_PROPERTY)) generateLocations = on;
		else if (name.equalsIgnoreCase(InfrastructureAbstraction.STATE_PROPERTY)) state = on;
		else if (name.equalsIgnoreCase(InfrastructureAbstraction.INVARIANT_PROPERTY)) invariant = value;
		else if (name.equalsIgnoreCase(CyberSensor.FREQUENCYPROPERTY)) frequency = value;
		else if (name.equalsIgnoreCase(InfrastructureAbstraction.PIPE_FOR_USER)) userPipes = value;
		else if (name.equalsIgnoreCase(InfrastructureAbstraction.PIPE_FOR_ENTITY)) entityPipes = value;
		else if (name.equalsIgnoreCase(InfrastructureAbstraction.PIPE_FOR_LOCATION)) locationPipes = value;
		else if (name.equalsIgnoreCase(InfrastructureAbstraction.PIPE_FOR_BASESENSOR)) baseSensorPipes = value;
	}

	/**
	 * With state on, builds the pipeline (the base pipe, then the location, entity and user
	 * sensor creators) and tasks the base sensor with it.
	 */
	public void startNetwork()
	{
		if (!state)
		{
			return;
		}
		Map<String, IPipeAdaptor> pipes = adaptor.getPipeMap();
		String pipeline = "";
		IPipeService basePipe = createPipe(pipes, baseSensorPipes);
		if (basePipe != null)
		{
			pipeline = basePipe.getID() + ";";
		}
		if (generateLocations)
		{
			pipeline = pipeline + createCreatorPipe(pipes, "location", locationPipes);
		}
		if (generateEntities)
		{
			pipeline = pipeline + createCreatorPipe(pipes, "entity", entityPipes);
		}
		if (generateUsers)
		{
			pipeline = pipeline + createCreatorPipe(pipes, "user", userPipes);
		}
		if (pipeline.endsWith(";")) pipeline = pipeline.substring(0, pipeline.length() - 1);
		taskBaseSensor(pipeline);
	}

	/**
	 * Creates the pipe of a spec "pipeAdaptor.pipeType.service"; null when the spec is not of
	 * that form or its pipe adaptor is missing.
	 */
	private IPipeService createPipe(Map<String, IPipeAdaptor> pipes, String spec)
	{
		String[] parts = spec.split("\\.");
		if (parts.length == 3 && pipes.containsKey(parts[0]))
		{
			return ((AbstractPipeAdaptor) pipes.get(parts[0])).createIPipe(parts[2]);
		}
		return null;
	}

	/**
	 * Creates a sensor creator of the given type for this network's adaptor, when a "basic" pipe
	 * adaptor exists and the adaptor supports that type; returns its ID followed by ";", or "".
	 */
	private String createCreatorPipe(Map<String, IPipeAdaptor> pipes, String sensorType, String pipeSpec)
	{
		if (!pipes.containsKey("basic") || !adaptor.getSpecification().contains(sensorType))
		{
			return "";
		}
		IPipeService sensorCreatorPipe = ((AbstractPipeAdaptor) pipes.get("basic")).createIPipe(sensorType + "sensorcreator");
		sensorCreatorPipe.setProperty("sensorType", sensorType);
		sensorCreatorPipe.setProperty("networktype", networkType);
		IPipeService pipe = createPipe(pipes, pipeSpec);
		if (pipe != null)
		{
			sensorCreatorPipe.setProperty("pipe", pipe.getID() + "");
		}
		return sensorCreatorPipe.getID() + ";";
	}

	/**
	 * Sends the base sensor a configureSensor message with the invariant, the frequency, the
	 * network ID and the pipeline, and switches it on.
	 */
	private void taskBaseSensor(String pipeline)
	{
		String invariantName = "";
		String type = baseSensor.getSensorType();
		if (type.equalsIgnoreCase("entity"))
		{
			invariantName = EntityCyberSensor.KEYWORD_PROPERTY;
		}
		else if (type.equalsIgnoreCase("location"))
		{
			// a lat,lon is two numbers; a name such as "Dublin, Ireland" stays a location name
			invariantName = invariant.matches("\\s*[-+]?[\\d.]+\\s*,\\s*[-+]?[\\d.]+\\s*") ? LocationCyberSensor.LAT_LONG_PROPERTY : LocationCyberSensor.LOCATION_NAME_PROPERTY;
		}
		else if (type.equalsIgnoreCase("user"))
		{
			invariantName = UserCyberSensor.USER_ID_PROPERTY;
		}
		String xmlString = "<configureSensor>" +
				"<sensor type='" + networkType + "." + type + "' id='" + baseSensor.getID() + "'>" +
				"<property name='" + invariantName + "'>" + invariant + "</property>" +
				"<property name='frequency'>" + frequency + "</property>" +
				"<property name='networkid'>" + networkID + "</property>" +
				"<property name='pipe'>" + pipeline + "</property>" +
				"<property name='state'>on</property>" +
				"</sensor>" +
				"</configureSensor>";
		IDiscovery discovery = SIXTH.getDiscoveryHandler().getDiscovery("pass");
		IRetaskingService retaskingService = discovery.getRetaskingService();
		RetaskingMsg msg = RetaskingMsg.retask(xmlString);
		msg.setAdaptor(adaptor.getInfo());
		retaskingService.retask(msg);
	}
}
