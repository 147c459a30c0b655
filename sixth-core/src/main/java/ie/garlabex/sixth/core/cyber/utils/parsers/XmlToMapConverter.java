package ie.garlabex.sixth.core.cyber.utils.parsers;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Flattens a web service response into a map of dotted paths to values, in document order.
 * <PRE>
 * &lt;data&gt;&lt;nearest_area&gt;&lt;latitude&gt;53.3&lt;/latitude&gt;...  gives  data.nearest_area.latitude=53.3
 * &lt;searchresults&gt;&lt;place lat='53.3'/&gt;&lt;place lat='51.5'/&gt;  gives  searchresults.place.0.lat=53.3, searchresults.place.1.lat=51.5
 * &lt;weatherDesc&gt;&lt;![CDATA[Sunny]]&gt;&lt;/weatherDesc&gt;  gives  ...weatherDesc.#cdata-section=Sunny
 * </PRE>
 * Repeated sibling elements are indexed from 0, a single one is not. A JSON response is read the
 * same way: the members of the top object are keys of their own ({"id":"1"} gives id=1), a top
 * array is named "a" ([{"x":1}] gives a.0.x=1) and array items are always indexed.
 */
public class XmlToMapConverter {

	/**
	 * @param response XML or JSON text
	 * @return the flattened map, empty for an empty or unreadable response
	 */
	public Map<String, String> parse(String response) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (response == null || response.trim().isEmpty()) {
			return map;
		}
		String text = response.trim();
		try {
			if (text.startsWith("{") || text.startsWith("[")) {
				JsonElement json = JsonParser.parseString(text);
				addJson(map, json.isJsonArray() ? "a" : "", json);
			} else {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new InputSource(new StringReader(text))).getDocumentElement();
				addElement(map, root.getNodeName(), root);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	private void addElement(Map<String, String> map, String path, Element element) {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			map.put(path + "." + attribute.getNodeName(), attribute.getNodeValue());
		}
		NodeList children = element.getChildNodes();
		Map<String, Integer> counts = new HashMap<String, Integer>();
		String text = "";
		String cdata = "";
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				Integer count = counts.get(child.getNodeName());
				counts.put(child.getNodeName(), count == null ? 1 : count + 1);
			} else if (child.getNodeType() == Node.CDATA_SECTION_NODE) {
				cdata += child.getNodeValue();
			} else if (child.getNodeType() == Node.TEXT_NODE) {
				text += child.getNodeValue();
			}
		}
		if (!text.trim().isEmpty()) {
			map.put(path, text.trim());
		}
		if (!cdata.isEmpty()) {
			map.put(path + ".#cdata-section", cdata);
		}
		Map<String, Integer> indexes = new HashMap<String, Integer>();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				String name = child.getNodeName();
				String childPath = path + "." + name;
				if (counts.get(name) > 1) {
					int index = indexes.containsKey(name) ? indexes.get(name) : 0;
					indexes.put(name, index + 1);
					childPath = childPath + "." + index;
				}
				addElement(map, childPath, (Element) child);
			}
		}
	}

	private void addJson(Map<String, String> map, String path, JsonElement json) {
		String prefix = path.isEmpty() ? "" : path + ".";
		if (json.isJsonObject()) {
			for (Map.Entry<String, JsonElement> member : json.getAsJsonObject().entrySet()) {
				addJson(map, prefix + member.getKey(), member.getValue());
			}
		} else if (json.isJsonArray()) {
			for (int i = 0; i < json.getAsJsonArray().size(); i++) {
				addJson(map, prefix + i, json.getAsJsonArray().get(i));
			}
		} else if (json.isJsonPrimitive()) {
			map.put(path, json.getAsString());
		}
	}
}
