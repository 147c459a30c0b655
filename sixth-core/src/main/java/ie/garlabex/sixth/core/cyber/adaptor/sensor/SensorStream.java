package ie.garlabex.sixth.core.cyber.adaptor.sensor;

import ie.garlabex.sixth.core.cyber.sensor.CyberSensor;
import ie.garlabex.sixth.core.service.IPipeService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SensorStream provides the mechanism for transporting CyberSensorData
 * for a CyberSensor.  The SensorStream
 * passes sensor data through any pipes that are associated
 * with the sensor for this stream and sends the resultant data to the
 * CyberSensor for distribution to listeners.  Queued sensor data is
 * sent at the frequency set for this stream.
 *
 */
public class SensorStream implements Runnable {
  /** Have sent data.*/
  private boolean haveSentData = false;

  /** The logger. */
  protected static Logger logger = Logger.getLogger(SensorStream.class
      .getName());

  /** The frequency seconds. */
  private int frequencySeconds;

  /** The thread stopped. */
  private boolean threadStopped;

  /** The sensor type. */
  private String sensorType = "";

  /** The sensor. */
  private CyberSensor sensor;

  /** The data list. */
  private ArrayList<CyberSensorData> dataList;

  /** The thread. */
  private Thread thread;
  
  private Boolean allData = false;
  static {
    logger.setLevel(Level.OFF);
  }

  /**
   * Constructor for a this SensorStream class which is responsible for
   * managing communication for a CyberSensor
   * 
   * @param sensor is a reference to the CyberSensor for which this
   *                       SensorStream is responsible for managing
   * @param sensorType is the sensor type string associated with the CyberSensor
   */
  public SensorStream(CyberSensor sensor, String sensorType) {
    this.sensor = sensor;
    this.sensorType = sensorType;
    // The stream starts in the stopped state, so the first positive updateFrequency starts a
    // worker thread.
    this.threadStopped = true;
    this.dataList = new ArrayList<CyberSensorData>();
  }
  
  public SensorStream(CyberSensor sensor, String sensorType, Boolean allData) {
	    this.sensor = sensor;
	    this.sensorType = sensorType;
	    this.threadStopped = true;
	    this.dataList = new ArrayList<CyberSensorData>();
	    this.allData = allData;
	  }

  /**
   * Method to enable streaming of data associated with this SensorStream
   * fro its CyberSensor
   * 
   * @param frequencyInSeconds the frequency in seconds that data packets
   *     will be scheduled for sending
   */
  public void stream(int frequencyInSeconds) {
    logger
        .info("starting stream with frequency: " + frequencyInSeconds);
    // updateFrequency starts the worker thread when none runs, so a stream keeps one thread
    // however often it is started.
    updateFrequency(frequencyInSeconds);
  }

