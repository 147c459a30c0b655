package ie.garlabex.sixth.adaptor.twitterv2.utils;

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
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class TwitterInfoResponseParser {

	private static final Logger log = Logger
			.getLogger(TwitterInfoResponseParser.class.getName());
	static {
		log.setLevel(Level.ALL);
	}

	public Map<String, String> parse(String xml) {
		Map<String, String> propertiesMap = new HashMap<String, String>();

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Refuse DOCTYPE declarations to block external entities
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputSource source = new InputSource();
			source.setCharacterStream(new StringReader(xml));

			Document doc = null;
			try {
				doc = builder.parse(source);
			} catch (Throwable e) {
				log.info("Error Parsing: " + xml);
				return propertiesMap;
			}

			// Deal with the root properties
			NodeList rootNode = doc.getElementsByTagName("Status");

			// Get the children of the root Node
			rootNode = rootNode.item(0).getChildNodes();

			// Make a properties map of them all by system
			for (int i = 0; i < rootNode.getLength(); i++) {
				// Children are cast straight to Element, so the input must have no whitespace or
				// text between tags.
				Element element = (Element) rootNode.item(i);

				// Figure out if the element is a user record or not
				if ("user".equals(element.getTagName())) {
					// Read in pairs of the form
					// twitter.user.<name>=<value>
					// so concatenate to the tag name as it deepens
					String tagName = element.getTagName() + ".";

					// Loop through and find the child elements
					NodeList userNode = element.getChildNodes();
					for (int j = 0; j < userNode.getLength(); j++) {
						Element userElement = (Element) userNode.item(j);
						String tag = tagName + userElement.getTagName();
						String value = userElement.getTextContent();
						// User children become keys such as twitter.user.name for a name element
						// inside user.
						propertiesMap.put("twitter." + tag, value);
					}
				} else {
					// Just read in the normal way - twitter.<tag>=<value>
					String tag = element.getTagName();
					// Nested elements collapse to their concatenated text, so two placeId children
					// under scopes join into one value.
					String value = element.getTextContent();
					// A repeated tag name keeps only its last value.
					propertiesMap.put("twitter." + tag, value);
				}
			}

		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		}

		// Empty when the parser cannot be configured or the text cannot be parsed; only the first
		// Status element is ever read.
		return propertiesMap;
	}
}
