package ie.garlabex.sixth.core.sensor;

import java.io.Serializable;

/**
 * The location of a sensor, as a LocationQuery holds it.
 */
public class SensorLocation implements Serializable {

    private static final long serialVersionUID = 1L;

}
