/*
 * Checks that TestInsert.main posts its test observation to the Cobweb service from
 * TestFramework.standIns, by supplying the tweet file, running main and reading the service's
 * observation list back.
 */
package ie.garlabex.cobweb.cobwebsocial;

import static org.junit.Assert.assertTrue;

import ie.garlabex.sixth.core.TestFramework;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

public class TestInsertTest {

	@Test
	public void testInsertPostsToCobweb() throws Exception {
		TestFramework.standIns();
		File tweet = new File(Constant.FN);
		Files.writeString(tweet.toPath(), "<tweet>flood in the valley</tweet>");
		try {
			TestInsert.main(new String[0]);
			try (InputStream list = new URL(System.getProperty("sixth.cobweb.url") + "/observations").openStream()) {
				String observations = new String(list.readAllBytes());
				assertTrue(observations, observations.contains("\t40\t40\ttest tweet\t34"));
			}
		} finally {
			// The finally block means no tweet file is left behind even when the check fails.
			tweet.delete();
		}
	}
}
