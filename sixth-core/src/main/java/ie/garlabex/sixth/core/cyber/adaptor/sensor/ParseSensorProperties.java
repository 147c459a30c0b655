package ie.garlabex.sixth.core.cyber.adaptor.sensor;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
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

/**
 * ParseSensorProperties is a utility class that can parse an XML string and extract values 
 * associated with that xml file.
 * 
 * It currently supports parsing xml strings from 
 * createSensor messages
 * createPipe messages
 * configureSensor messages
 * configurePipe messages
 *
 */
public class ParseSensorProperties {

  private static final Logger log = Logger
      .getLogger(ParseSensorProperties.class.getName());
  /**
   * Unlike log, this global logger is not switched off here, so its messages follow the global
   * logging configuration.
   */
  private Logger logger = Logger.getLogger("global");
  private String sensor_service;
  private HashMap<String, String> propertiesMap;
  private boolean isConfigure;
  private boolean isCreate;
  private String sensorType;
  private String service, sensorId, pipeServiceType, pipeType,
      pipeServiceName;
  private boolean isCreatePipe, isConfigurePipe;
  private String pipeId;
  static {
    // Only the class logger is switched off; logger output is unaffected.
    log.setLevel(Level.OFF);
  }

  /**
   * Constructor for the ParseSensorProperties class.
   */
  public ParseSensorProperties() {

  }

