/*
 * Entity monitoring preset with six illness keywords, which the parent joins into one
 * semicolon-separated task string.
 */
package application;

import org.osgi.framework.BundleContext;

public class IllnessMonitoringApplication extends EntityMonitoringApplication{

	private static String[] keywords = new String[]{"flu","pox","malaria", "ebola","cholera","meningitis"};
	
	public IllnessMonitoringApplication(BundleContext bundleContext) {
		super(bundleContext,keywords);
	}
	
}
