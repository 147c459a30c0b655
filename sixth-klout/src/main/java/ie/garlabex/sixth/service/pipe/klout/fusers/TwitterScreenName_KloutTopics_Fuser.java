/*
 * Fuser pipe named "Twitter_KloutTopics" whose related data comes from a KloutPipeAdaptor, looked
 * up by pipe name and the reading's modality value.
 */
package ie.garlabex.sixth.service.pipe.klout.fusers;

import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.DataModel;
import ie.garlabex.sixth.core.cyber.pipe.AbstractFuserPipe;
import ie.garlabex.sixth.service.adaptor.klout.KloutPipeAdaptor;

import java.util.Map;

public class TwitterScreenName_KloutTopics_Fuser extends AbstractFuserPipe {

	private KloutPipeAdaptor adaptor;
	public static final String pipeName = "Twitter_KloutTopics";
	
	public TwitterScreenName_KloutTopics_Fuser(AbstractPipeAdaptor ad, int id) {
		super(ad, pipeName, id);
		// Only a KloutPipeAdaptor is kept here; any other adaptor still reaches the superclass but
		// leaves this field null.
		if (ad instanceof KloutPipeAdaptor) {
			adaptor = (KloutPipeAdaptor) ad;
		}
	}

	@Override
	protected Map<String, String> getRelatedData(DataModel model) {
		return adaptor.getResource(pipeName, getModalityValue());
	}

	@Override
	public String pipeData(String data) {
		return null;
	}

}
