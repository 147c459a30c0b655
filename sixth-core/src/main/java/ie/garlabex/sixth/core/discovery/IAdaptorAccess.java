/*
 * Declares lookups of sensor adaptors, service factories and pipe adaptors, each kind either as a
 * full list or narrowed to those with a given name.
 */
package ie.garlabex.sixth.core.discovery;

import ie.garlabex.sixth.core.adaptor.ISensorAdaptor;
import ie.garlabex.sixth.core.service.IPipeAdaptor;
import ie.garlabex.sixth.core.service.IServiceFactory;

import java.util.List;

public interface IAdaptorAccess {
	
	public List<ISensorAdaptor> getSensorAdaptors();
	
	public List<IServiceFactory> getServiceAdaptors();
	
	public List<ISensorAdaptor> getSensorAdaptors(String name);
	
	public List<IServiceFactory> getServiceAdaptors(String name);
	
	public List<IPipeAdaptor> getPipeAdaptors();
	
	public List<IPipeAdaptor> getPipeAdaptors(String name);

}
