package application;

import buildingblocks.AbstractApplication;
import buildingblocks.Sensor;

import ie.garlabex.sixth.core.sensor.data.ISensorData;

import org.osgi.framework.BundleContext;

public class CommunityCurationCaseStudy extends AbstractApplication {

	private BundleContext context;

	public CommunityCurationCaseStudy(BundleContext bundleContext) {
		super(bundleContext);
		this.context = bundleContext;
		
	}
	
	/**
	 * Both helpers are built only for their side effects; no reference to them is kept.
	 */
	protected void setup() {
		/*
		 * Automated curation algorithm to find experts on 'olympics' from the twitter stream
		 */
		TwitterEntityExpertCurator curator = new TwitterEntityExpertCurator(context,new String[]{"olympics"});
		
		/*
		 * launch twitter user sensors (that become created in response to the expert curation algorithm)
		 */
		TwitterExpertMonitoringApplication twitterExpertApplication = new TwitterExpertMonitoringApplication(context);
		launchDataExplorer();
			
	}
	

	public void respondToData(Sensor sensor, ISensorData sensedData) {
		// Only readings from user-type sensors, matched case-insensitively, update the summary
		// views.
		if (sensor.getSensorType().equalsIgnoreCase("user")){
			updateSummaryViews(sensedData);
		}
	}
}
