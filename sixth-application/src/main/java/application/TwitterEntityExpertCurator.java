package application;

import buildingblocks.AbstractApplication;
import buildingblocks.Pipe;
import buildingblocks.Sensor;

import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;

/**
 * Collects tweets on the given topics. The pipes select users whose klout topics contain
 * "olympics", and then the users they mention.
 */
public class TwitterEntityExpertCurator extends AbstractApplication {

	private String[] topics;

	public TwitterEntityExpertCurator(BundleContext context, String[] topics) {
		super(context);
		this.topics = topics;
	}

	@Override
	protected void setup() {
		
		//create a string of topics, separated by a semi-colon
		String topicString = "";
		// For example, {"a","b"} builds "a;b;", which the trim below turns into "a;b". An empty
		// array leaves the string empty, and a null array throws here.
		for(String topic : topics) {
			topicString+=topic + ";";
		}
		// Only the single trailing separator is removed.
		if(topicString.endsWith(";")) {
			topicString = topicString.substring(0, topicString.length()-1);
		}
		
		//create a global sensor that pulls in data for all topics
		//this will be used to collect data to identify users
		Sensor twitterSensor = createEntitySensor("twitter");
		twitterSensor.task(topicString);
		
		//get a users klout topics, filter out all that do not mention olympics
		Pipe userKloutTopics = createUserAggregatorPipe("klout", "klouttopics");
		Pipe topicFilter = createPipe("basic", "filter", "entity");
		topicFilter.task("modality", "klouttopics");
		topicFilter.task("modalitycontains", "olympics");
		//create a user sensor for each one
		Pipe userCreatorPipe = createPipe("basic", "sensorcreator", "user");
		
		// This stage repeats the first one, but reads the screen names of mentioned users.
		Pipe connectedUserKloutTopics = createUserAggregatorPipe("klout", "klouttopics");
		//extract details from the mentioned users
		connectedUserKloutTopics.task("modality", "twitter.mentions.screenname");
		//filter out all that do not mention the olympics
		Pipe connectedUserTopicFilter = createPipe("basic", "filter", "entity");
		connectedUserTopicFilter.task("modality", "klouttopics");
		connectedUserTopicFilter.task("modalitycontains", "olympics");
		//create a sensor for each one
		Pipe connectedUserCreatorPipe = createPipe("basic", "sensorcreator", "user");
		// The sensor creator reads mentioned ids, while the klout lookup above reads mentioned
		// screen names.
		connectedUserCreatorPipe.task("modality", "twitter.mentions.id");
		
		//create the reusable pipeline
		List<Pipe> pipeline = new ArrayList<Pipe>();
		pipeline.add(userKloutTopics);
		pipeline.add(topicFilter);
		pipeline.add(userCreatorPipe);
		pipeline.add(connectedUserKloutTopics);
		pipeline.add(connectedUserTopicFilter); 
		pipeline.add(connectedUserCreatorPipe);
		twitterSensor.applyPipeLine(pipeline);
		
		twitterSensor.start();
		
		
	}

	
	/**
	 * Incoming data gets no handling here.
	 */
	@Override
	public void respondToData(Sensor sensor, ISensorData data) {	
		
	
	}
}
