/*
 * Turns an XML service description into a ServiceSpecification. parse finds the first service
 * element and names the result from its name attribute. getServices wraps all of that element's
 * attributes in a single SensorSpecification, and getProperties adds one Property per child
 * element. Parser setup errors, malformed XML and a rejected DOCTYPE are printed and make parse
 * return null.
 */
package ie.garlabex.sixth.core.utils;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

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

public class ServiceSpecificationParser {

	/**
	 * Node of command
	 */
	private static final String commandNode = "adaptorDescription";

	public static ServiceSpecification parse(final String xmlString) {
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		ServiceSpecification adaptor = null;
		try {
			// reject DOCTYPE declarations so no external entities are resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xmlString));
			doc = db.parse(is);
			Node node = doc.getFirstChild();
			String command = node.getNodeName();
			// The search covers the whole document, so the first service element at any depth is
			// used whatever the root is called.
			NodeList elemList = doc.getElementsByTagName("service");
			Element adaptorElement = (Element) elemList.item(0);
			String adapName = adaptorElement.getAttribute("name");
			adaptor = new ServiceSpecification(adapName);
			getServices(adaptor, adaptorElement);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return adaptor;
	}

	private static void getServices(ServiceSpecification adaptor,
			Element adaptorElement) {
		// Every attribute of the service element, name and id included, goes into the map. The
		// sensor's name then comes from a type attribute, or is null when there is none, as in the
		// sample in main.
		Element sensorElement = adaptorElement;
		NamedNodeMap map = sensorElement.getAttributes();
		Map<String, String> stringMap = new HashMap<String, String>();
		for (int j = 0; j < map.getLength(); j++) {
			Node node = map.item(j);
			String name = node.getNodeName();
			// The text content of an attribute node is the attribute's value.
			String value = node.getTextContent();
			stringMap.put(name, value);
		}
		SensorSpecification sensor = new SensorSpecification(stringMap);
		getProperties(sensorElement, map, sensor);
		adaptor.addService(sensor);
	}

	private static void getProperties(Element sensorElement,
			NamedNodeMap attributes, SensorSpecification sensor) {
		// Each child element becomes one Property holding its attribute map and text, in document
		// order; text between the elements, such as indentation, is skipped.
		NodeList properties = sensorElement.getChildNodes();
		for (int j = 0; j < properties.getLength(); j++) {
			Node item = properties.item(j);
			if (item.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String textContent = item.getTextContent();
			NamedNodeMap itemAttributes = item.getAttributes();
			Map<String, String> stringMap = new HashMap<String, String>();
			for (int k = 0; k < itemAttributes.getLength(); k++) {
				Node node = itemAttributes.item(k);
				String name = node.getNodeName();
				String value = node.getTextContent();
				stringMap.put(name, value);
			}
			Property property = new Property(stringMap, textContent);
			sensor.add(property);
		}
	}

	/**
	 * Parses a sample with five property children, giving one sensor with five Property objects
	 * whose text is empty; the result is discarded.
	 */
	public static void main(final String[] args) {
		String serviceSpec = "<service name='TwitterUserGenerator' id='0000000'><property name='location' type='String' /><property name='keyword' type='String' /><property name='klout' type='Integer'/><property name='sensorStream' type='Boolean' /><property name='state' type='Boolean' /></service>";
		parse(serviceSpec);
	}
}
