/*
 * Creates and starts a twitter user sensor for each supplied ID. Whenever a user sensor delivers
 * data, it builds a pipeline that adds klout score and sentiment, summarises both and runs a user
 * sensor creator. It then applies that pipeline to the sensor and starts it again.
 */
package application;

import buildingblocks.AbstractApplication;
import buildingblocks.Pipe;
import buildingblocks.Sensor;

import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;

public class TwitterUserMonitoringApplication extends AbstractApplication {
	
	/**
	 * Stays null when the context-only constructor is used, and setup then creates no sensors.
	 */
	private List<Integer> userIDs;
	public TwitterUserMonitoringApplication(BundleContext context) {
		super(context);
	}
	
	public TwitterUserMonitoringApplication(BundleContext context, List<Integer> userids) {
		super(context);
		this.userIDs = userids;
	}

	
	@Override
	protected void setup() {

		
		
		if(userIDs!=null) {
		
			for(Integer id : userIDs){	
				Sensor twitterUserSensor =  createUserSensor("twitter");
				// The empty-string concatenation turns the Integer into its decimal text, for
				// example 42 becomes "42".
				twitterUserSensor.task(id + "");
				twitterUserSensor.start();
			}
		}
		
		
		
		
	}
	
	
	/**
	 * Runs on every data item, so each call from a user sensor builds new pipes and applies a
	 * fresh pipeline.
	 */
	@Override
	public void respondToData(Sensor sensor, ISensorData data) {
		
		//filter out users from entity
				if(sensor.getSensorType().equalsIgnoreCase("user")){
					//now we can add pipes to request media from users				
					Pipe kloutPipe = createUserAggregatorPipe("klout", "kloutScore");
					Pipe sentimentPipe = createEntityAggregatorPipe("alchemy","sentiment");
					
					Pipe kloutSummaryPipe = createPipe("basic", "summary", "numeric");
					// Tells the numeric summary pipe to summarise the klout.score modality.
					kloutSummaryPipe.task("modality", "klout.score");
					Pipe sentimentSummaryPipe = createPipe("basic", "summary", "entity");
					sentimentSummaryPipe.task("modality", "sentiment");
					
					// Comes last in the pipeline, after both summaries.
					Pipe userCreatorPipe = createPipe("basic", "sensorcreator", "user");
								
					//add our pipes to a list
					List<Pipe> pipeline = new ArrayList<Pipe>();
					pipeline.add(kloutPipe);
					pipeline.add(kloutSummaryPipe);
					
					pipeline.add(sentimentPipe);
					pipeline.add(sentimentSummaryPipe);
					
					pipeline.add(userCreatorPipe);
					
					//this will set the user harvester into motion!!
					sensor.applyPipeLine(pipeline);
					sensor.start();
				}
		
	}

	
}
