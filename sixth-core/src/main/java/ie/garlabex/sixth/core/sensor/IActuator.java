package ie.garlabex.sixth.core.sensor;

import ie.garlabex.sixth.core.RetaskingMsg;

/**
 * IActuator is the interface that must be implemented by an object representing
 * an actuator in order to allow it be to controlled by MiLAN.
 * 
 * 
 */
public interface IActuator
{
    /**
     * Actuate the sensor using the information specified in the
     * {@link RetaskingMsg}. The actuator must return whether it was successful
     * or not.
     * 
     * @param message
     *            - the message
     * @return boolean - whether the action was successful or not
     */
    public boolean actuate(RetaskingMsg message);
}
