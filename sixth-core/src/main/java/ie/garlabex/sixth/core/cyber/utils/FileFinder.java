package ie.garlabex.sixth.core.cyber.utils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * class will search a resource for files with a specified extension
 *
 */
public class FileFinder {
	private static final Logger log = Logger.getLogger(FileFinder.class.getName());
	static{
		// Raising this logger to WARNING hides the info message logged on each search.
		log.setLevel(Level.WARNING);
	}
	private Bundle bundle;
	
	public FileFinder(BundleContext context){
		bundle = context.getBundle();
	}
	
	/**
	 * Finds files with specified extension
	 * @param extension extension to search for
	 * @return list of files. Only the first matching file is added, so the list holds at most 1 entry
	 */
	@SuppressWarnings("rawtypes")
	public  ArrayList<URL> findFilesWithExtension(String extension){
		ArrayList<URL> urlList = new ArrayList<URL>();
		// findEntries takes a file pattern, so an extension of "xml" becomes "*.xml"; the true
		// flag searches every subdirectory from the bundle root.
		extension = "*."+extension;
		log.info("finding file with extension: "+extension);
		Enumeration e = bundle.findEntries("/", extension, true);
		// findEntries returns null when nothing matches
		if(e != null && e.hasMoreElements()){
			urlList.add((URL) e.nextElement());
		}
		return urlList;
	}
}
