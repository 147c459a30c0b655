/*
 * Checks that FileManager.readFile returns a file's whole text with its line breaks, including the
 * final newline. The file is written first to a temporary file that is removed on exit.
 */
package ie.garlabex.sixth.core.cyber.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FileManagerTest {

	@Test
	public void readFileGivesTheLinesOfTheFile() throws Exception {
		File file = File.createTempFile("filemanager", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "first line\nsecond line\n".getBytes("UTF-8"));
		assertEquals("first line\nsecond line\n", new FileManager().readFile(file));
	}
}
