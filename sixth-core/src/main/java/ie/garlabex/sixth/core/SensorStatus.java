package ie.garlabex.sixth.core;

/*
 * An enueration type to be used for describing the different states of the
 * sensor
 */
public enum SensorStatus
{
	/**
	 * toString returns the label, not the constant name; for example, ON prints Operational, but
	 * valueOf still needs "ON".
	 */
	DEATH("Death"), TIMEOUT("Timeout"), ON("Operational"), MODIFIED("Modified"), NEW("New"), OFF("Off");

	/**
	 * A string representation of the status
	 */
	private String status;

	/**
	 * Constructor
	 * 
	 * @param s
	 *            - The string describing the status
	 */
	SensorStatus(String s)
	{
		this.status = s;
	}

	/**
	 * Returns the status of the enumreated object in String form.
	 */
	@Override
	public String toString()
	{
		return this.status;
	}
}
