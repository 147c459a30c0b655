/*
 * Filters sensor readings down to those a timestamp query matches, copying them into a new list
 * and leaving the input list untouched.
 */
package ie.garlabex.sixth.core;

import ie.garlabex.sixth.core.query.TimeStampQuery;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.List;
import java.util.Vector;

public class DataRetensionPolicy implements IRetensionPolicy {

    @Override
    public List<ISensorData> filter(List<ISensorData> data) {
        List<ISensorData> vec = new Vector<ISensorData>();
        // 2 * 60 * 1000L is 120000 ms, two minutes, paired with the current clock, so the window
        // is rebuilt on each call.
        TimeStampQuery q = new TimeStampQuery(2 * 60 * 1000L, System.currentTimeMillis());
        for (ISensorData d : data)
        {
            if (q.match(d))
                vec.add(d);
        }
        return vec;
    }

}
