/*
 * Manual test that calls Utility.post with fixed arguments and a stream opened on the file named
 * by Constant.FN.
 */
package ie.garlabex.cobweb.cobwebsocial;

import java.io.FileInputStream;
import java.io.IOException;

public class TestInsert {
	//test insert function in Utility
	public static void main(String[] arg) throws IOException {

		Utility.post("40", "40", "test tweet", new FileInputStream(Constant.FN));

	}
}
