package application;

import buildingblocks.AbstractApplication;
import buildingblocks.Pipe;
import buildingblocks.Sensor;

import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;

public class EntityMonitoringApplication extends AbstractApplication{

	private String[] keywords;

	/**
	 * The array is stored as given, so later changes by the caller show up in setup.
	 */
	public EntityMonitoringApplication(BundleContext bundleContext, String[] keywords) {
		super(bundleContext);
		this.keywords = keywords;
	}
	

	protected void setup() {
		Sensor facebookSensor = null;
		Sensor twitterSensor = null;
	
		// Create sensors to sense mentions of the keywords on the facebook and twitter networks
		facebookSensor = this.createEntitySensor("facebook");
		twitterSensor = this.createEntitySensor("twitter");
		// associate some keywords with the query task
		String keywordString = "";
		// Keywords are joined with ';', e.g. {"flu","pox"} gives "flu;pox". The trailing separator
		// is stripped, and an empty array tasks both sensors with "".
		for (String keyword : this.keywords){
			keywordString += keyword + ";";
		}
		if (keywordString.endsWith(";")){
			keywordString = keywordString.substring(0,keywordString.length()-1);
		}
		facebookSensor.task(keywordString);
		twitterSensor.task(keywordString);
		
		//create a pipeline of information processing for the sensed data 
		/*
		Because Facebook doesn't give us a unified user object like Twitter does, we need to annotate the facebook 
		stream with some summary pipe for each user/page/keyword combination
		 */

		Pipe facebookSentimentPipe = this.createEntityPipe("alchemy", "aggregator", "sentiment");
		Pipe facebookSummaryPipe = this.createEntityPipe("basic","summary","");

		List<Pipe> pipeline = new ArrayList<Pipe>();
		pipeline.add(facebookSentimentPipe);
		pipeline.add(facebookSummaryPipe);
		facebookSensor.applyPipeLine(pipeline);
		
		/*
		Twitter sensed data that we obtain is associated with a unified user.
		not only do we need to apply summary pipes to the twitter stream, but we also need to apply
		summary pipes for each user eg. 'incredible household 123'
		 */

		Pipe twitterSentimentPipe = this.createEntityPipe("alchemy","aggregator","sentiment");
		Pipe twitterSummaryPipe = this.createEntityPipe("basic", "summary","");
		Pipe userCreatorPipe = this.createPipe("basic","sensorcreator","user");
		
		List<Pipe> complexPipeline = new ArrayList<Pipe>();
		complexPipeline.add(twitterSentimentPipe);
		complexPipeline.add(twitterSummaryPipe);
		complexPipeline.add(userCreatorPipe);
		twitterSensor.applyPipeLine(complexPipeline);

		// start the sensors
		facebookSensor.start();
		twitterSensor.start();

		
	
	}
	

	public void respondToData(Sensor sensor, ISensorData sensedData) {
	}
	
}
