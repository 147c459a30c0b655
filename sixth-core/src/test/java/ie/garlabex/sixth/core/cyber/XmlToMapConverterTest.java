/*
 * Checks how XmlToMapConverter flattens XML and JSON into a map keyed by dotted paths. In XML,
 * element names form the path and attributes become keys under their element. CDATA text sits
 * under #cdata-section, and repeated siblings get a numeric index. A top-level JSON array is keyed
 * from a, and keys come out in document order.
 */
package ie.garlabex.sixth.core.cyber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.garlabex.sixth.core.cyber.utils.parsers.XmlToMapConverter;

import java.util.Map;

import org.junit.Test;

/**
 * The paths that the adaptors and the geocoder read from a flattened response.
 */
public class XmlToMapConverterTest {

	private final XmlToMapConverter converter = new XmlToMapConverter();

	@Test
	public void xmlPathsAttributesCdataAndRepeatedSiblings() {
		Map<String, String> map = converter.parse("<?xml version='1.0'?><data><current_condition><weatherDesc><![CDATA[Light rain]]></weatherDesc>"
				+ "</current_condition><nearest_area><latitude>53.3</latitude></nearest_area></data>");
		assertEquals("Light rain", map.get("data.current_condition.weatherDesc.#cdata-section"));
		assertEquals("53.3", map.get("data.nearest_area.latitude"));
		// Two place siblings each get an index, 0 and 1, while a lone place in the next assertion
		// gets none, so a reader must expect both forms.
		assertEquals("[searchresults.place.0.lat, searchresults.place.1.lat]",
				converter.parse("<searchresults><place lat='1'/><place lat='2'/></searchresults>").keySet().toString());
		assertEquals("1", converter.parse("<searchresults><place lat='1'/></searchresults>").get("searchresults.place.lat"));
	}

	@Test
	public void jsonInDocumentOrder() {
		// The array elements are numbered 0 and 1, and nested objects extend the path, as in
		// Center.Latitude.
		assertEquals("[a.0.Name, a.0.Center.Latitude, a.1.Name]",
				converter.parse("[{\"Name\":\"x\",\"Center\":{\"Latitude\":52.1}},{\"Name\":\"y\"}]").keySet().toString());
		assertEquals("123", converter.parse("{\"id\":\"123\"}").get("id"));
		// Empty input gives an empty map rather than an exception.
		assertTrue(converter.parse("").isEmpty());
	}
}
