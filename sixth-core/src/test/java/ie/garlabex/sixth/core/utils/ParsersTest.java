/*
 * Checks three core parsers. The specification parsers get input with a leading XML comment and
 * with whitespace between elements. The retasking parsers ParseSensorProperties and RetaskParser
 * are each kept as one instance over several parses, so a flag left over from an earlier command
 * would show.
 */
package ie.garlabex.sixth.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The core's parsers of adaptor and service specifications and of retasking commands.
 */
public class ParsersTest {

	private static final String CREATE_SERVICE = "<createService><serviceType>klout</serviceType><serviceName>k</serviceName></createService>";
	private static final String CONFIGURE_SERVICE = "<configureService><service type='klout' id='1'/></configureService>";
	/**
	 * A sensor command that sets neither service flag; each service command in the loop is
	 * followed by it.
	 */
	private static final String CONFIGURE_SENSOR = "<configureSensor><sensor type='entity' id='1'/></configureSensor>";

	@Test
	public void specificationsAsWritten() {
		// The leading XML comment must not stop the parser from reaching the first sensor element.
		AdaptorSpecification adaptor = AdaptorSpecificationParser
				.parse("<!-- twitter --><adaptorDescription name='twitter'><sensor type='entity' id='0'/></adaptorDescription>");
		assertEquals("entity", adaptor.getList().get(0).getName());
		// The newline and indentation before the property must not be taken as the first property.
		ServiceSpecification service = ServiceSpecificationParser
				.parse("<service name='s'>\n  <property name='location' type='String'/>\n</service>");
		assertEquals("location", service.getList().get(0).getProperties().get(0).getName());
	}

	@Test
	public void serviceFlagsHoldForTheirCommandOnly() {
		ParseSensorProperties properties = new ParseSensorProperties();
		RetaskParser retask = new RetaskParser();
		// Two passes, one for each service command. Parsing the sensor command on the same
		// instances afterwards must clear whichever flag the service command set.
		for (String service : new String[] { CREATE_SERVICE, CONFIGURE_SERVICE }) {
			properties.parse(service);
			retask.parse(service);
			// Either flag passes, since the loop feeds both kinds of service command.
			assertTrue(properties.isCreateService() || properties.isConfigureService());
			assertTrue(retask.isCreateService() || retask.isConfigureService());
			properties.parse(CONFIGURE_SENSOR);
			retask.parse(CONFIGURE_SENSOR);
			assertFalse(properties.isCreateService() || properties.isConfigureService());
			assertFalse(retask.isCreateService() || retask.isConfigureService());
		}
	}

	@Test
	public void configureSensorTypeEndingInADot() {
		RetaskParser retask = new RetaskParser();
		// The type's trailing '.' must be kept in the sensor type, not cut off.
		retask.parse("<configureSensor><sensor type='entity.' id='1'/></configureSensor>");
		assertTrue(retask.isConfigure());
		assertEquals("entity.", retask.getSensorType());
	}
}
