package ie.garlabex.sixth.core.service;

import ie.garlabex.sixth.core.sensor.data.ISensorData;

public interface IPipeService extends IService {

    String SERVICE_TYPE = "pipe";

    /**
     * Returns the data to pass on; QueryFilterPipe returns null to drop it.
     */
    ISensorData pipeData(ISensorData data);

    /**
     * Pipes data in string form; implementations may return null.
     * 
     * @param data
     * @return
     */
    String pipeData(String data);

}
