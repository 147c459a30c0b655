package ie.garlabex.sixth.core.discovery;

import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.adaptor.AdaptorInformation;
import ie.garlabex.sixth.core.adaptor.IAdaptor;

/**
 * An implementation of the re-tasking service interface. This provides
 * an access point to the local node's adaptor re-tasking points.
 * 
 * 
 */
public class RetaskingService implements IRetaskingService {

	private IDiscovery discovery;
	
	private boolean log;
	
	/**
	 * Create a new instance of the re-tasking service.
	 * @param discovery
	 */
	public RetaskingService(IDiscovery discovery) {
		this.discovery = discovery;
	}
	
	@Override
	public boolean retask(RetaskingMsg message) {
		
		AdaptorInformation info = message.getAdaptor();
				
		// Logging happens before dispatch, so messages with an unknown adaptor type are printed
		// too.
		if (log) {
			System.out.println(message);
		}
	
		// Dispatches on the adaptor type string and looks up only the local node's adaptors. Any
		// other type returns false.
		if (info.getAdaptorType().equals("SENSOR_ADAPTOR"))
		{
			IAdaptor adaptor = discovery.getLocalNode().getSensorAdaptor(info.getName());
			return adaptor.retask(message);
		}
		else if (info.getAdaptorType().equals("SERVICE_ADAPTOR")){
			IAdaptor adaptor = discovery.getLocalNode().getServiceFactory(info.getName());
			return adaptor.retask(message);
		}
		else if (info.getAdaptorType().equals("PIPE_ADAPTOR")){
		
			IAdaptor adaptor = discovery.getLocalNode().getPipeAdaptor(info.getName());
			return adaptor.retask(message);
		}
		
		return false;
	}

	@Override
	public void log(boolean log) {
		this.log = log;
	}

}
