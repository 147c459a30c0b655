package ie.garlabex.cobweb.cobwebsocial;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class TestInsert {
	//test insert function in Utility
	public static void main(String[] arg) throws IOException {

		File f= new File(Constant.FN);
		// A missing iT.xml in the working directory throws FileNotFoundException before post runs.
		Utility.post("40", "40", "test tweet", new FileInputStream(f));

	}
}
