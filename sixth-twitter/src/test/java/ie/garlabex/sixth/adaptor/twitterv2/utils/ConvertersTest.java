/*
 * Checks StatusToXMLConverter and TwitterInfoResponseParser on statuses that twitter4j's
 * TwitterObjectFactory builds from JSON. One test runs a round trip to the keys that applications
 * read, one covers the mentions the converter holds, and one covers text that is not well-formed
 * XML.
 */
package ie.garlabex.sixth.adaptor.twitterv2.utils;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import twitter4j.TwitterObjectFactory;

public class ConvertersTest {

	/**
	 * A status with XML's reserved characters goes to XML and back to the keys that the
	 * applications read.
	 */
	@Test
	public void statusRoundTripsThroughXml() throws Exception {
		// The Java escape \\\" becomes \" in the JSON, a quote in the text. GeoJSON coordinates
		// are [longitude, latitude], so -6.26 is the longitude.
		String json = "{\"id\":7,\"created_at\":\"Mon Mar 02 08:15:00 +0000 2015\","
				+ "\"text\":\"Floods & <high> water at \\\"Bridge's\\\" end\","
				+ "\"coordinates\":{\"type\":\"Point\",\"coordinates\":[-6.26,53.35]},"
				+ "\"user\":{\"id\":42,\"screen_name\":\"a_b\",\"name\":\"A & B\",\"location\":\"Cork <IE>\","
				+ "\"created_at\":\"Mon Mar 02 08:15:00 +0000 2015\",\"lang\":\"en\",\"profile_image_url\":\"\"}}";

		Map<String, String> map = new TwitterInfoResponseParser()
				.parse(new StatusToXMLConverter().convertStatus(TwitterObjectFactory.createStatus(json)));

		// All five XML-reserved characters are in the text and must come back unescaped.
		assertEquals("Floods & <high> water at \"Bridge's\" end", map.get("twitter.text"));
		assertEquals("53.35", map.get("twitter.latitude"));
		assertEquals("-6.26", map.get("twitter.longitude"));
		assertEquals("Cork <IE>", map.get("twitter.user.userLocation"));
		assertEquals("a_b", map.get("twitter.user.screenName"));
		assertEquals("A & B", map.get("twitter.user.Name"));
	}

	@Test
	public void theConverterKeepsTheMentionsOfAStatus() throws Exception {
		StatusToXMLConverter converter = new StatusToXMLConverter();
		// The mention's indices 0 to 8 cover "@cork_cc" at the start of the text.
		converter.convertStatus(TwitterObjectFactory.createStatus("{\"id\":8,\"text\":\"@cork_cc the quays are flooded\","
				+ "\"entities\":{\"user_mentions\":[{\"id\":9,\"screen_name\":\"cork_cc\",\"name\":\"Cork CC\",\"indices\":[0,8]}]},"
				+ "\"user\":{\"id\":42,\"screen_name\":\"a_b\",\"name\":\"A & B\",\"location\":\"Cork <IE>\","
				+ "\"created_at\":\"Mon Mar 02 08:15:00 +0000 2015\",\"lang\":\"en\",\"profile_image_url\":\"\"}}"));
		// Read after convertStatus; the mentions of the last status converted map user id 9 to its
		// screen name.
		assertEquals("{9=cork_cc}", String.valueOf(converter.getMentions()));
	}

	@Test
	public void textThatIsNoXmlGivesAnEmptyMap() {
		// The Status element is never closed, so the parser returns an empty map rather than a
		// partial one.
		assertEquals("{}", new TwitterInfoResponseParser().parse("<Status><text>Flood</text>").toString());
	}
}
