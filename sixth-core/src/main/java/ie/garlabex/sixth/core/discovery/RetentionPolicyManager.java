package ie.garlabex.sixth.core.discovery;

import ie.garlabex.sixth.core.IRetensionPolicy;
import ie.garlabex.sixth.core.adaptor.ISensorAdaptor;
import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;

/**
 * Class that periodically runs (triggered by interval field) an adaptor's IRetensionPolicy and applies
 * to all available data (both adaptor and sensor nodes).
 * 
 *
 */
public class RetentionPolicyManager extends Thread {
	
	/**
	 * the adaptor that all sensor data is fetched from
	 */
	private ISensorAdaptor adaptor;
	
	private long interval;
	
	private boolean active= false;
	
	private IRetensionPolicy retentionPolicy;

	public RetentionPolicyManager(ISensorAdaptor adaptor, IRetensionPolicy policy, long interval)
	{
		this.retentionPolicy = policy;
		this.adaptor = adaptor;
		this.interval = interval;
		active = true;
		// The thread starts inside the constructor, so the fields above must be set before this
		// call.
		this.start();
	}
	 
	@Override
	public void run()
	{
		while (active)
		{
			
			// Locking the adaptor keeps out other code that synchronizes on it while the policy
			// runs.
			synchronized (adaptor)
			{
				adaptor.visit(retentionPolicy);
								
				for (ISensorNode node : adaptor.getNodes())
				{
					for (ISensor sensor : node.getSensors())
					{
						sensor.visit(retentionPolicy);
					}			
				}
			}
			
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				// An interrupt ends the loop, and with it the thread.
				e.printStackTrace();
				active = false;
			}
		}
	}
	 
	
	/**
	 * Replaces the policy that later passes apply.
	 */
	public void changePolicy(IRetensionPolicy retensionPolicy) {
		this.retentionPolicy = retensionPolicy;		
	}

}
