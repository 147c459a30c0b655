package ie.garlabex.sixth.core.cyber.pipe;

import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeAdaptor;
import ie.garlabex.sixth.core.service.IPipeService;

/**
 * Base of the pipes that a pipe adaptor creates: each pipe has the adaptor that made it, a type
 * (for example "fuser" or "composite"), a name and the id under which the adaptor holds it.
 */
public abstract class AbstractPipeService implements IPipeService
{
	private AbstractPipeAdaptor pipeAdaptor;
	private String type;
	private String pipeName;
	private int id;

	public AbstractPipeService(AbstractPipeAdaptor pipeAdaptor, String type, String pipeName, int id)
	{
		this.pipeAdaptor = pipeAdaptor;
		this.type = type;
		this.pipeName = pipeName;
		this.id = id;
	}

	/**
	 * @return the adaptor that created this pipe
	 */
	protected AbstractPipeAdaptor getPipeAdaptor()
	{
		return pipeAdaptor;
	}

	@Override
	public String getType()
	{
		return type;
	}

	@Override
	public String getName()
	{
		return pipeName;
	}

	@Override
	public int getID()
	{
		return id;
	}
}
