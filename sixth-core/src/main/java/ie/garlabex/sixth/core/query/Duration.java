package ie.garlabex.sixth.core.query;

import java.util.concurrent.TimeUnit;

/**
 * Defines how long we want data collected for.
 * 
 * 
 */
public class Duration {

	/**
	 * Any unit string other than these three makes the number a sample count.
	 */
	public static final String HOURS = "HOURS";
	public static final String MINUTES = "MINUTES";
	public static final String SECONDS = "SECONDS";

	private Long mills;
	private int samples = 0;
	private Long end = null;

	/**
	 * Defined the amount of time data is to be collected after the query is
	 * received. Any other unit makes the amount a number of samples.
	 * 
	 * @param num
	 * @param unit
	 *            Duration.HOURS or Duration.MINUTES or Duration.SECONDS
	 */
	public Duration(int num, String unit) {

		if (unit.equals(HOURS)) {
			// For example, 2 HOURS gives 7,200,000 ms.
			this.mills = TimeUnit.MILLISECONDS.convert(num, TimeUnit.HOURS);
		} else if (unit.equals(MINUTES)) {
			this.mills = TimeUnit.MILLISECONDS.convert(num, TimeUnit.MINUTES);
		} else if (unit.equals(SECONDS)) {
			this.mills = TimeUnit.MILLISECONDS.convert(num, TimeUnit.SECONDS);
		} else {
			// Only this branch sets samples. A time unit leaves samples at 0.
			this.samples = num;
		}
	}

	public int getSampleSize() {
		return this.samples;
	}

	/**
	 * True exactly when samples is 0.
	 */
	public boolean isTimeBased() {
		if (samples == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The start time is fixed on the first call. Later calls return the same endpoint.
	 */
	public long getEndpoint() {
		if (this.end == null) {
			this.end = System.currentTimeMillis();
		}
		return this.end + this.mills;
	}

	public long getMillis() {
		return this.mills;
	}

}
