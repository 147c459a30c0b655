/*
 * Tasks a twitter entity sensor with one keyword and sends its data through two sentiment
 * aggregator pipes. It then starts the sensor and opens the evaluation interface, which is
 * refreshed each time data arrives.
 */
package application;

import buildingblocks.AbstractApplication;
import buildingblocks.Pipe;
import buildingblocks.Sensor;

import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;

public class PipeEvaluationApplication extends AbstractApplication {

	
	public PipeEvaluationApplication(BundleContext context) {
		super(context);
	}

	@Override
	protected void setup() {
		
		Sensor twitterSensor = createEntitySensor("twitter");
		twitterSensor.task("ebola");
		
		
		Pipe alchemysentiment = createEntityAggregatorPipe("alchemy", "sentiment");
		
		Pipe tweetsentiments = createEntityAggregatorPipe("tweetsentiments", "sentiment");		

		//add pipes to a list
		List<Pipe> pipeline = new ArrayList<Pipe>();
		// The pipes are listed as alchemy first, then tweetsentiments.
		pipeline.add(alchemysentiment);
		pipeline.add(tweetsentiments);
		// The pipeline is attached before start() so the sensor runs with it in place.
		twitterSensor.applyPipeLine(pipeline);
		
		//start the sensor
		twitterSensor.start();
		
		launchEvaluationInterface();
		
		
	}

	@Override
	public void respondToData(Sensor sensor, ISensorData data) {
		
		// The data item is not read; it only triggers a refresh.
		updateEvaluationInterface();
	}
	

	
	

}
