package ie.garlabex.sixth.core.discovery;

import ie.garlabex.sixth.core.RetaskingMsg;

/**
 * The interface definition for the core retasking service. 
 */
public interface IRetaskingService { 

	/**
	 * Retask the relevent sensor or service. The message specifies which
	 * entity the command is to be sent to and the command it's self.
	 * 
	 * @param msg		The message to send to the entity specified by its adaptor.
	 * @return True if the retasking is acknowledged, false otherwise.
	 */
	boolean retask(RetaskingMsg msg);
	
	/**
	 * Turns printing of each retasking message to standard output on or off.
	 */
	void log(boolean log);
}
