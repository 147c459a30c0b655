/*
 * A pipe base class fixed to the type "branch", which it passes to AbstractPipeService along with
 * the given name and id; it ignores every property set on it.
 */
package ie.garlabex.sixth.core.cyber.pipe;

import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeAdaptor;

public abstract class AbstractBranchPipe extends AbstractPipeService
{
	public static final String TYPE = "branch";

	public AbstractBranchPipe(AbstractPipeAdaptor adaptor, String pipeName, int pipeId)
	{
		super(adaptor, TYPE, pipeName, pipeId);
	}

	@Override
	public void setProperty(String propertyName, String value)
	{
		// Not implemented
		
	}
	
	
}
