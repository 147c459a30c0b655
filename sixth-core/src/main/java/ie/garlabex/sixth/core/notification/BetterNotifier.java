package ie.garlabex.sixth.core.notification;

import ie.garlabex.sixth.core.Frequency;
import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.SIXTH;
import ie.garlabex.sixth.core.adaptor.IAdaptor;
import ie.garlabex.sixth.core.discovery.IDiscovery;
import ie.garlabex.sixth.core.discovery.IDiscoveryHandler;
import ie.garlabex.sixth.core.query.IRealTimeQuery;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.Timer;
import java.util.TimerTask;

import org.osgi.framework.BundleContext;

/**
 * Better notifier is different from basic Notifier that it also retasks the
 * query, so that only specified frequency is returned by sensors.
 * 
 */
public class BetterNotifier extends Notifier {

	/**
	 * Cast view of the query, kept so the real-time methods can be called without casting again.
	 */
	private IRealTimeQuery rtquery;

	/**
	 * Counts the readings forwarded. It is used only when the duration is sample-based.
	 */
	private int index = 0;
	private Timer timer;
	private boolean timed;

	public BetterNotifier(IRealTimeQuery query, INotifiable notifiable,
			BundleContext context) {
		super(query, notifiable, context);
		this.rtquery = query;
		// Retasking happens before the timer is scheduled. The timed window therefore starts after
		// every adaptor has been asked to change frequency.
		setup();

		this.timer = new Timer();
		timed = rtquery.getDuration() != null && rtquery.getDuration().isTimeBased();
		if (timed) {
			// For a time-based duration, halt runs on the timer's own thread once getMillis() has
			// elapsed.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					halt();
				}
			}, rtquery.getDuration().getMillis());
		}
	}

	private void setup() {
		IDiscoveryHandler handler = SIXTH.getDiscoveryHandler();
		IDiscovery disc = handler.getDiscovery("pass");
		// Sends one message per adaptor per required modality. An empty requirements map sends
		// nothing.
		for (IAdaptor adaptor : disc.getLocalNode().getSensorAdaptors()) {
			for (String key : rtquery.getRequirements().keySet()) {
				Frequency freq = rtquery.getRequirements().get(key);
				RetaskingMsg message = RetaskingMsg.setSamplingFrequency(key,
						freq);
				message.setAdaptor(adaptor.getInfo());
				adaptor.retask(message);
			}
		}
	}

	@Override
	public void receive(ISensorData data) {
		if (!send || !query.match(data)) {
			return;
		}
		super.receive(data);
		index++;
		// With a sample size of 5, halt runs once the fifth reading is forwarded.
		if (this.rtquery.getDuration() != null && !timed) {
			if (index >= this.rtquery.getDuration().getSampleSize()) {
				halt();
			}
		}
	}

	/**
	 * Tells the notifiable first, then stops forwarding, drops the service registration and ends
	 * the timer thread.
	 */
	private void halt() {
		this.notifiable.receive("Complete", rtquery);
		this.stop();
		this.unregister();
		this.timer.cancel();
		this.timer = null;
	}

}
