package application;

import buildingblocks.AbstractApplication;
import buildingblocks.Pipe;
import buildingblocks.Sensor;

import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;

/**
 * Starts one twitter user sensor per given id. When a user sensor reports data, it attaches a
 * klout and sentiment pipeline to that sensor and starts it.
 */
public class TwitterExpertMonitoringApplication extends AbstractApplication {
	
	private List<Integer> userIDs;
	/**
	 * With this constructor userIDs stays null, so setup starts no sensors.
	 */
	public TwitterExpertMonitoringApplication(BundleContext context) {
		super(context);
	}
	
	public TwitterExpertMonitoringApplication(BundleContext context, List<Integer> userids) {
		super(context);
		this.userIDs = userids;
	}

	
	@Override
	protected void setup() {

		
		
		if(userIDs!=null) {
		
			for(Integer id : userIDs){	
				Sensor twitterUserSensor =  createUserSensor("twitter");
				// The id becomes its decimal text, e.g. 42 becomes "42". A null element becomes
				// "null".
				twitterUserSensor.task(id + "");
				twitterUserSensor.start();
			}
		}
		
		
		
		
	}
	
	
	/**
	 * Only sensors of type "user", in any case, are handled. All others are ignored.
	 */
	@Override
	public void respondToData(Sensor sensor, ISensorData data) {
		
		//filter out users from entity
				if(sensor.getSensorType().equalsIgnoreCase("user")){
					//now we can add pipes to request media from users
					//first we want to extract their klout data, get the topics that they are an expert in, summarise the data and filter out
					//tweets that should only contain topics that they are expert in
					
					//get the klout score and topic for each user
					Pipe kloutScorePipe = createUserAggregatorPipe("klout", "kloutScore");
					// The task is named "klouttopic", while the filter below reads modality
					// "klout.topic".
					Pipe kloutTopicPipe = createUserAggregatorPipe("klout", "klouttopic");
					Pipe tweetSummaryPipe = createPipe("basic", "summary", "entity");
					Pipe kloutSummaryPipe = createPipe("basic", "summary", "numeric");
					kloutSummaryPipe.task("modality", "klout.score");
					Pipe tweetFilterPipe= createPipe("basic", "filter", "entity");
					tweetFilterPipe.task("modalitycontainedin", "klout.topic");
					//get the sentiment and summary for each tweet that remains
					Pipe sentimentPipe = createEntityAggregatorPipe("alchemy","sentiment");
					Pipe sentimentSummaryPipe = createPipe("basic", "summary", "entity");
					sentimentSummaryPipe.task("modality", "sentiment");
							
					//now add our pipeline to a list
					//create the reusable pipeline
					List<Pipe> pipeline = new ArrayList<Pipe>();
					// List order is the pipeline order: the summaries come before the filter, and
					// sentiment comes after it.
					pipeline.add(kloutScorePipe);
					pipeline.add(kloutTopicPipe);
					pipeline.add(tweetSummaryPipe);
					pipeline.add(kloutSummaryPipe);
					pipeline.add(tweetFilterPipe);
					pipeline.add(sentimentPipe);
					pipeline.add(sentimentSummaryPipe);
					
					
					
					//this will set the user harvester into motion!!
					sensor.applyPipeLine(pipeline);
					// This runs on every data item from a user sensor, so a fresh set of pipes is
					// built and applied each time.
					sensor.start();
				}
		
	}

	
}
