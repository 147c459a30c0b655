/*
 * Supplies related data for the fuser pipe named "Twitter_KloutScore". The base class gets the
 * adaptor, name and id, and each lookup asks that same adaptor for this named resource, keyed by
 * the reading's modality value.
 */
package ie.garlabex.sixth.service.pipe.klout.fusers;

import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.DataModel;
import ie.garlabex.sixth.core.cyber.pipe.AbstractFuserPipe;

import java.util.Map;

public class TwitterScreenName_KloutScore_Fuser extends AbstractFuserPipe {

	private AbstractPipeAdaptor adaptor;
	public static final String pipeName = "Twitter_KloutScore";
	
	public TwitterScreenName_KloutScore_Fuser(AbstractPipeAdaptor ad, int id) {
		super(ad, pipeName, id);
		adaptor = ad;
		
	}

	/**
	 * Fetches this pipe's resource for the reading's value at the modality key from the adaptor.
	 */
	@Override
	protected Map<String, String> getRelatedData(DataModel model) {
		return adaptor.getResource(pipeName, getModalityValue());
	}

	/**
	 * Returns null for any input.
	 */
	@Override
	public String pipeData(String data) {
		return null;
	}

}
