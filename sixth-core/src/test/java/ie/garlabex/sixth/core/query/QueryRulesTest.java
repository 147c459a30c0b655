/*
 * Checks query parsing and matching without the rest of the core: how a query's modalities, rate
 * and duration are read, what the five comparison operators accept, and how AND and OR combine in
 * WHERE. matches builds a query and tests a single number reading of modality level against it.
 */
package ie.garlabex.sixth.core.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ie.garlabex.sixth.core.sensor.data.SensorData;

import org.junit.Test;

/**
 * The rules the query jobs rest on: the parts of a query as parsed, WHERE and the comparisons.
 */
public class QueryRulesTest {

	private static boolean matches(String query, int id, String value) throws MalformedQueryException {
		// The source and type are fixed; only the id and the value change, and the id is what ID
		// compares in WHERE.
		return QueryFactory.getInstance(query).match(new SensorData("test", id, "level", value, "number"));
	}

	@Test
	public void partsOfAQuery() throws Exception {
		// level @ 10 Hz sets a frequency of 10.0 for level, flow gets a requirement of its own,
		// and FOR 3 VALUES gives a sample size of 3.
		IRealTimeQuery q = (IRealTimeQuery) QueryFactory.getInstance("SELECT level @ 10 Hz, flow FOR 3 VALUES");
		assertEquals(10.0, q.getRequirements().get("level").getFreqHertz(), 0);
		assertTrue(q.getRequirements().containsKey("flow"));
		assertEquals(3, q.getDuration().getSampleSize());
		// FOR 2 MINUTES is held as 120000 ms, and a query without FOR has a null duration.
		assertEquals(120000, ((IRealTimeQuery) QueryFactory.getInstance("SELECT level FOR 2 MINUTES")).getDuration().getMillis());
		assertEquals(null, ((IRealTimeQuery) QueryFactory.getInstance("SELECT level")).getDuration());
		// A level reading does not match a query that selects only flow.
		assertFalse(matches("SELECT flow", 1, "4"));
	}

	@Test
	public void comparisons() throws Exception {
		String[] ops = { "<", "=<", "=", "=>", ">" };
		// whether 4, 5 and 6 pass "level OP 5"
		String[] expected = { "TFF", "TTF", "FTF", "FTT", "FFT" };
		// Each operator is tried with 4, 5 and 6 against 5. =< and => are the inclusive forms, so
		// =< gives TTF.
		for (int i = 0; i < ops.length; i++) {
			String got = "";
			for (int v = 4; v <= 6; v++) {
				got += matches("SELECT level WHERE level " + ops[i] + " 5", 1, String.valueOf(v)) ? "T" : "F";
			}
			assertEquals(ops[i], expected[i], got);
		}
		// a reading of another selected modality is no number to compare
		assertFalse(QueryFactory.getInstance("SELECT level, name WHERE level > 5")
				.match(new SensorData("test", 1, "name", "river", "string")));
		try {
			// The constructor refuses <=, since the language writes that comparison as =<.
			new ComparisonQuery("level", 5, "<=");
			fail("<= is no operator of the query language");
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void whereJoinsAndBeforeOr() throws Exception {
		// AND binds before OR, so this reads (level > 1 AND ID = 5) OR level = 9. Id 6 with 2
		// fails and id 5 with 1 fails, while value 9 passes whatever the id.
		String query = "SELECT level WHERE level > 1 AND ID = 5 OR level = 9";
		assertTrue(matches(query, 5, "2"));
		assertFalse(matches(query, 6, "2"));
		assertFalse(matches(query, 5, "1"));
		assertTrue(matches(query, 6, "9"));
	}
}