  /**
   * A method for the sensor stream to send an array list of CyberSensorData
   * objects
   * 
   * @param queuedSensorData
   *            is the list of sensor data to be sent
   */
  public void sendData(ArrayList<CyberSensorData> queuedSensorData) {
    CyberSensorData sensorData = null;
    logger.info("in send data method....");
    // The pipe list is read once per batch. When it is null or empty, each item is sent unchanged.
    List<IPipeService> pipeList = sensor.getPipes();
    for (CyberSensorData queuedData : queuedSensorData) {
    	sensorData = queuedData;
		if (sensorData != null) {
			// apply pipes is all pipes work
			// (returns null data if we block this data)
			if (pipeList == null || pipeList.isEmpty()) {
				logger.info("not applying pipes");
				haveSentData = true;
				sensor.sendData(sensorData);
			}
			else {
				logger.info("APPLYING PIPES");
				// applyPipes returns null when a pipe blocks the item. That item is dropped and
				// the rest of the batch is still sent.
				sensorData = applyPipes(sensorData);

			if (sensorData != null) {
				haveSentData = true;
				sensor.sendData(sensorData);
			}
	        }
			
		} else {
			logger.info("can not send null sensorData");
		}
	}

  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() {

    // The frequency is re-read on every pass, so a change made through updateFrequency takes
    // effect at the next wake-up.
    while (getFrequency() > 0) {
      threadStopped = false;
      // get queued values
      ArrayList<CyberSensorData> localDataList = getSensorDataList();
      logger.info("in thread... size of list: " + localDataList.size()
          + "......................... " + sensor.getID() + ": "
          + sensor.getSensorType());
      logger
          .info("***************** double checking if list is empty: "
              + localDataList.isEmpty());
      if (!localDataList.isEmpty()) {
        logger
            .info("calling send data method from run thread............................. "
                + sensor.getID()
                + ": "
                + sensor.getSensorType()
                + " number of sensor data to send = "
                + localDataList.size());
        sendData(localDataList);
      } else {
        logger.info("there is no data queued to be sent......................... "
            + sensor.getID() + ": " + sensor.getSensorType());
      }
      try {
        // For example, frequency 5 sleeps 5000 ms. The int product overflows above 2147483
        // seconds.
        Thread.sleep(getFrequency() * 1000);
      } catch (InterruptedException e) {
        // An interrupt is only printed; the loop continues and the stream keeps running.
        e.printStackTrace();
      }
    }
    threadStopped = true;

  } // end run()

  /**
   * Gets the current sensor frequency.
   * 
   * @return the frequency seconds
   */
  public synchronized int getFrequency() {
    return frequencySeconds;
  }

  /**
   * Gets the data list.
   * 
   * @return the data list
   */
  public synchronized ArrayList<CyberSensorData> getSensorDataList() {
    logger.info("getting dataList which currently has size: "
        + dataList.size());
    synchronized (dataList) {
      // Copying and clearing under the same lock hands each queued item to exactly one batch.
      ArrayList<CyberSensorData> temporary = new ArrayList<CyberSensorData>(
          this.dataList);
      this.dataList.clear();
      return temporary;
    }
  }

  /**
   * Update frequency.
   * 
   * @param frequency is the updated frequency to use
   */
  public synchronized void updateFrequency(int frequency) {
    logger.info("updating sensor stream frequency to: " + frequency);
    this.frequencySeconds = frequency;

    // A new thread is only started when threadStopped is true. The flag is cleared here, before
    // the thread runs, and run sets it again when its loop ends.
    if (frequency > 0) {
      if (threadStopped) {
        threadStopped = false;
        Thread thread = new Thread(this);
        thread.start();
      }
    }
  }

  /**
   * Adds some data to the list of sensor data ready to be sent
   * 
   * @param data is a CyberSensorData packet to add to the queue
   */
  public synchronized void addSensorData(CyberSensorData data) {
    logger.info("adding sensor data to list for this sensor"
        + sensor.getNetwork() + "." + sensor.getSensorType() + "." + sensor.getID());
    synchronized (dataList) {
      // Null data is ignored and never queued.
      if (data != null) {
        dataList.add(data);
        logger.info("datalist size after adding: " + dataList.size());

      }
    }
    logger.info("is this sensor streams thread stopped? " + threadStopped);
    logger.info("what is the frequency for this sensor stream? "
        +frequencySeconds);
  }

  /**
   * Method for the SensorStream to apply all pipes associated 
   * with this CyberSensor on a particular CyberSensorData packet.
   * @param data is the data to which all pipes must be applied
   * @return the CyberSensorData which has been modified by
   * all pipes for this CyberSensor.  Note that this data might be null,
   * in which case the data choosen not to be sent by the network
   */
  public synchronized CyberSensorData applyPipes(CyberSensorData data) {

    logger
        .info("in sensorStream.applypipes() ... is data null? "
            + (data == null));

    List<IPipeService> pipeList = sensor.getPipes();
    logger
        .info("have this many pipes to apply to sensor data: "
            + pipeList.size());
    for (IPipeService iPipeService : pipeList) {
      logger
          .info("deal with this pipe?? " + (iPipeService == null));
      logger.info(iPipeService.getName() + " " + iPipeService.getType()
          + " " + iPipeService.getID());
      // The network id is written into the values before every pipe, so each pipe sees
      // "networkid". The sensor's "networkid" property takes precedence over getNetworkID.
      if (sensor.getProperty("networkid") != null) {
        Map<String, String> newValues = data.getValues();
        newValues.put("networkid", sensor.getProperty("networkid")
            .getValue());
        // apply network property to data
        data.replaceValues(newValues);
      } else {
        Map<String, String> newValues = data.getValues();

        newValues.put("networkid", "" + sensor.getNetworkID());
        // apply network property to data
        data.replaceValues(newValues);
      }

      logger
          .info("is my pipe null? " + (iPipeService == null));
      data = (CyberSensorData) iPipeService.pipeData(data);
      // When a pipe returns null the item is blocked, and the remaining pipes are not applied.
      if (data == null) {
        return null;
      }
      // rebuild the data so its sensed modality names the pipe applied
      data = new CyberSensorData(data.getNetwork(), data.getID(), data
          .getSensedModality()
          + ":" + iPipeService.getName(), data.getValues(), "periodic", data.getTimestamp(), data.getDataModel());

    } // end for each pipe
    return data;
  }
} // end class SensorStream
