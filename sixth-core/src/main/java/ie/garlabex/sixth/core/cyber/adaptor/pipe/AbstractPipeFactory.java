package ie.garlabex.sixth.core.cyber.adaptor.pipe;

import ie.garlabex.sixth.core.service.IPipeService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the factories that create the pipes of a pipe adaptor by service name. The ids it hands
 * out are unique among all pipe factories, so a sensor applying a pipe id finds one pipe.
 */
public abstract class AbstractPipeFactory
{
	/**
	 * The last id handed out; ids start at 1, as 0 stands for a pipe whose id is not known.
	 */
	private static final AtomicInteger lastId = new AtomicInteger();

	private Map<Integer, IPipeService> pipes = new HashMap<Integer, IPipeService>();

	/**
	 * @param adaptor the pipe adaptor whose pipes this factory creates
	 */
	public AbstractPipeFactory(AbstractPipeAdaptor adaptor)
	{
	}

	/**
	 * @return a new pipe id
	 */
	public int generateId()
	{
		return lastId.incrementAndGet();
	}

	/**
	 * Keeps the pipe created under the given id.
	 */
	public synchronized void addPipe(int id, IPipeService pipe)
	{
		pipes.put(id, pipe);
	}

	/**
	 * Creates the pipe of the given service name.
	 * 
	 * @return the pipe, or null when this factory has no such service
	 */
	public abstract IPipeService createPipe(String serviceName);
}
