package ie.garlabex.sixth.core.cyber.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Logger;

public class FileManager {
	
	/**
	 * Uses the shared "global" logger, the same one the html scrapers write to.
	 */
	private Logger logger = Logger.getLogger("global");
	
	public void writeFileToString(File file){
		
	}
	
	public  String readFile(File file){
		String fileString ="";
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			// Each line read is logged at info level and kept with its line break; the loop ends
			// when readLine returns null.
			String line;
			while((line = reader.readLine())!=null){
				logger.info("string: "+line);
				fileString += line + "\n";
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileString;
	}
}
