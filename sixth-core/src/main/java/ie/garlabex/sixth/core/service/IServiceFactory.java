/*
 * Adaptor that works as a service factory, holding services keyed by integer ID.
 */
package ie.garlabex.sixth.core.service;

import ie.garlabex.sixth.core.adaptor.IAdaptor;

import java.util.Map;

public interface IServiceFactory extends IAdaptor {

    public Map<Integer, IService> getServices();

    public IService getService(int ID);

}
