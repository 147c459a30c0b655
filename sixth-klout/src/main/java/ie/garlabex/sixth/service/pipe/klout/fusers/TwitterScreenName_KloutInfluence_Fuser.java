package ie.garlabex.sixth.service.pipe.klout.fusers;

import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.DataModel;
import ie.garlabex.sixth.core.cyber.pipe.AbstractFuserPipe;

import java.util.Map;

public class TwitterScreenName_KloutInfluence_Fuser extends AbstractFuserPipe {

	/**
	 * Passed to the superclass as this pipe's name and also used as the resource key, so both
	 * always match.
	 */
	public static final String pipeName = "Twitter_KloutInfluence";
	private AbstractPipeAdaptor adaptor;

	
	public TwitterScreenName_KloutInfluence_Fuser(AbstractPipeAdaptor adaptor,
			int id) {
		super(adaptor, pipeName, id);
		this.adaptor = adaptor;
	}

	/**
	 * Looks up this pipe's resource by the reading's value at the modality key; the adaptor's map
	 * is returned as is.
	 */
	@Override
	protected Map<String, String> getRelatedData(DataModel model) {
		return adaptor.getResource(pipeName, getModalityValue());
	}

	@Override
	public String pipeData(String data) {
		return null;
	}

}
