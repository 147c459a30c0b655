package ie.garlabex.sixth.core.sensor;

import ie.garlabex.sixth.core.Frequency;
import ie.garlabex.sixth.core.IRetensionPolicy;
import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.SensorStatus;
import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * {@link Sensor} is a default implementation of the {@link ISensor} interface.
 * 
 * 
 */
public class Sensor implements ISensor
{
    /**
     * Timeout task which is executed if the sensor does not return any data
     * within the prescribed time period.
     * 
     * 
     */
    private class Task extends TimerTask
    {
        private Sensor sensor;

        public Task(Sensor owner)
        {
            sensor = owner;
        }

        /**
         * Task will set state to timeout and notify the adaptor of this fact so
         * it can take appropriate action.
         */
        @Override
        public void run()
        {
            // Runs on the Timer's own thread. The node is marked TIMEOUT before the adaptor is
            // notified, so the adaptor already sees the new state.
            sensor.getNode().setState(SensorStatus.TIMEOUT.toString());
            sensor.getNode().getAdaptor().notifyTimeout(sensor.getNode());
        }
    }

    private SensorNode node;

    private String modality;

    private List<ISensorData> readings;

    private Frequency samplingFrequency;

    private boolean timeoutRelevent = true;

    private Timer timer;

    /**
     * Milliseconds added to the sampling period to form the timeout delay.
     */
    private double threshold = 20000;

    public Sensor(String modality, SensorNode sensorNode)
    {
        node = sensorNode;
        this.modality = modality;
        readings = new Vector<ISensorData>();
        samplingFrequency = new Frequency(100.0, false);
        timer = new Timer();
        // The countdown starts at construction, so a sensor that never reports still times out.
        // The delay is truncated to long: if getFreqMS() returned 10, it would be 20010 ms.
        timer.schedule(new Task(this), (long) (samplingFrequency.getFreqMS() + threshold));
    }

    @Override
    public String getModality()
    {
        return modality;
    }

    @Override
    public List<ISensorData> getReadings()
    {
        // Returns a copy, so callers can iterate while addData appends.
        return new Vector<ISensorData>(readings);
    }

    @Override
    public ISensorData getLastReading()
    {
        List<ISensorData> list = getReadings();
        // Returns null when nothing has been recorded yet.
        if (list.size() == 0) return null;
        return list.get(list.size() - 1);
    }

    @Override
    public ISensorNode getNode()
    {
        return node;
    }

    @Override
    public boolean isA(String modality)
    {
        return this.modality.equals(modality);
    }

    @Override
    public synchronized void addData(ISensorData data)
    {
        // A cancelled java.util.Timer cannot schedule again, so each reset needs a new Timer.
        if (timeoutRelevent) timer.cancel();
        readings.add(data);
        if (timeoutRelevent)
        {
            timer = new Timer();
            timer.schedule(new Task(this), (long) (samplingFrequency.getFreqMS() + threshold));
        }
        // Any reading sets the node back to ON and records the reading's timestamp as the last
        // reply.
        getNode().setState(SensorStatus.ON.toString());
        getNode().setLastReply(data.getTimestamp());
    }

    @Override
    public List<ISensorData> getReadings(IQuery query)
    {
        List<ISensorData> matching = new Vector<ISensorData>();

        for (ISensorData data : getReadings())
        {
            if (query.match(data)) matching.add(data);
        }
        return matching;
    }

    @Override
    public void setSamplingFrequency(Frequency freq)
    {
        // A pending countdown keeps its old delay; the new frequency applies at the next reset.
        samplingFrequency = freq;
    }

    @Override
    public Frequency getSamplingFrequency()
    {
        return samplingFrequency;
    }

    @Override
    public boolean retask(RetaskingMsg message)
    {
        // Stamps the caller's message with this sensor's modality and node ID before forwarding.
        message.setSensor(getModality());
        message.setNodeID(getNode().getID());
        return node.getAdaptor().retask(message);
    }

    @Override
    public String toString()
    {
        return new SensorDescription(this).toString();
    }

    @Override
    public SensorDescription getDescription()
    {
        return new SensorDescription(this);
    }

    @Override
    public void visit(Object obj)
    {
        // Only retention policies act here; other visitors are ignored. The policy filters a copy,
        // and its result replaces the readings list; holding the lock addData takes keeps a
        // reading from being added to the list being replaced.
        if (obj instanceof IRetensionPolicy)
        {
            IRetensionPolicy policy = (IRetensionPolicy) obj;
            synchronized (this)
            {
                readings = policy.filter(getReadings());
            }
        }
    }

    @Override
    public void toggleTimeout(boolean state)
    {
        timeoutRelevent = state;
        // Disabling cancels the countdown; enabling replaces it with a fresh one with the full delay.
        if (!timeoutRelevent) timer.cancel();
        else
        {
            timer.cancel();
            timer = new Timer();
            timer.schedule(new Task(this), (long) (samplingFrequency.getFreqMS() + threshold));
        }
    }

    @Override
    public void setThreshold(long time)
    {
        // Restarts the countdown from now with the new threshold, while timeouts are on.
        threshold = time;
        timer.cancel();
        if (timeoutRelevent)
        {
            timer = new Timer();
            timer.schedule(new Task(this), (long) (samplingFrequency.getFreqMS() + threshold));
        }
    }

    @Override
    public List<RetaskingMsg.COMMANDTYPE> acceptedCommands()
    {
        return getNode().acceptedCommands();
    }

    @Override
    public boolean accepts(RetaskingMsg.COMMANDTYPE command)
    {
        return getNode().accepts(command);
    }
}
