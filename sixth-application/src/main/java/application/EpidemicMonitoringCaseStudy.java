package application;

import buildingblocks.AbstractApplication;
import buildingblocks.Sensor;

import ie.garlabex.sixth.core.sensor.data.ISensorData;

import org.osgi.framework.BundleContext;

public class EpidemicMonitoringCaseStudy extends AbstractApplication {

	private BundleContext context;

	public EpidemicMonitoringCaseStudy(BundleContext bundleContext) {
		super(bundleContext);
		this.context = bundleContext;
		
	}
	
	/**
	 * Both sub-applications are created for their side effects before the explorer is launched.
	 */
	protected void setup() {
		/*
		 * Creates an illness monitoring application which creates entity sensors to monitor 
		 * infectious diseases (eg flu, malaria, ebola)
		 */
		IllnessMonitoringApplication illness = new IllnessMonitoringApplication(context);
		/*
		 * Creates a twitter user monitoring application for keeping track of social media users
		 */
		TwitterUserMonitoringApplication twitterApplication = new TwitterUserMonitoringApplication(context);
		launchDataExplorer();
		
	}
	
	public void respondToData(Sensor sensor, ISensorData sensedData) {
		// Every reading from every sensor updates both summary and location views, with no
		// filtering by sensor type.
		updateSummaryViews(sensedData);
		updateLocationViews(sensedData);
	}
}
