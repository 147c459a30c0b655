/*
 * Checks WoeidManager's conversions in both directions between place names, coordinates and
 * numeric ids, after TestFramework.standIns runs once for the class. Leading, trailing and doubled
 * spaces in the inputs are expected to be tolerated. An unknown place gives -1, and main is
 * expected to log the id its placename conversion returns.
 */
package ie.garlabex.sixth.core.cyber.utils.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.garlabex.sixth.core.TestFramework;

import org.junit.BeforeClass;
import org.junit.Test;

public class WoeidManagerTest {

	@BeforeClass
	public static void startStandIns() throws Exception {
		TestFramework.standIns();
	}

	@Test
	public void convertsPlaceNamesCoordinatesAndWoeids() {
		WoeidManager manager = new WoeidManager();
		assertEquals(2459115, manager.convertPlaceNameToWoeid(" New  York "));
		assertEquals(560743, manager.convertCoordinatesToWoeid(" 53.3", "-6.2 "));
		assertEquals("53.34,-6.27", manager.convertWoeidToLatlong(560743));
		assertEquals("Dublin, Ireland", manager.convertWoeidToPlaceName(560743));
	}

	@Test
	public void placeNotFoundGivesMinusOne() {
		assertEquals(-1, new WoeidManager().convertPlaceNameToWoeid("Atlantis"));
	}

	@Test
	public void mainConvertsIreland() {
		assertTrue(TestFramework.logged(WoeidManager.class.getName(), () -> WoeidManager.main(new String[0])).contains(
				"Converting placename to Woeid returns: 23424803"));
	}
}
