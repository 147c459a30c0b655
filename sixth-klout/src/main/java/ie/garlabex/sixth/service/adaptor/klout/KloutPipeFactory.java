/*
 * Builds the three Twitter-to-Klout fuser pipes, chosen by service name, for the klout adaptor.
 * The one-argument createPipe takes a fresh id from generateId, sends the creation confirmation
 * through the adaptor, then builds the pipe. Each built pipe is stored both in the factory through
 * addPipe and in the adaptor's map through addPipeToMap, where configurePipe later finds it by id.
 */
package ie.garlabex.sixth.service.adaptor.klout;

import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeFactory;
import ie.garlabex.sixth.core.service.IPipeService;
import ie.garlabex.sixth.service.pipe.klout.fusers.TwitterScreenName_KloutInfluence_Fuser;
import ie.garlabex.sixth.service.pipe.klout.fusers.TwitterScreenName_KloutScore_Fuser;
import ie.garlabex.sixth.service.pipe.klout.fusers.TwitterScreenName_KloutTopics_Fuser;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class implements the factory for the klout service
 */
public class KloutPipeFactory extends AbstractPipeFactory {
	private static final Logger log = Logger.getLogger(KloutPipeFactory.class.getName());
	static {
		// Only SEVERE messages pass this logger, so the info message in createPipe is not logged.
		log.setLevel(Level.SEVERE);
	}

	private KloutPipeAdaptor adaptor;

	public KloutPipeFactory(AbstractPipeAdaptor adaptor) {
		super(adaptor);
		// The cast requires a KloutPipeAdaptor; any other adaptor type throws ClassCastException.
		this.adaptor = (KloutPipeAdaptor)adaptor;
	}
	
	/**
	 * generates an id, confirms the creation and delegates
	 * to createPipe with the adaptor as the first parameter
	 */
	public IPipeService createPipe(String serviceName){
		int id = generateId();
		this.adaptor.sendSensorCreationConfirmation(id, "klout", "fuser",
				serviceName);
		return createPipe(this.adaptor, serviceName, id);
	}

	public IPipeService createPipe(AbstractPipeAdaptor ad, String serviceName,
			int id) {
		log.info("in kloutpipefactory.createPipe()");
		// Names match ignoring case; an unknown name returns null and registers nothing.
		if (serviceName.equalsIgnoreCase("Twitter_KloutInfluence")) {
			TwitterScreenName_KloutInfluence_Fuser pipe = new TwitterScreenName_KloutInfluence_Fuser(ad, id);
			addPipe(id, pipe);
			ad.addPipeToMap(id, pipe);
			return pipe;
		} else if (serviceName
				.equalsIgnoreCase("Twitter_KloutScore")) {
			TwitterScreenName_KloutScore_Fuser pipe = new TwitterScreenName_KloutScore_Fuser(ad, id);
			addPipe(id, pipe);
			ad.addPipeToMap(id, pipe);
			return pipe;
		}else if (serviceName
				.equalsIgnoreCase("Twitter_KloutTopics")) {
			TwitterScreenName_KloutTopics_Fuser pipe = new TwitterScreenName_KloutTopics_Fuser(ad, id);
			addPipe(id, pipe);
			ad.addPipeToMap(id, pipe);
			return pipe;
		}
		else 
		return null;
	}
}
