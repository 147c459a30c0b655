/*
 * Adaptor that is also a receiver and exposes its pipe services, looked up by integer ID.
 */
package ie.garlabex.sixth.core.service;

import ie.garlabex.sixth.core.IReceiver;
import ie.garlabex.sixth.core.adaptor.AdaptorInformation;
import ie.garlabex.sixth.core.adaptor.IAdaptor;

import java.util.Map;

public interface IPipeAdaptor extends IAdaptor, IReceiver {

    Map<Integer, IPipeService> getPipes();

    IPipeService getPipe(int ID);

    @Override
    AdaptorInformation getInfo();

}
