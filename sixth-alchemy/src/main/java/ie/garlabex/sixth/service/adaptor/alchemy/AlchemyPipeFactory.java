package ie.garlabex.sixth.service.adaptor.alchemy;

import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeFactory;
import ie.garlabex.sixth.core.cyber.pipe.AbstractFuserPipe;
import ie.garlabex.sixth.core.service.IPipeService;
import ie.garlabex.sixth.service.pipe.alchemy.fusers.AlchemyKeyworkExtractionFuser;
import ie.garlabex.sixth.service.pipe.alchemy.fusers.AlchemyNamedEntityExtractionFuser;
import ie.garlabex.sixth.service.pipe.alchemy.fusers.AlchemySentimentFuser;

/**
 * This class implements the factory for the alchemy service
 */
public class AlchemyPipeFactory extends AbstractPipeFactory {

	private AlchemyPipeAdaptor adaptor;

	public AlchemyPipeFactory(AbstractPipeAdaptor adaptor) {
		super(adaptor);
		this.adaptor = (AlchemyPipeAdaptor) adaptor;
	}

	/**
	 * generates an id, confirms the creation and delegates
	 * to createPipe with the adaptor as the first parameter
	 */
	public IPipeService createPipe(String serviceName) {
		int id = generateId();
		this.adaptor.sendSensorCreationConfirmation(id, "alchemy", "fuser",
				serviceName);
		return createPipe(this.adaptor, serviceName, id);
	}

	/**
	 * Registers the pipe in the factory and in the adaptor's map, where
	 * configurePipe looks it up by id.
	 */
	public IPipeService createPipe(AbstractPipeAdaptor ad, String serviceName,
			int id) {
		AbstractFuserPipe pipe;
		if (serviceName.equalsIgnoreCase(AlchemySentimentFuser.pipeName)) {
			pipe = new AlchemySentimentFuser(ad, id);
		} else if (serviceName.equalsIgnoreCase(AlchemyKeyworkExtractionFuser.pipename)) {
			pipe = new AlchemyKeyworkExtractionFuser(ad, id);
		} else if (serviceName.equalsIgnoreCase(AlchemyNamedEntityExtractionFuser.pipename)) {
			pipe = new AlchemyNamedEntityExtractionFuser(ad, id);
		} else {
			return null;
		}
		addPipe(id, pipe);
		ad.addPipeToMap(id, pipe);
		return pipe;
	}
}
