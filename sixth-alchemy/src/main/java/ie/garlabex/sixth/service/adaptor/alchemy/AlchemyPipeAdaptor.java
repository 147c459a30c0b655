package ie.garlabex.sixth.service.adaptor.alchemy;

import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.ParseSensorProperties;
import ie.garlabex.sixth.core.discovery.ISIXTHNode;

import java.util.Map;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;

/**
 * The class implements the adaptor for the text-analysis (alchemy) service: sentiment, keyword
 * extraction and named entity extraction of a text.
 */
public class AlchemyPipeAdaptor extends AbstractPipeAdaptor {

	private static final Logger log = Logger
			.getLogger(AlchemyPipeAdaptor.class.getName());

	private ResourceManager resourceManager;

	/**
	 * @param bundleContext
	 * @param type
	 */
	public AlchemyPipeAdaptor(BundleContext bundleContext, String type) {
		super(bundleContext, type);
		this.factory = new AlchemyPipeFactory(this);
		resourceManager = new ResourceManager();
		this.registerFactory(this.factory);
	}

	/**
	 * Required by super abstract class. No node is attached to this adaptor.
	 */
	@Override
	public void attachNode(ISIXTHNode node) {

	}

	/**
	 * Creates a pipe for the given service through the factory.
	 * 
	 * @param serviceName
	 */
	protected void createPipe(String serviceName) {
		log.info("CREATING ALCHEMY PIPE");
		factory.createPipe(serviceName);
	}

	/**
	 * Required by super abstract adaptor class - no node is attached, so
	 * null is returned.
	 */
	@Override
	public ISIXTHNode getNode() {
		return null;
	}

	/**
	 * Sets the received properties on the pipe with the given id.
	 * 
	 * @param pipeId
	 * @param parser
	 *            - the properties sent for the pipe
	 */
	protected void configurePipe(int pipeId, ParseSensorProperties parser) {
		Map<String, String> propertiesMap = parser.getPropertiesMap();
		if (propertiesMap != null && pipeMap.containsKey(pipeId)) {
			for (Map.Entry<String, String> property : propertiesMap.entrySet()) {
				log.info("pipe " + pipeId + ": setting property:" + property.getKey() + ", "
						+ property.getValue());
				pipeMap.get(pipeId).setProperty(property.getKey(), property.getValue());
			}
		} else {
			log.info("could not configure pipe " + pipeId);
		}
	}

	/**
	 * Describes the pipes this adaptor offers (sentiment, keyword extraction
	 * and entity extraction), each configured by a 'modality' property, and
	 * the text output.
	 */
	@Override
	public String getSpecification() {

		String sentimentDesc = "<pipe type='fuser.sentiment' id='0000000'><property name='modality' type='String' /></pipe>";
		String keywordsDesc = "<pipe type='fuser.KeywordExtraction' id='0000000'><property name='modality' type='String' /></pipe>";
		String entitiesDesc = "<pipe type='fuser.EntityExtraction' id='0000000'><property name='modality' type='String' /></pipe>";

		return "<adaptorDescription name='alchemy'>" + sentimentDesc
				+ keywordsDesc + entitiesDesc
				+ "<output type='text'/></adaptorDescription>";
	}

	/**
	 * Returns the analysis of the given text for the given pipe name, fetched
	 * by the resource manager.
	 */
	@Override
	public Map<String, String> getResource(String pipename, String modalityValue) {
		return resourceManager.getData(pipename, modalityValue);
	}

}
