/*
 * Carries three strings, sensor, event and service, set only by the constructor and read through
 * getters.
 */
package ie.garlabex.sixth.core;

public class ISensorMessage {
	
	private String sensor;
	private String event;
	private String service;
	
	public ISensorMessage(String sensor, String e, String service) {
		this.sensor = sensor;
		this.event = e;
		this.service = service;
	}
	
	public String getSensor()
	{
		return sensor;
	}
	
	/**
	 * The event getter is spelled getEevent, so callers must use that name.
	 */
	public String getEevent()
	{
		return event;
	}
	
	public String getService()
	{
		return service;
	}
}
