/*
 * Parses a pipe command XML string and keeps the values for callers to read through getters after
 * calling parse. The root element picks the mode: createPipe reads its first three child nodes, in
 * order, as pipe type, service type and service name, while configurePipe reads the type, id and
 * service attributes of the first service element and collects each nested property's name and
 * text. Each parse resets both mode flags and the property map, but string fields from an earlier
 * parse stay in place. Parser, SAX and IO errors are printed and not rethrown, so callers check
 * creationMessage or configurationMessage.
 */
package ie.garlabex.sixth.core.cyber.adaptor.pipe;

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

public class PipeConfigurationParser {
	private static final Logger log = Logger
			.getLogger(PipeConfigurationParser.class.getName());
	static {
		// Only SEVERE records pass, so every log.info call here, including those in print, emits
		// nothing unless the level is changed.
		log.setLevel(Level.SEVERE);
	}

	/**
	 * Keyed by bare property name and replaced by a new map on each parse; a repeated name keeps
	 * the last value read.
	 */
	private HashMap<String, String> propertiesMap;
	private boolean isConfigure;
	private boolean isCreate;
	private String pipeType;
	private String serviceType;
	private String pipeID;
	private String serviceName;


	private String pipeService;

	public PipeConfigurationParser() {

	}

	public void parse(String xml) {
		isCreate = false;
		isConfigure = false;

		propertiesMap = new HashMap<String, String>();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// Reject DOCTYPE declarations to avoid external entity resolution
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();

			is.setCharacterStream(new StringReader(xml));
			Document doc = db.parse(is);
			// The command is the name of the document's first child node, which is the root tag
			// when the root element comes first.
			Node node = doc.getFirstChild();
			
			String command = node.getNodeName();
			log.info("Command node: "+command);
			if(command.equalsIgnoreCase("createPipe")){
				NodeList nodelist = node.getChildNodes();
				
				// item() counts every child node, whitespace text included, so the three values
				// must be adjacent elements: <createPipe><a>X</a><b>Y</b><c>Z</c></createPipe>
				// gives pipeType X, serviceType Y, serviceName Z.
				Node pipeTypeNode = nodelist.item(0);
				pipeType = pipeTypeNode.getTextContent();
				
				Node serviceTypeNode = nodelist.item(1);
				serviceType = serviceTypeNode.getTextContent();
				
				Node serviceNameNode = nodelist.item(2);
				serviceName = serviceNameNode.getTextContent();
				
				isCreate = true;
				log.info("parseSensorProperties create sensor: " + pipeType );
				log.info("Pipe Type "+pipeType);
				log.info("Service Type "+serviceType);
				log.info("Service Name "+serviceName);
			}
			else if(command.equalsIgnoreCase("configurePipe")){
				log.info("here i am");
				isConfigure = true;
				
				Element rootElement = doc.getDocumentElement();
				log.info("root element: "+rootElement.getNodeName());
				
				// Searches the whole document in document order and uses only the first service
				// element; with none, the configure flag is still set and no properties are read.
				NodeList elemList = doc.getElementsByTagName("service");
				if (elemList != null && elemList.getLength() > 0) {
					Element serviceElement = (Element)elemList.item(0);
					log.info("sensorElement: "+serviceElement.getNodeName());
					// Per DOM, a missing attribute yields an empty string rather than null.
					pipeType = serviceElement.getAttribute("type");
					log.info("pipe type "+pipeType);
				
					pipeID = serviceElement.getAttribute("id");
					log.info("pipe id: "+pipeID);
					
					pipeService = serviceElement.getAttribute("service");
					log.info("pipe service: "+pipeService);
		
					// Matches property elements at any depth below the service element.
					NodeList propertyList = serviceElement.getElementsByTagName("property");
					
					if (propertyList != null && propertyList.getLength() > 0) {
						for (int k = 0; k < propertyList.getLength(); k++) {
							Element propertyElement = (Element) propertyList.item(k);
							String propertyName = propertyElement.getAttribute("name");
							String propertyValue = propertyElement.getTextContent();
							
							log.info("propertyName: "+propertyName + " property value: "+propertyValue);
							addProperty(propertyName, propertyValue);
						}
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

	/**
	 * Needs a prior parse that set pipeType, since trim is called on the stored value.
	 */
	public String getSensorType() {
		return pipeType.trim();
	}
	
	public String getService() {
		return serviceType.trim();
	}

	public boolean creationMessage() {
		return isCreate;
	}

	/**
	 * @param sensorType
	 * @param propertyName
	 * @return the property value, or an empty string if not set
	 */
	public String getPropertyValue(String sensorType, String propertyName) {
		// parse stores the properties under their bare names, so the type is no part of the key.
		String value = propertiesMap.get(propertyName);
		if (value != null) {
			return value;
		}
		return "";
	}

	private void addProperty(String sensorType, String propertyName,
			String propertyValue) {
		String key = sensorType + "." + propertyName;
		propertiesMap.put(key, propertyValue);
	}
	
	private void addProperty(String propertyName,
			String propertyValue) {
		propertiesMap.put(propertyName, propertyValue);
	}

	public String getPipeID() {
		return pipeID.trim();
	}

	public void print() {
		for (String key : propertiesMap.keySet()) {
			log.info("Property: " + key + " value: " + propertiesMap.get(key));
		}
	}

	/**
	 * @return the serviceName
	 */
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * @return the propertiesMap
	 */
	public HashMap<String, String> getPropertiesMap() {
		return propertiesMap;
	}

	/**
	 * @return the pipeType
	 */
	public String getPipeType() {
		return pipeType;
	}

	public String getServiceType() {
		return serviceType;
	}

	/**
	 * @return the pipeService
	 */
	public String getPipeService() {
		return pipeService;
	}

	/**
	 * @param serviceName the serviceName to set
	 */
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public boolean configurationMessage() {
		return isConfigure;
	}

	/**
	 * Runs a configurePipe sample through parse and print; with the SEVERE level set above,
	 * print's output is suppressed.
	 */
	public static void main(String[] args) {
		String config = "<configurePipe><service type='Klout' id='523452435'><property name='modality'>tweet.user.screenname</property></service></configurePipe>";
		PipeConfigurationParser parser = new PipeConfigurationParser();
		
		parser.parse(config);
		parser.print();
	}
}
