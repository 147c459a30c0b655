/*
 * Parses one XML command string and exposes the result through getters. The root's name chooses
 * one of six commands. Each command sets its own flag and fills type, name, id or service fields.
 * Create commands read values from the root's child nodes by position. Configure commands read
 * type and id attributes from the first sensor or service element and gather its property elements
 * into a map keyed by type and property name. Call parse before any getter. Each call resets the
 * flags and the map, while the other fields keep whatever an earlier call stored unless this call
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

public class RetaskParser {
	/**
	 * Logger.getLogger returns the same logger for the same name, so switching it off in the
	 * static block also silences the logger named for ParseSensorProperties; every info call here
	 * is suppressed unless the level is raised elsewhere.
	 */
	private static Logger logger = Logger
			.getLogger(ParseSensorProperties.class.getName());

	static {
		logger.setLevel(Level.OFF);
	}

	/**
	 * Raw dotted text such as "temp.weather" from a create command; stored only when the text
	 * contains a dot.
	 */
	private String sensor_service;
	/**
	 * Keys are a type, a dot, then a property name; a new empty map is made by every parse.
	 */
	private HashMap<String, String> propertiesMap;
	/**
	 * Each of the six command branches sets only its own flag, so at most one flag is true after a
	 * parse; an unknown root name leaves them all false.
	 */
	private boolean isConfigure;
	private boolean isCreate;
	/**
	 * Written by any create command whose first child text has a dot, not only by createSensor,
	 * and by configureSensor.
	 */
	private String sensorType;
	private String service;
	private String sensorId;
	private String pipeServiceType;
	private String pipeType;
	private String pipeServiceName;
	private boolean isCreatePipe;
	private boolean isConfigurePipe;
	private String pipeId;
	private String cyberServiceType;
	private String cyberServiceName;
	private boolean isCreateService;
	private String cyberServiceId;
	private boolean isConfigureService;

	public void parse(final String xmlString) {
		isConfigure = false;
		isCreate = false;
		isCreatePipe = false;
		isConfigurePipe = false;
		isCreateService = false;
		isConfigureService = false;
		// A fresh map per call, so properties from an earlier command never show up in this
		// command's lookups.
		propertiesMap = new HashMap<String, String>();
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// reject DOCTYPE declarations so no external entities are resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xmlString));
			doc = db.parse(is);
			// The document's first child names the command, compared without regard to case.
			Node node = doc.getFirstChild();
			String command = node.getNodeName();
			if (command.equalsIgnoreCase("createSensor")) {
				NodeList nodelist = node.getChildNodes();
				// item(0) counts text nodes as well as elements, so values are read from adjacent
				// child nodes in order.
				Node sensorNode = nodelist.item(0);
				if (sensorNode.getTextContent().contains(".")) {
					sensor_service = sensorNode.getTextContent();
					// A limit of -1 keeps empty trailing parts: "temp.weather" gives type "temp"
					// and service "weather", "temp." gives service "", and any text after a second
					// dot is ignored.
					String[] parts = sensor_service.split("\\.", -1);
					sensorType = parts[0];
					service = parts[1];
				} else {
					sensorType = sensorNode.getTextContent();
					// Without a dot, the service name is the text of the second child.
					Node serviceNode = nodelist.item(1);
					service = serviceNode.getTextContent();
				}
				isCreate = true;
				logger.info("parseSensorProperties create sensor: "
						+ sensorType);
			} else if (command.equalsIgnoreCase("createPipe")) {
				NodeList nodelist = node.getChildNodes();
				Node sensorNode = nodelist.item(0);
				// A dotted first child fills the sensor type and service fields, leaving
				// pipeServiceType, pipeType and pipeServiceName as an earlier call left them.
				if (sensorNode.getTextContent().contains(".")) {
					sensor_service = sensorNode.getTextContent();
					String[] parts = sensor_service.split("\\.", -1);
					sensorType = parts[0];
					service = parts[1];
				} else {
					// Otherwise the first three children give the service type, the pipe type and
					// the service name, in that order.
					pipeServiceType = sensorNode.getTextContent();
					Node typeNode = nodelist.item(1);
					pipeType = typeNode.getTextContent();
					Node nameNode = nodelist.item(2);
					pipeServiceName = nameNode.getTextContent();
				}
				isCreatePipe = true;
				logger.info("parseSensorProperties create sensor: "
						+ sensorType);
			} else if (command.equalsIgnoreCase("createService")) {
				NodeList nodelist = node.getChildNodes();
				Node sensorNode = nodelist.item(0);
				if (sensorNode.getTextContent().contains(".")) {
					sensor_service = sensorNode.getTextContent();
					String[] parts = sensor_service.split("\\.", -1);
					sensorType = parts[0];
					service = parts[1];
				} else {
					// Otherwise the first two children give the service type and the service name.
					cyberServiceType = sensorNode.getTextContent();
					Node nameNode = nodelist.item(1);
					cyberServiceName = nameNode.getTextContent();
				}
				isCreateService = true;
				logger.info("parseSensorProperties create sensor: "
						+ sensorType);
			} else if (command.equalsIgnoreCase("configureService")) {
				isConfigureService = true;
				Element rootElement = doc.getDocumentElement();
				logger.info("root element: " + rootElement.getNodeName());
				// getElementsByTagName searches the whole document in order, so the first service
				// element at any depth is used; getAttribute gives "" for a missing type or id.
				NodeList elemList = doc.getElementsByTagName("service");
				if (elemList != null && elemList.getLength() > 0) {
					Element serviceElement = (Element) elemList.item(0);
					logger.info("serviceElement: "
							+ serviceElement.getNodeName());
					cyberServiceType = serviceElement.getAttribute("type");
					cyberServiceId = serviceElement.getAttribute("id");
					// Property elements are matched at any depth below the service element, in
					// document order.
					NodeList propertyList = serviceElement
							.getElementsByTagName("property");
					if (propertyList != null && propertyList.getLength() > 0) {
						for (int k = 0; k < propertyList.getLength(); k++) {
							Element propertyElement = (Element) propertyList
									.item(k);
							String propertyName = propertyElement
									.getAttribute("name");
							String propertyValue = propertyElement
									.getTextContent();
							logger.info("propertyName: " + propertyName
									+ " property value: " + propertyValue);
							// A repeated property name overwrites the earlier entry, so the last
							// value wins; type "cam" with name "rate" is stored under "cam.rate".
							addProperty(cyberServiceType, propertyName,
									propertyValue);
						}
						return;
					}
				}
			} else if (command.equalsIgnoreCase("configureSensor")) {
				isConfigure = true;
				Element rootElement = doc.getDocumentElement();
				logger.info("root element: " + rootElement.getNodeName());
				NodeList elemList = doc.getElementsByTagName("sensor");
				if (elemList != null && elemList.getLength() > 0) {
					Element sensorElement = (Element) elemList.item(0);
					logger.info("sensorElement: " + sensorElement.getNodeName());
					sensorType = sensorElement.getAttribute("type");
					logger.info("parseSensorProperties configure sensor: "
							+ sensorType);
					if (sensorType.contains(".")) {
						// Without a limit, split drops trailing empty parts. So "temp." yields one
						// part and the type keeps its dot, while "temp.weather" becomes type
						// "temp" and service "weather", both trimmed.
						String[] parts = sensorType.split("\\.");
						logger.info("setting sensor type and service: "
								+ parts.length);
						for (String s : parts) {
							logger.info("s: " + s);
						}
						if (parts.length > 1) {
							sensorType = parts[0].trim();
							service = parts[1].trim();
							logger.info("new sensorType and service: "
									+ sensorType + ", " + service);
						}
					}
					sensorId = sensorElement.getAttribute("id");
					logger.info("sensor id in parser: " + sensorId);
					NodeList propertyList = sensorElement
							.getElementsByTagName("property");
					if (propertyList != null && propertyList.getLength() > 0) {
						for (int k = 0; k < propertyList.getLength(); k++) {
							Element propertyElement = (Element) propertyList
									.item(k);
							String propertyName = propertyElement
									.getAttribute("name");
							String propertyValue = propertyElement
									.getTextContent();
							logger.info("propertyName: " + propertyName
									+ " property value: " + propertyValue);
							// Keyed by the already split type, so a type attribute "temp.weather"
							// stores a rate property under "temp.rate", not "temp.weather.rate".
							addProperty(sensorType, propertyName, propertyValue);
						}
						return;
					}
				}
			} else if (command.equalsIgnoreCase("configurePipe")) {
				isConfigurePipe = true;
				Element rootElement = doc.getDocumentElement();
				logger.info("root element: " + rootElement.getNodeName());
				NodeList elemList = doc.getElementsByTagName("service");
				if (elemList != null && elemList.getLength() > 0) {
					Element serviceElement = (Element) elemList.item(0);
					logger.info("serviceElement: "
							+ serviceElement.getNodeName());
					// Same element layout as configureService, but the type and id go into the
					// pipe fields.
					pipeServiceType = serviceElement.getAttribute("type");
					logger.info("parseSensorProperties configure pipe: "
							+ pipeServiceType);
					pipeId = serviceElement.getAttribute("id");
					logger.info("pipe id in parser: " + pipeId);
					NodeList propertyList = serviceElement
							.getElementsByTagName("property");
					if (propertyList != null && propertyList.getLength() > 0) {
						for (int k = 0; k < propertyList.getLength(); k++) {
							Element propertyElement = (Element) propertyList
									.item(k);
							String propertyName = propertyElement
									.getAttribute("name");
							String propertyValue = propertyElement
									.getTextContent();
							logger.info("propertyName: " + propertyName
									+ " property value: " + propertyValue);
							addProperty(pipeServiceType, propertyName,
									propertyValue);
						}
						return;
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isConfigureService() {
		return isConfigureService;
	}

	public String getSensor_service() {
		return sensor_service;
	}

	/**
	 * Returns the live map, so changes made by a caller alter later getPropertyValue results until
	 * the next parse.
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

	/**
	 * Trims surrounding whitespace, since the create paths store the text untrimmed.
	 */
	public String getSensorType() {
		return sensorType.trim();
	}

	public String getService() {
		return service.trim();
	}

	public boolean isCreate() {
		return isCreate;
	}

	public boolean isConfigure() {
		return isConfigure;
	}

	/**
	 * Builds the same type-dot-name key as addProperty. An absent key gives "" rather than null,
	 * so a missing property looks the same as an empty value.
	 */
	public String getPropertyValue(String sensorType, final String propertyName) {
		String value = propertiesMap.get(sensorType + "." + propertyName);
		logger.info("jmdns.cyber.parsesensorproperties... name: "
				+ propertyName + " value: " + value);
		if (value != null)
			return value;
		return "";
	}

	private void addProperty(String sensorType, String propertyName,
			String propertyValue) {
		String key = sensorType + "." + propertyName;
		propertiesMap.put(key, propertyValue);
	}

	/**
	 * Set only by configureSensor, as "" when the sensor element has no id attribute.
	 */
	public String getSensorId() {
		return sensorId;
	}
}
