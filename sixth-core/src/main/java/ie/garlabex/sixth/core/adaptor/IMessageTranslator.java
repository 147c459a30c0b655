/*
 * Turns a raw incoming message into sensor readings, or throws UnknownDataTypeException.
 */
package ie.garlabex.sixth.core.adaptor;

import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.List;

public interface IMessageTranslator {

	List<ISensorData> translateMessage(Object msg) throws UnknownDataTypeException;

}
