package ie.garlabex.sixth.core.databroker;

import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.query.IRealTimeQuery;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Wraps a receiver for a real-time query and ends its delivery after the query's duration, measured
 * either in elapsed time or in samples.
 */
public class RealTimeDataReceiver implements IQueryDataReceiver {

	private IRealTimeQuery query;
	
	private IQueryDataReceiver receiver;
	
	private DefaultDataBroker broker;
	
	private int samples;
	
	private Timer timer;
	
	private boolean timed;
	
	public RealTimeDataReceiver(IRealTimeQuery query, IQueryDataReceiver receiver, DefaultDataBroker dataBroker) {
		
		this.query = query;
		this.receiver = receiver;
		this.broker = dataBroker;
		samples = 0;
		timer = new Timer();
		// Time-based durations are stopped by the timer. Otherwise the sample count in receive()
		// decides when to halt, and the timer is cancelled at once, so its thread ends.
		timed = query.getDuration() != null && query.getDuration().isTimeBased();
		if (timed) {
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					halt();
				}
			}, query.getDuration().getMillis());
		} else {
			timer.cancel();
		}
	}
	
	@Override
	public void receive(ISensorData data, IQuery q) {
		
		assert q == query;
		
		receiver.receive(data, q);
		
		samples++;

		// Halts once the count reaches the sample size. A query without FOR never halts.
		if (!timed && query.getDuration() != null && samples >= query.getDuration().getSampleSize()) {
			halt();
		} 
		
	}

	@Override
	public void receive(String notification, IQuery q) {
	
		assert q == query;
		
		receiver.receive(notification, q);
		
	}
	
	
	/**
	 * Ends delivery. Can be called more than once: the query is unregistered and the timer is
	 * cancelled the first time, and later calls return at once.
	 */
	private void halt() {
		
		// Already halted
		if (timer == null) {
			return;
		}
		
		broker.unregisterInterest(query);
		timer.cancel();
		timer = null;
		
	}

}
