/*
 * Turns one XML command string into flags and fields that callers read through the getters after
 * calling parse. The root node's name picks one of ten create or configure commands. Create
 * commands read the text of child nodes by position. Configure commands read the type and id
 * attributes of the first matching element and collect its property children into a map keyed by
 * type and property name. Each parse resets every flag and the map, so at most one flag is true
 * afterwards, but the string fields keep values from earlier calls unless the new command
 * overwrites them.
 */
package ie.garlabex.sixth.core.utils;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ParseSensorProperties {
	private static Logger logger = Logger.getLogger(ParseSensorProperties.class.getName());	
	
	/**
	 * <configureSensor>
	 * <sensor type="sensor type" id="sensor id">
	 * 			<property name="property name">property value</property>
	 * </sensor>
	 * </configureSensor> - for configuring an existing sensor
	 */
	
	private String sensor_service;		// sensor or service is to be created
	/**
	 * Maps "type.propertyName" to the property's text for the latest configure command; parse
	 * replaces it with a new, empty map, so a reference taken earlier keeps the old entries.
	 */
	private HashMap<String, String> propertiesMap;
	/**
	 * Each of the ten is* flags is set by exactly one branch of parse, so after a parse at most
	 * one is true, and none is true for an unknown command or a parse error.
	 */
	private boolean isConfigureSensor, isCreateSensor;
	 /**
     * The type of the sensor which is to be created.
     */
    private String sensorType;
    /**
     * The type of the service which is to be created.
     */
    private String service;
    /**
     * The id of the sensor.
     */
    private String sensorId;
    
    /**
     * Pipe service type, pipe type and pipe service name read from a createPipe command.
     */
    private String pipeServiceType, pipeType, pipeServiceName;
    /**
     * Set only by the createPipe and configurePipe branches; pipeId is filled only by
     * configurePipe.
     */
    private boolean isCreatePipe, isConfigurePipe;
    // pipe id, set when configuring a pipe
    private String pipeId;
    
    /**
     * Filled by createService when its first child has no dot, and cyberServiceType also by
     * configureService, where it becomes the key prefix for that service's properties.
     */
    private String cyberServiceType, cyberServiceName;
    private boolean isCreateService, isConfigureService;
    private String cyberServiceId;
    
    /**
     * network parser
	 * <configureNetwork>
	 * <network type="network type.sensor type" id="network id">
	 * 			<property name="property name">property value</property>
	 * </network>
	 * </configureNetwork> - for configuring an existing network
     */
    private String networkType;
    /**
     * networkType is also written by the infrastructure branches, so it holds the type part of
     * whichever network or infrastructure command ran last.
     */
    private boolean isCreateNetwork, isConfigureNetwork;
    private String networkId;
    
    /**
     * infrastructure parser
	 * <configureInfrastructure>
	 * <infrastructure type="network type.sensor type" id="infrastructure id">
	 * 			<property name="property name">property value</property>
	 * </infrastructure>
	 * </configureInfrastructure> - for configuring an existing infrastructure
     */
    private boolean isCreateInfrastructure, isConfigureInfrastructure;
    private String infrastructureId;
	
	static {
		// With the level at SEVERE the many info calls below print nothing unless the level is
		// lowered elsewhere at runtime.
		logger.setLevel(Level.SEVERE);
	}
	
	/**
	 * Call once per command, then read the result through the flags and getters; the method never
	 * throws the checked parser exceptions, but missing child nodes in a create command yield null
	 * from item and a NullPointerException that does propagate.
	 */
	public void parse(String xmlString){
		isConfigureSensor=false;
		isCreateSensor=false;
		isCreatePipe = false;
		isConfigurePipe=false;
		isCreateNetwork=false;
		isConfigureNetwork=false;
		isCreateInfrastructure=false;
		isConfigureInfrastructure=false;
		isCreateService=false;
		isConfigureService=false;
		// Resetting before parsing means a failed or unrecognised parse leaves no flag set and an
		// empty map, while sensorType, service, ids and the other strings are not cleared here.
		propertiesMap = new HashMap<String, String>();
		
		// xml parser
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db;
		try {
			// no DOCTYPE, so no external entities can be resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// Because a DOCTYPE is rejected by the feature above, input that contains one makes
			// db.parse throw SAXException, which is caught below with no flag set.
			dbf.setExpandEntityReferences(false);
			db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			// Create string stream and pass to input source
			is.setCharacterStream(new StringReader(xmlString));
			
	        Document doc = db.parse(is);
	        // The first child of the document, not necessarily the document element, supplies the
	        // command name, which is then compared case-insensitively.
	        Node node = doc.getFirstChild();
	        String command = node.getNodeName();
	        logger.info("core.cyber.utils.general.parsesensorproperties... command node: " + command);
	        
	        // if the command is for creating a network
	        if(command.equalsIgnoreCase("createNetwork")){
	        	// getChildNodes also returns whitespace text nodes, so item(0) and item(1) are the
	        	// network and sensor elements only when the XML has no whitespace between them.
	        	NodeList nodelist = node.getChildNodes();
	        	// get the network type
	        	Node networkNode = nodelist.item(0);
	        	// getTextContent concatenates all descendant text, so surrounding whitespace
	        	// inside the element is kept as-is.
	        	networkType = networkNode.getTextContent();
	        	// get the sensor type
	        	Node sensorNode = nodelist.item(1);
	        	sensorType = sensorNode.getTextContent();
	        	isCreateNetwork = true;
	        }else if(command.equalsIgnoreCase("createInfrastructure")){
	        	// Reads the same two positional children as createNetwork; only the flag that is
	        	// set differs.
	        	NodeList nodelist = node.getChildNodes();
	        	// get the network type
	        	Node networkNode = nodelist.item(0);
	        	networkType = networkNode.getTextContent();
	        	// get the sensor type
	        	Node sensorNode = nodelist.item(1);
	        	sensorType = sensorNode.getTextContent();
	        	isCreateInfrastructure = true;
	        }
	        // if the command is for creating a sensor or service
	        else if(command.equalsIgnoreCase("createSensor")){
	        	NodeList nodelist = node.getChildNodes();
	        	// get the sensor type
	        	Node sensorNode = nodelist.item(0);
	        	// if the sensorType has . in it, then it's a service
	        	if(sensorNode.getTextContent().contains(".")){
	        		sensor_service = sensorNode.getTextContent();
	        		// The limit of -1 keeps trailing empty strings, so "temp.java_receiver" gives
	        		// sensorType "temp" and service "java_receiver", "temp." gives service ""
	        		// instead of a missing element, and in "a.b.c" only "a" and "b" are used.
	        		String[] s = sensor_service.split("\\.", -1);
	        		sensorType = s[0];
	        		service = s[1];
	        	}else{
	        		// not a service
	        		sensorType = sensorNode.getTextContent();
	        		// get the service <service>jave_receiver</service>
	        		Node serviceNode = nodelist.item(1);
	        		// In the undotted form a second child is required; if it is absent, item(1)
	        		// returns null and getTextContent throws.
	        		service = serviceNode.getTextContent();
	        	}
	        	isCreateSensor = true;
	        	logger.info("parseSensorProperties create sensor: " + sensorType + service);
	        }
	        else if(command.equalsIgnoreCase("createPipe")){
	        	NodeList nodelist = node.getChildNodes();
	        	// get the sensor type
	        	Node sensorNode = nodelist.item(0);
	        	// if the sensorType has . in it, then it's a service
	        	if(sensorNode.getTextContent().contains(".")){
	        		sensor_service = sensorNode.getTextContent();
	        		// The dotted form here fills sensorType and service, not the pipe fields, so
	        		// pipeServiceType, pipeType and pipeServiceName keep whatever an earlier parse
	        		// left.
	        		String[] s = sensor_service.split("\\.", -1);
	        		sensorType = s[0];
	        		service = s[1];
	        	}else{
	        		// Undotted form expects three positional children: service type, pipe type,
	        		// service name.
	        		pipeServiceType = sensorNode.getTextContent();
	        		// get the type of pipe from the second child
	        		Node typeNode = nodelist.item(1);
	        		pipeType = typeNode.getTextContent();
	        		
	        		// get the service name from the third child
	        		Node nameNode = nodelist.item(2);
	        		pipeServiceName = nameNode.getTextContent();
	        		
	        	}
	        	isCreatePipe = true;
	        	logger.info("parseSensorProperties create sensor: " + sensorType);
	        }else if(command.equalsIgnoreCase("createService")){
	        	NodeList nodelist = node.getChildNodes();
	        	// get the sensor type
	        	Node sensorNode = nodelist.item(0);
	        	// if the sensorType has . in it, then it's a service
	        	if(sensorNode.getTextContent().contains(".")){
	        		sensor_service = sensorNode.getTextContent();
	        		// As with createPipe, a dotted first child fills sensorType and service and
	        		// leaves cyberServiceType and cyberServiceName untouched.
	        		String[] s = sensor_service.split("\\.", -1);
	        		sensorType = s[0];
	        		service = s[1];
	        	}else{
	        		cyberServiceType = sensorNode.getTextContent();
	        		// get the service name from the second child
	        		Node nameNode = nodelist.item(1);
	        		cyberServiceName = nameNode.getTextContent();
	        		
	        	}
	        	isCreateService = true;
	        	logger.info("parseSensorProperties create sensor: " + sensorType);
	        }else if(command.equalsIgnoreCase("configureService")){
	        	isConfigureService=true;
	        	// root element
	        	Element rootElement = doc.getDocumentElement();
	        	logger.info("root element: " + rootElement.getNodeName());
	        	
	        	// Searches the whole document, so the first service element in document order is
	        	// used even if it is nested deeper; if none exists the flag stays true but no
	        	// field or property is set.
	        	NodeList elemList = doc.getElementsByTagName("service");
	        	if(elemList!=null && elemList.getLength()>0){	        		
	        		Element serviceElement = (Element)elemList.item(0);
	        		logger.info("serviceElement: " + serviceElement.getNodeName());
	        		
	        		cyberServiceType = serviceElement.getAttribute("type");
	        		
	        		cyberServiceId = serviceElement.getAttribute("id");
	        		
	        		// Properties
	        		NodeList propertyList = serviceElement.getElementsByTagName("property");
	        		// getElementsByTagName returns descendant property elements in document order;
	        		// a repeated name overwrites the earlier value in the map.
	        		if(propertyList!=null && propertyList.getLength()>0){
	        			for(int k=0;k<propertyList.getLength();k++){
	        				Element propertyElement = (Element)propertyList.item(k);
	        				String propertyName = propertyElement.getAttribute("name");
	        				String propertyValue = propertyElement.getTextContent();
	        				logger.info("propertyName: " + propertyName + " property value: " + propertyValue);
	        				// With type "logger" and property "rate", the value is stored under
	        				// "logger.rate".
	        				addProperty(cyberServiceType, propertyName, propertyValue);
	        			}
	        		}
	        	}
	        	
	        }else{
	        	// get the sensor type and id
	        	if(command.equalsIgnoreCase("configureSensor")){
		        	isConfigureSensor=true;
		        	// root element
		        	Element rootElement = doc.getDocumentElement();
		        	logger.info("root element: " + rootElement.getNodeName());
		        	
		        	NodeList elemList = doc.getElementsByTagName("sensor");
		        	if(elemList!=null && elemList.getLength()>0){	        		
		        		Element sensorElement = (Element)elemList.item(0);
		        		logger.info("sensorElement: " + sensorElement.getNodeName());
		        		
		        		// getAttribute returns an empty string when the attribute is absent, so
		        		// sensorType and sensorId can be "" here.
		        		sensorType = sensorElement.getAttribute("type");
		        		logger.info("parseSensorProperties configure sensor: " + sensorType);
		        		// if the sensorType is of form a.b set the sensorType and service
		        		if(sensorType.contains(".")){
		        			// Without a limit, split drops trailing empty strings: "temp.java"
		        			// gives two parts, but "temp." gives one, so the length check below
		        			// leaves sensorType as "temp." unchanged.
		        			String[] s = sensorType.split("\\.");
		        			logger.info("setting sensor type and service: " + s.length);
		        			for(String cs : s){
		        				logger.info("s: " + cs);
		        			}
		        			if(s.length>1){
		        				sensorType = s[0].trim();
		        				service = s[1].trim();
		        				logger.info("new sensorType and service: " + sensorType + ", " + service);
		        				
		        			}
		        		}
		        		sensorId = sensorElement.getAttribute("id");
		        		logger.info("sensor id in parser: " + sensorId);
		        		
		        		// Properties
		        		NodeList propertyList = sensorElement.getElementsByTagName("property");
		        		if(propertyList!=null && propertyList.getLength()>0){
		        			for(int k=0;k<propertyList.getLength();k++){
		        				Element propertyElement = (Element)propertyList.item(k);
		        				String propertyName = propertyElement.getAttribute("name");
		        				String propertyValue = propertyElement.getTextContent();
		        				logger.info("propertyName: " + propertyName + " property value: " + propertyValue);
		        				// The key uses the shortened sensorType, so type "temp.java" with
		        				// property "rate" is stored as "temp.rate", not "temp.java.rate".
		        				addProperty(sensorType, propertyName, propertyValue);
		        			}
		        		}
		        	}
	        	}else if(command.equalsIgnoreCase("configureNetwork")){
	        		isConfigureNetwork=true;
		        	// root element
		        	Element rootElement = doc.getDocumentElement();
		        	logger.info("root element: " + rootElement.getNodeName());
		        	
		        	NodeList elemList = doc.getElementsByTagName("network");
		        	if(elemList!=null && elemList.getLength()>0){	        		
		        		Element networkElement = (Element)elemList.item(0);
		        		logger.info("networkElement: " + networkElement.getNodeName());
		        		
		        		networkType = networkElement.getAttribute("type");
		        		logger.info("parseSensorProperties configure network: " + networkType);
		        		// if the networkType is of the form a.b, set the network and sensor types
		        		if(networkType.contains(".")){
		        			// "wifi.temp" becomes networkType "wifi" and sensorType "temp", each
		        			// trimmed of surrounding spaces.
		        			String[] s = networkType.split("\\.");
		        			logger.info("setting sensor type and service: " + s.length);
		        			for(String cs : s){
		        				logger.info("s: " + cs);
		        			}
		        			if(s.length>1){
		        				networkType = s[0].trim();
		        				sensorType = s[1].trim();
		        				logger.info("new networktype and sensorType: " + networkType + ", " + sensorType);
		        				
		        			}
		        		}
		        		// The network id is read from the same element that supplied the type
		        		// attribute.
		        		networkId = networkElement.getAttribute("id");
		        		logger.info("sensor id in parser: " + sensorId);
		        		
		        		// Properties
		        		NodeList propertyList = networkElement.getElementsByTagName("property");
		        		if(propertyList!=null && propertyList.getLength()>0){
		        			for(int k=0;k<propertyList.getLength();k++){
		        				Element propertyElement = (Element)propertyList.item(k);
		        				String propertyName = propertyElement.getAttribute("name");
		        				String propertyValue = propertyElement.getTextContent();
		        				logger.info("propertyName: " + propertyName + " property value: " + propertyValue);
		        				// Network properties are keyed by the network part only, e.g.
		        				// "wifi.rate" for type "wifi.temp".
		        				addProperty(networkType, propertyName, propertyValue);
		        			}
		        		}	        		
		        	}
	        	}else if(command.equalsIgnoreCase("configureInfrastructure")){
	        		isConfigureInfrastructure=true;
		        	// root element
		        	Element rootElement = doc.getDocumentElement();
		        	logger.info("root element: " + rootElement.getNodeName());
		        	
		        	NodeList elemList = doc.getElementsByTagName("infrastructure");
		        	if(elemList!=null && elemList.getLength()>0){	        		
		        		Element infrastructureElement = (Element)elemList.item(0);
		        		logger.info("infrastructureElement: " + infrastructureElement.getNodeName());
		        		
		        		// Infrastructure commands reuse networkType and sensorType, so a later
		        		// getNetworkType call cannot tell which of the two command kinds set it.
		        		networkType = infrastructureElement.getAttribute("type");
		        		logger.info("parseSensorProperties configure infrastructure: " + networkType);
		        		// if the networkType is of the form a.b, set the network and sensor types
		        		if(networkType.contains(".")){
		        			String[] s = networkType.split("\\.");
		        			logger.info("setting sensor type and service: " + s.length);
		        			for(String cs : s){
		        				logger.info("s: " + cs);
		        			}
		        			if(s.length>1){
		        				networkType = s[0].trim();
		        				sensorType = s[1].trim();
		        				logger.info("new networktype and sensorType: " + networkType + ", " + sensorType);		        				
		        			}
		        		}
		        		infrastructureId = infrastructureElement.getAttribute("id");
		        		logger.info("infrastructure id in parser: " + infrastructureId);
		        		
		        		// Properties
		        		NodeList propertyList = infrastructureElement.getElementsByTagName("property");
		        		if(propertyList!=null && propertyList.getLength()>0){
		        			for(int k=0;k<propertyList.getLength();k++){
		        				Element propertyElement = (Element)propertyList.item(k);
		        				String propertyName = propertyElement.getAttribute("name");
		        				String propertyValue = propertyElement.getTextContent();
		        				logger.info("propertyName: " + propertyName + " property value: " + propertyValue);
		        				// Keys use the network part of the infrastructure type, in the
		        				// same "network.property" form as configureNetwork.
		        				addProperty(networkType, propertyName, propertyValue);
		        			}
		        		}	        		
		        	}
	        	
	        		// reconfigure a pipe
	        	}else if(command.equalsIgnoreCase("configurePipe")){
	        		isConfigurePipe=true;
		        	// root element
		        	Element rootElement = doc.getDocumentElement();
		        	logger.info("root element: " + rootElement.getNodeName());
		        	
		        	// A pipe is configured through a service element, so pipeServiceType and
		        	// pipeId come from that element's type and id attributes.
		        	NodeList elemList = doc.getElementsByTagName("service");
		        	if(elemList!=null && elemList.getLength()>0){	        		
		        		Element serviceElement = (Element)elemList.item(0);
		        		logger.info("serviceElement: " + serviceElement.getNodeName());
		        		
		        		pipeServiceType = serviceElement.getAttribute("type");
		        		logger.info("parseSensorProperties configure pipe: " + pipeServiceType);
		        		
		        		pipeId = serviceElement.getAttribute("id");
		        		logger.info("pipe id in parser: " + pipeId);
		        		
		        		// Properties
		        		NodeList propertyList = serviceElement.getElementsByTagName("property");
		        		if(propertyList!=null && propertyList.getLength()>0){
		        			for(int k=0;k<propertyList.getLength();k++){
		        				Element propertyElement = (Element)propertyList.item(k);
		        				String propertyName = propertyElement.getAttribute("name");
		        				String propertyValue = propertyElement.getTextContent();
		        				logger.info("propertyName: " + propertyName + " property value: " + propertyValue);
		        				// Keys take the form "pipeServiceType.propertyName", read back
		        				// with getPropertyValue(getPipeServiceType(), name).
		        				addProperty(pipeServiceType, propertyName, propertyValue);
		        			}
		        		}	        		
		        	}
	        	}
	        	
	        }
	        
	        
		} catch (ParserConfigurationException e) {
			// Each parser error is only printed; flags stay as reset above and the method returns
			// normally.
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        // xml parser end   
		
	}
	
	
	public boolean isConfigureService() {
		return isConfigureService;
	}
	public String getSensor_service() {
		return sensor_service;
	}
	/**
	 * Returns the live map of the latest parse; its keys are "type.propertyName".
	 */
	public HashMap<String, String> getPropertiesMap() {
		return propertiesMap;
	}
	public boolean isCreatePipe() {
		return isCreatePipe;
	}
	public boolean isConfigurePipe() {
		return isConfigurePipe;
	}
	public String getCyberServiceType() {
		return cyberServiceType;
	}
	public String getCyberServiceName() {
		return cyberServiceName;
	}
	public boolean isCreateService() {
		return isCreateService;
	}
	public String getCyberServiceId() {
		return cyberServiceId;
	}
	public String getPipeId() {
		return pipeId;
	}
	public String getPipeServiceType() {
		return pipeServiceType;
	}
	public String getPipeType() {
		return pipeType;
	}
	public String getPipeServiceName() {
		return pipeServiceName;
	}
	public String getSensorType() {
		return sensorType;
	}
	public String getService() {
		return service;
	}
	public boolean isCreateSensor() {
		return isCreateSensor;
	}
	public boolean isConfigureSensor() {
		return isConfigureSensor;
	}

	/**
	 * Builds the same "type.propertyName" key as addProperty; an absent key and a property whose
	 * text is empty both return "", so callers cannot tell them apart.
	 */
	public String getPropertyValue(String sensorType, String propertyName){
		String value = propertiesMap.get(sensorType + "." + propertyName);
		logger.info("jmdns.cyber.parsesensorproperties... name: " + propertyName + " value: " + value);
		if(value!=null){
			return value;
		}else{
			return "";
		}
		
	}
	
	/**
	 * HashMap.put replaces any earlier value under the same key, so the last duplicate property
	 * wins.
	 */
	private void addProperty(String sensorType, String propertyName, String propertyValue){
		String key = sensorType + "." + propertyName;
		propertiesMap.put(key, propertyValue);
	}

	public String getSensorId() {
		return sensorId;
	}

	public boolean isCreateNetwork() {
		return isCreateNetwork;
	}

	public String getNetworkType() {
		return networkType;
	}

	public boolean isConfigureNetwork() {
		return isConfigureNetwork;
	}

	public String getNetworkID() {
		return networkId;
	}


	public boolean isCreateInfrastructure() {
		return isCreateInfrastructure;
	}


	public boolean isConfigureInfrastructure() {
		return isConfigureInfrastructure;
	}
	
	public String getInfrastructureID() {
		return infrastructureId;
	}
	
}
