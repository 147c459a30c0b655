package ie.garlabex.sixth.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The core's parsers of adaptor and service specifications.
 */
public class ParsersTest {

	@Test
	public void specificationsAsWritten() {
		AdaptorSpecification adaptor = AdaptorSpecificationParser
				.parse("<!-- twitter --><adaptorDescription name='twitter'><sensor type='entity' id='0'/></adaptorDescription>");
		assertEquals("entity", adaptor.getList().get(0).getName());
		ServiceSpecification service = ServiceSpecificationParser
				.parse("<service name='s'>\n  <property name='location' type='String'/>\n</service>");
		assertEquals("location", service.getList().get(0).getProperties().get(0).getName());
	}
}
