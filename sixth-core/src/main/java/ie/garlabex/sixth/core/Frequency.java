/*
 * Holds a rate either in hertz or as a period in milliseconds, and converts to the other form on
 * request.
 */
package ie.garlabex.sixth.core;

import java.io.Serializable;

public class Frequency implements Serializable {

    private static final long serialVersionUID = 1221322549048129944L;
    private double freq;
    private boolean isHertz;

    /**
     * isFreq true means freq is already in hertz; false means a period in milliseconds.
     */
    public Frequency(double freq, boolean isFreq) {
        this.isHertz = isFreq;
        this.freq = freq;
    }

    public double getFreqHertz() {
        if (isHertz)
            return freq;
        else
            return 1 / (freq / 1000);
    }

    public double getFreqMS() {
        if (!isHertz)
            return freq;
        else
            return (1 / freq) * 1000;
    }

}
