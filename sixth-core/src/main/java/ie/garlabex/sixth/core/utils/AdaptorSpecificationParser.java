/*
 * Turns an adaptorDescription XML string into an AdaptorSpecification. The string is parsed to a
 * DOM with DOCTYPE declarations refused, and the root name is checked. Every sensor and pipe
 * element anywhere in the document becomes a SensorSpecification built from its attributes, with
 * one property for each child element. Output elements set the output type. Malformed XML, a
 * refused DOCTYPE or a different root element makes parse return null.
 */
package ie.garlabex.sixth.core.utils;

import java.io.IOException;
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
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AdaptorSpecificationParser {

    private static final Logger log = Logger
            .getLogger(AdaptorSpecificationParser.class.getName());

    static {
        // With the level at SEVERE, the info messages logged below are not published unless the
        // level is changed.
        log.setLevel(Level.SEVERE);
    }

    private static final String commandNode = "adaptorDescription";

    public static AdaptorSpecification parse(String xmlString) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        AdaptorSpecification adaptor = null;
        DocumentBuilder db;
        try {
            // no DTDs, so no external entities are resolved
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xmlString));
            Document doc = db.parse(is);
            // The root element, even when a comment or processing instruction comes before it.
            Node node = doc.getDocumentElement();
            String command = node.getNodeName();
            log.info("command node: " + command);

            // The root name is compared ignoring case. Any other root, such as a bare sensor
            // element, leaves adaptor null.
            if (command.equalsIgnoreCase(commandNode)) {
                NodeList elemList = doc
                        .getElementsByTagName("adaptorDescription");

                // getElementsByTagName returns elements in document order, so item(0) is the root
                // itself.
                Element adaptorElement = (Element) elemList.item(0);
                String adapName = adaptorElement.getAttribute("name");
                log.info("I was parsing " + xmlString);
                adaptor = new AdaptorSpecification(adapName);

                // The search covers all descendants, not just the root's children, so every sensor
                // element at any depth is collected.
                elemList = doc.getElementsByTagName("sensor");
                getSensors(adaptor, elemList);

                elemList = doc.getElementsByTagName("pipe");
                // Pipe elements are added through addSensor too, so they follow all sensors in the
                // same list.
                getPipes(adaptor, elemList);

                // For example, <output type='number'/> sets the output to "number".
                elemList = doc.getElementsByTagName("output");
                getOutput(adaptor, elemList);
            }

        } catch (ParserConfigurationException e) {
            // A parse or configuration failure happens before adaptor is assigned, so after the
            // stack trace the method returns null.
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (adaptor != null) {
            log.info(adaptor.toString());
        }
        return adaptor;
    }

    private static void getSensors(AdaptorSpecification adaptor,
            NodeList elemList) {
        // Each sensor's attributes become a name-to-value map; for example <sensor
        // type='twitter.info' id='0000000'> gives {type=twitter.info, id=0000000}.
        for (int i = 0; i < elemList.getLength(); i++) {

            Element sensorElement = (Element) elemList.item(i);

            NamedNodeMap map = sensorElement.getAttributes();
            Map<String, String> stringMap = new HashMap<String, String>();
            for (int j = 0; j < map.getLength(); j++) {
                Node node = map.item(j);
                String name = node.getNodeName();
                // For an attribute node, getTextContent returns the attribute's value.
                String value = node.getTextContent();

                stringMap.put(name, value);
            }
            SensorSpecification sensor = new SensorSpecification(stringMap);

            getProperties(sensorElement, map, sensor);

            adaptor.addSensor(sensor);
        }
    }

    /**
     * Builds each pipe exactly as getSensors builds a sensor, from its attributes and
     * child-element properties.
     */
    private static void getPipes(AdaptorSpecification adaptor, NodeList elemList) {
        for (int i = 0; i < elemList.getLength(); i++) {

            Element sensorElement = (Element) elemList.item(i);

            NamedNodeMap map = sensorElement.getAttributes();
            Map<String, String> stringMap = new HashMap<String, String>();
            for (int j = 0; j < map.getLength(); j++) {
                Node node = map.item(j);
                String name = node.getNodeName();
                String value = node.getTextContent();

                stringMap.put(name, value);
            }
            SensorSpecification sensor = new SensorSpecification(stringMap);

            getProperties(sensorElement, map, sensor);

            adaptor.addSensor(sensor);
        }
    }

    private static void getOutput(AdaptorSpecification adaptor,
            NodeList elemList) {
        // Every attribute of every output element overwrites the output, so the last attribute
        // visited on the last output element sets the final value.
        for (int i = 0; i < elemList.getLength(); i++) {
            Element sensorElement = (Element) elemList.item(i);
            NamedNodeMap map = sensorElement.getAttributes();
            Map<String, String> stringMap = new HashMap<String, String>();
            for (int j = 0; j < map.getLength(); j++) {
                Node node = map.item(j);
                String name = node.getNodeName();
                String type = node.getTextContent();
                log.info(name + " " + type);
                stringMap.put(name, type);
                adaptor.addOutput(type);
            }
        }
    }

    private static void getProperties(Element sensorElement, NamedNodeMap map,
            SensorSpecification sensor) {
        // Child nodes include text nodes such as whitespace between elements; only the
        // elements become properties.
        NodeList properties = sensorElement.getChildNodes();
        // Only direct children are visited; elements nested deeper do not become properties of
        // this sensor.
        for (int j = 0; j < properties.getLength(); j++) {
            Node item = properties.item(j);
            if (item.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            // For an element, this joins the text of all its descendants; a self-closing property
            // such as <property name='woeid' type='Integer' /> gives "" with attributes
            // {name=woeid, type=Integer}.
            String textContent = item.getTextContent();
            NamedNodeMap itemAttributes = item.getAttributes();
            Map<String, String> stringMap = new HashMap<String, String>();
            // Text nodes have no attributes, so itemAttributes is null for them.
            for (int k = 0; itemAttributes != null && k < itemAttributes.getLength(); k++) {
                Node node = itemAttributes.item(k);
                String name = node.getNodeName();
                String value = node.getTextContent();
                stringMap.put(name, value);
            }
            Property property = new Property(stringMap, textContent);
            sensor.add(property);
        }
    }

    public static void main(String[] args) {
        String infoDesc = "<sensor type='twitter.info' id='0000000'><property name='sensorFrequency' type='Integer' /><property name='location' type='String' /><property name='latlong' type='String'/><property name='woeid' type='Integer' /><property name='keyword' type='String' /><property name='state' type='Boolean' /></sensor>";
        String trendDesc = "<sensor type='twitter.trend' id='0000000'><property name='sensorFrequency' type='Integer' /><property name='location' type='String' /><property name='latlong' type='String'/><property name='woeid' type='Integer' /><property name='state' type='Boolean' /></sensor>";
        String userDesc = "<sensor type='twitter.user' id='0000000'><property name='sensorFrequency' type='Integer' /><property name='userid' type='Long' /><property name='kloutscore' type='Double' /><property name='state' type='Boolean' /></sensor>";

        String output = "<output type='number'/>";
        String monitorDesc = "<adaptorDescription name='twitter'>" + infoDesc
                + userDesc + trendDesc + output + "</adaptorDescription>";

        // Only infoDesc is parsed, and its root is sensor, so parse returns null and "null" is
        // logged at info level, which the SEVERE setting suppresses.
        AdaptorSpecification adaptor = parse(infoDesc);

        log.info(String.valueOf(adaptor));
    }
}
