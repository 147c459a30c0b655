/*
 * Parses the XML given to the constructor only when parseXML runs, storing the first Result's
 * woeid, latitude, longitude and joined address lines in fields that the getters return. Call
 * parseXML before any getter, since until then each getter returns null.
 */
package ie.garlabex.sixth.core.cyber.utils.yahoo;

import java.io.StringReader;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the first Result of a PlaceFinder response:
 * &lt;ResultSet&gt;&lt;Found&gt;1&lt;/Found&gt;&lt;Result&gt;&lt;latitude&gt;…&lt;/latitude&gt;&lt;longitude&gt;…&lt;/longitude&gt;
 * &lt;line1&gt;…&lt;/line1&gt;…&lt;line4&gt;…&lt;/line4&gt;&lt;woeid&gt;…&lt;/woeid&gt;&lt;/Result&gt;&lt;/ResultSet&gt;.
 * Where the response holds no Result, or is not XML, every value stays null.
 */
public class YahooXMLResponseParser {

	private static final Logger logger = Logger.getLogger(YahooXMLResponseParser.class.getName());

	private String xml;
	private String woeid;
	private String latitude;
	private String longitude;
	private String placeName;

	public YahooXMLResponseParser(String xml){
		this.xml = xml;
	}

	public void parseXML(){
		try{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
			// getElementsByTagName searches the whole document, so a Result at any depth counts,
			// and item(0) gives null when there is none.
			Element result = (Element) doc.getElementsByTagName("Result").item(0);
			if(result == null){
				logger.info("no result in: " + xml);
				return;
			}
			woeid = value(result, "woeid");
			latitude = value(result, "latitude");
			longitude = value(result, "longitude");
			// the place name is the address lines that are not empty, as in "Dublin, Ireland"
			placeName = "";
			// Lines line1 to line4 are read in order, and missing or empty ones are skipped, so ",
			// " only ever separates two kept lines.
			for(int i = 1; i <= 4; i++){
				String line = value(result, "line" + i);
				if(line != null && !line.isEmpty()){
					placeName += (placeName.isEmpty() ? "" : ", ") + line;
				}
			}
		}catch(Exception e){
			// Any exception ends up here, including the one a null xml causes when the reader is
			// built.
			logger.severe("could not parse: " + xml + " (" + e + ")");
		}
	}

	/**
	 * Takes the first descendant with the tag, trimmed, or null when there is none.
	 */
	private String value(Element result, String tag){
		NodeList list = result.getElementsByTagName(tag);
		return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
	}

	public String getWoeid(){
		return woeid;
	}

	public String getLatitude(){
		return latitude;
	}

	public String getLongitude(){
		return longitude;
	}

	public String getPlaceName(){
		return placeName;
	}
}
