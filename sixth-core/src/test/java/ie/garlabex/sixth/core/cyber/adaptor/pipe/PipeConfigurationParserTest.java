/*
 * Checks that PipeConfigurationParser, after parsing a configurePipe document, finds a property by
 * service type and property name. For a property the service lacks it gives an empty string, not
 * null.
 */
package ie.garlabex.sixth.core.cyber.adaptor.pipe;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PipeConfigurationParserTest {

	@Test
	public void configurePipePropertyIsFoundByTypeAndName() {
		PipeConfigurationParser parser = new PipeConfigurationParser();
		parser.parse("<configurePipe><service type='Klout' id='523452435'><property name='modality'>tweet.user.screenname</property></service></configurePipe>");
		assertEquals("tweet.user.screenname", parser.getPropertyValue("Klout", "modality"));
		assertEquals("", parser.getPropertyValue("Klout", "frequency"));
	}
}