  /**
   * main parse method which determines whether the provided xml string is from
   * a createSensor, createPipe, configureSensor or configurePipe message and
   * extracts the values it carries.
   * @param xmlString is the xml string to parse
   */
  public void parse(String xmlString) {
    System.out.println("trying to parse XML: " + xmlString);
    // reset values
    isConfigure = false;
    isCreate = false;
    isCreatePipe = false;
    isConfigurePipe = false;
    propertiesMap = new HashMap<String, String>();

    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    try {
      // reject DOCTYPE declarations so no external entities are resolved
      dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      dbf.setExpandEntityReferences(false);

      // create a new DocumentBuilder
      DocumentBuilder db = dbf.newDocumentBuilder();

      // create the input source from the xmlString
      InputSource is = new InputSource();
      is.setCharacterStream(new StringReader(xmlString));

      // parse the input to get a document object
      Document doc = db.parse(is);
      // getFirstChild is the root element only when no comment or processing instruction comes
      // before it.
      Node node = doc.getFirstChild();
      String command = node.getNodeName();
      logger
          .info("core.cyber.utils.general.parsesensorproperties... command node: "
              + command);
      if (command.equalsIgnoreCase("createSensor")) {
    	  // first node is sensor
    	  // second node is sensor service
        // parse to get sensortype and service
        NodeList nodelist = node.getChildNodes();
        // item(0) is the first child of any kind. Whitespace between tags would make it a text
        // node, so messages are expected without indentation.
        org.w3c.dom.Node sensorNode = nodelist.item(0);
        // a single node may hold both as sensor.service
        if (sensorNode.getTextContent().contains(".")) {
          sensor_service = sensorNode.getTextContent();
          String[] s = sensor_service.split("\\.", -1);
          sensorType = s[0];
          service = s[1];
        } else {
          sensorType = sensorNode.getTextContent();
          org.w3c.dom.Node serviceNode = nodelist.item(1);
          service = serviceNode.getTextContent();
        }
        isCreate = true;
        logger
            .info("parseSensorProperties create sensor: " + sensorType);

      } else if (command.equalsIgnoreCase("createPipe")) {
        // first node is service type, second is pipe type, third is name
        NodeList nodelist = node.getChildNodes();
        org.w3c.dom.Node sensorNode = nodelist.item(0);
        // The dotted form sets sensorType and service rather than the pipe fields, which then keep
        // whatever an earlier parse left.
        if (sensorNode.getTextContent().contains(".")) {
          sensor_service = sensorNode.getTextContent();
          String[] s = sensor_service.split("\\.", -1);
          sensorType = s[0];
          service = s[1];
        } else {
          pipeServiceType = sensorNode.getTextContent();
          org.w3c.dom.Node typeNode = nodelist.item(1);
          pipeType = typeNode.getTextContent();
          org.w3c.dom.Node nameNode = nodelist.item(2);
          pipeServiceName = nameNode.getTextContent();
        }
        isCreatePipe = true;
        logger
            .info("parseSensorProperties create sensor: " + sensorType);
      } else if (command.equalsIgnoreCase("configureSensor")) {
        // This flag is set before the body is read, so it stays true even if reading fails part
        // way. isCreate and isCreatePipe are only set after their fields.
        isConfigure = true;
        // create a NodeList of the elements matching the provided tag name
        Element rootElement = doc.getDocumentElement();
        logger.info("root element: " + rootElement.getNodeName());
        // Only the first sensor element in the document is used. In the main example the second
        // sensor is ignored.
        NodeList elemList = doc.getElementsByTagName("sensor");
        if (elemList != null && elemList.getLength() > 0) {
          Element sensorElement = (Element) elemList.item(0);
          logger
              .info("sensorElement: " + sensorElement.getNodeName());
          // getAttribute returns an empty string, not null, when the attribute is absent.
          sensorType = sensorElement.getAttribute("type");
          logger
              .info("parseSensorProperties configure sensor: "
                  + sensorType);
          // For example, type "weatheryr.info" becomes sensorType "weatheryr" and service "info".
          // Properties below are then keyed under "weatheryr".
          if (sensorType.contains(".")) {
            String[] s = sensorType.split("\\.");
            logger
                .info("setting sensor type and service: "
                    + s.length);
            for (String string : s) {
              log.info("s: " + string);
            }
            if (s.length > 1) {
              sensorType = s[0].trim();
              service = s[1].trim();
              logger
                  .info("new sensorType and service: " + sensorType
                      + ", " + service);
            }
          }
          sensorId = sensorElement.getAttribute("id");
          logger.info("sensor id in parser: " + sensorId);
          // iterate through the properties found for this sensor
          NodeList propertyList = sensorElement
              .getElementsByTagName("property");
          if (propertyList != null && propertyList.getLength() > 0) {

            // iterate through nodelist and add properties to array list
            for (int k = 0; k < propertyList.getLength(); k++) {
              Element propertyElement = (Element) propertyList.item(k);
              String propertyName = propertyElement.getAttribute("name");
              String propertyValue = propertyElement.getTextContent();
              logger.info("propertyName: " + propertyName
                  + " property value: " + propertyValue);
              // For example, property "frequency" of type "weather.info" is stored under
              // "weather.frequency". A repeated name overwrites the earlier value.
              addProperty(sensorType, propertyName, propertyValue);
            }
          }
        } // parse properties for sensors
      } else if (command.equalsIgnoreCase("configurePipe")) {
        isConfigurePipe = true;
        // create a NodeList of the elements matching the provided tag name
        Element rootElement = doc.getDocumentElement();
        logger.info("root element: " + rootElement.getNodeName());
        // As with sensors, only the first service element is used.
        NodeList elemList = doc.getElementsByTagName("service");
        if (elemList != null && elemList.getLength() > 0) {
          Element serviceElement = (Element) elemList.item(0);
          logger
              .info("serviceElement: " + serviceElement.getNodeName());
          pipeServiceType = serviceElement.getAttribute("type");
          logger
              .info("parseSensorProperties configure pipe: "
                  + pipeServiceType);
          pipeId = serviceElement.getAttribute("id");
          logger.info("pipe id in parser: " + pipeId);
          // iterate through the properties found for this service
          NodeList propertyList = serviceElement
              .getElementsByTagName("property");
          if (propertyList != null && propertyList.getLength() > 0) {

            // iterate through nodelist and add properties to array list
            for (int k = 0; k < propertyList.getLength(); k++) {
              Element propertyElement = (Element) propertyList.item(k);
              String propertyName = propertyElement.getAttribute("name");
              String propertyValue = propertyElement.getTextContent();
              logger.info("propertyName: " + propertyName
                  + " property value: " + propertyValue);
              // Keys are the property names that the pipe's specification declares, as the
              // pipe adaptor hands them on to the pipe's setProperty.
              propertiesMap.put(propertyName, propertyValue);
            }
          }
        } // parse properties for pipes
      }

    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
 * @return the value of the pipeId. This value is extracted from the xml string that this 
 * class parses
 */
public String getPipeId() {
    return pipeId;
  }

  /**
 * @return the value of the pipeServiceType. This value is extracted from the xml string 
 * that this class parses
 */
public String getPipeServiceType() {
  return pipeServiceType;
  }

  /**
 * @return the value of the pipeType. This value is extracted from the xml string that this 
 * class parses
 */
public String getPipeType() {
    return pipeType;
  }

  /**
 * @return the value of the pipeServiceName. This value is extracted from the xml string 
 * that this class parses
 */
public String getPipeServiceName() {
    return pipeServiceName;
  }

  /**
 * @return the value of the sensorType. This value is extracted from the xml string that this 
 * class parses
 */
public String getSensorType() {
   // This throws NullPointerException when no parse has ever set sensorType.
   return sensorType.trim();
  }

  /**
 * @return the value of the service. This value is extracted from the xml string that this 
 * class parses
 */
public String getService() {
    return service.trim();
  }

  /**
 * @return when this is the result of a createSensor command, will return true, else false
 */
public boolean isCreate() {
    return isCreate;
  }

  /**
 * @return when this is the result of a configureSensor command, will return true, else false
 */
public boolean isConfigure() {
    return isConfigure;
  }

  /**
 * @return when this is the result of a createPipe command, will return true, else false
 */
public boolean isCreatePipe() {
    return isCreatePipe;
  }

  /**
 * @return when this is the result of a configurePipe command, will return true, else false
 */
public boolean isConfigurePipe() {
    return isConfigurePipe;
  }

  /**
 * @param sensorType
 * @param propertyName
 * @return the String value for this property which is associated with this sensorType 
 * (would typically be a pipe)
 */
public String getPropertyValue(String sensorType, String propertyName) {
    // The key must use the same "type.name" form as addProperty. The map is null until the first
    // parse.
    String value = propertiesMap
        .get("" + sensorType + "." + propertyName);
    logger
        .info("jmdns.cyber.parsesensorproperties... name: "
            + propertyName + " value: " + value);
    if (value != null) {
      return value;
    } else {
      // A missing property and one whose text is empty both come back as "".
      return "";
    }
  }

  /**
   * Internal method for adding a property to the properties map
   * 
   * @param sensorType is the resourceName for this set of properties
   * @param propertyName is the property  to be added
   * @param propertyValue is the property value to be added
   */
  private void addProperty(String sensorType, String propertyName,
      String propertyValue) {
    String key = "" + sensorType + "." + propertyName;
    propertiesMap.put(key, propertyValue);
  }

  /**
   * @return the sensorId as defined in the configureSensor XML
   */
  public String getSensorId() {
    return sensorId;
  }

  /**
   * @return the map of all properties that has been constructed at the completion of a 
   * parse for a configureSensor xml string
   */
  public Map<String, String> getPropertiesMap() {
    // This returns the map itself. The next parse replaces it with a new map, so a held reference
    // keeps the old contents.
    return propertiesMap;
  }

  // main method for testing parser
  public static void main(String[] args) {
    String xmlString = "<configureSensor><sensor type='weatheryr.info'><property name='frequency'>22</property><property name='searchText'>All</property><property name='location'>Dublin</property><property name='state'>on</property></sensor><sensor type='weather.info'><property name='frequency'>22</property><property name='searchText'>All</property><property name='location'>Dublin</property><property name='state'>on</property></sensor></configureSensor>";
    ParseSensorProperties parser = new ParseSensorProperties();
    parser.parse(xmlString);

  }
}
