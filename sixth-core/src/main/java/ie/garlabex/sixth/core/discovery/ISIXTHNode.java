package ie.garlabex.sixth.core.discovery;

import ie.garlabex.sixth.core.adaptor.IAdaptor;
import ie.garlabex.sixth.core.adaptor.ISensorAdaptor;
import ie.garlabex.sixth.core.service.IPipeAdaptor;
import ie.garlabex.sixth.core.service.IServiceFactory;

import java.util.List;

/**
 * <p>
 * This interface defines the structure of a SIXTHNode instance. This is
 * the top-most object in the hierarchy in the core infrastructure.
 * An instance of a discovery service is responsible for access to instances 
 * of SIXTH nodes.
 * <p>
 *
 */
public interface ISIXTHNode {
	
	/**
	 * @return A list of sensor adaptors interfacing with local and remote sensor networks.
	 */
	public List<ISensorAdaptor> getSensorAdaptors();
	
	/**
	 * Looks up a single adaptor of the matching kind by name.
	 */
	public ISensorAdaptor getSensorAdaptor(String name);
	
	/**
	 * @return A list of pipe adaptors.
	 */
	public List<IPipeAdaptor> getPipeAdaptors();
	
	public IPipeAdaptor getPipeAdaptor(String name);
	
	/**
	 * @return A list of service factory implementations. 
	 */
	public List<IServiceFactory> getServiceFactories();
	
	public IServiceFactory getServiceFactory(String name);
	
	/**
	 * All adaptors on this node, regardless of kind.
	 */
	public List<IAdaptor> getAdaptors();
	
	/**
	 * An adaptor instance added to this SIXTH node. 
	 * This can be a Sensor Adaptor, a service endpoint,
	 * a sensor adaptor or a service invoker. This is a
	 * management interface only.
	 * 
	 * @param adaptor	The adaptor to add to the node
	 */
	public void registerAdaptor(IAdaptor adaptor);
	
	public IAdaptor getAdaptor(String name);
	
	/**
	 * The address under which this node is keyed in the discovery's node map.
	 */
	public String getAddress();
}
