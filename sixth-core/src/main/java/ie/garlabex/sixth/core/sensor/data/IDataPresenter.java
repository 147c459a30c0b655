package ie.garlabex.sixth.core.sensor.data;

import ie.garlabex.sixth.core.sensor.ISensorNode;

/**
 * Interface to convert data and descriptions into string format
 * 
 * 
 */
public interface IDataPresenter {

    /**
     * Present a data object
     * 
     * @param data
     *            data object to present
     * @return data in string format
     */
    String present(ISensorData data);

    /**
     * present a node
     * 
     * @param node
     *            node to present
     * @return presented node
     */
    String present(ISensorNode node);

}
