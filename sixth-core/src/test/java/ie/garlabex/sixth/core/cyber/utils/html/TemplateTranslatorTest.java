/*
 * Checks TemplateTranslator, which expands a script into the full template. The script is made of
 * var lines, a repeat instruction and a body after begin template. Variables in the body are
 * replaced on each repetition, and offsets such as %i+10 are worked out as whole numbers.
 */
package ie.garlabex.sixth.core.cyber.utils.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ie.garlabex.sixth.core.TestFramework;

import java.util.List;

import org.junit.Test;

public class TemplateTranslatorTest {

	@Test
	public void mainPrintsTheFullTemplate() {
		// TestFramework.logged collects what main logs to the global logger; the last message is
		// taken as the full template.
		List<String> messages = TestFramework.logged("global", () -> TemplateTranslator.main(new String[0]));
		String full = messages.get(messages.size() - 1);
		// split leaves one more piece than there are matches, so this counts 48 row elements, row0
		// to row47, the last ending at col11.
		assertEquals(48, full.split("<row\\d+col0>").length - 1);
		assertTrue(full.startsWith("<row0col0><Station>row0col1</Station><Current_Condition>row0col2</Current_Condition>"));
		assertTrue(full.endsWith("<TimeStamp>row47col11</TimeStamp></row47col0>"));
	}

	@Test
	public void collapsesArithmeticOnWholeNumbers() {
		TemplateTranslator translator = new TemplateTranslator();
		assertTrue(translator.translateTemplate("var:%i=1;var:%j=15;repeat template using:%i++;begin template;"
				+ "<a>row%icol%i+10</a><b>col%j-12</b><c>col%i++</c><d>col%j--</d><e>col%i+12</e>"));
		// With %i=1 and %j=15, %i+10 gives 11 and %j-12 gives 3, while %i++ and %j-- print 2 and
		// 14. %i+12 still gives 13, so an increment in the body changes the printed number without
		// changing later values.
		assertEquals("<a>row1col11</a><b>col3</b><c>col2</c><d>col14</d><e>col13</e>", translator.getFullTemplate());
	}

	@Test
	public void countsDownToTheEndOfTheRange() {
		TemplateTranslator translator = new TemplateTranslator();
		// A range from 3 to 1 counted with %i-- includes both ends.
		assertTrue(translator.translateTemplate("var:%i=3to1;repeat template using:%i--;begin template;<r%i/>"));
		assertEquals("<r3/><r2/><r1/>", translator.getFullTemplate());
	}

	@Test
	public void assignedStepNeedsASign() {
		TemplateTranslator translator = new TemplateTranslator();
		// =+2 steps by two, giving 0, 2 and 4 within 0to4, and no sign warning is logged. A bare
		// =2 lacks the sign and makes translateTemplate return false.
		List<String> messages = TestFramework.logged("global", () -> assertTrue(translator.translateTemplate(
				"var:%i=0to4;repeat template using:%i=+2;begin template;<r%i/>")));
		assertEquals("<r0/><r2/><r4/>", translator.getFullTemplate());
		assertFalse(messages.contains("minus or plus not provided"));
		assertFalse(new TemplateTranslator().translateTemplate("var:%i=0to4;repeat template using:%i=2;begin template;<r%i/>"));
	}

	@Test
	public void bareBodyNeedsOnlyTheBeginInstruction() {
		TemplateTranslator translator = new TemplateTranslator();
		// With only begin template and no variables, the body passes through unchanged and
		// templateOK reports true.
		assertTrue(translator.translateTemplate("begin template;<a>row0col1</a>"));
		assertTrue(translator.templateOK());
		assertEquals("<a>row0col1</a>", translator.getFullTemplate());
	}
}
