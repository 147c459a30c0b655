package ie.garlabex.sixth.service.adaptor.klout;

import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.ParseSensorProperties;
import ie.garlabex.sixth.core.discovery.ISIXTHNode;
import ie.garlabex.sixth.service.pipe.klout.fusers.TwitterScreenName_KloutInfluence_Fuser;
import ie.garlabex.sixth.service.pipe.klout.fusers.TwitterScreenName_KloutScore_Fuser;
import ie.garlabex.sixth.service.pipe.klout.fusers.TwitterScreenName_KloutTopics_Fuser;

import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;

/**
 * The class implements the adaptor for the klout service
 */
public class KloutPipeAdaptor extends AbstractPipeAdaptor {

	private static final Logger log = Logger
			.getLogger(KloutPipeAdaptor.class.getName());
	static {
		log.setLevel(Level.ALL);
	}

	
	
	private final static int maxCallsPerSecond = 10;
	private static int totalCallsThisSecond = 0;
	private static long timeSinceLastCall = 0;
	
	private ResourceManager resourceManager;
	
	private BundleContext bundleContext;

	/**
	 * @param bundleContext
	 * @param type
	 */
	public KloutPipeAdaptor(BundleContext bundleContext, String type) {
		super(bundleContext, type);
		this.bundleContext = bundleContext;

		// factory is a superclass field and must be assigned before registerFactory, which is
		// passed this same field.
		this.factory = new KloutPipeFactory(this);
		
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
		log.info("CREATING KLOUT PIPE");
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
		log.info("CONFIGURING KLOUT PIPE: pipeId=" + pipeId);
		Map<String, String> propertiesMap = parser.getPropertiesMap();
		if (propertiesMap != null && !propertiesMap.isEmpty()) {
			log.info("properties set...");
			for (Map.Entry<String, String> entry : propertiesMap.entrySet()) {
				log.info(entry.getKey() + ", " + entry.getValue());
			}

			// Id 0 is treated as unresolved.
			if (pipeId == 0) {
				log.info("pipeId could not be resolved");
				return;
			}

			log.info("printing the ids from the pipemap in KloutPipeAdaptor: "
					+ pipeMap.size());
			Set<Integer> idSet = pipeMap.keySet();
			for (Integer id : idSet) {
				log.info("id: " + id);
			}
			log.info("finsihed printing ids");

			// The id must already be in pipeMap, which the factory fills with addPipeToMap when
			// the pipe is created.
			if (pipeMap.containsKey(pipeId)) {

				log.info("configuring id:" + pipeId);
				String serviceName = pipeMap.get(pipeId).getName();
				log.info("servicename: " + serviceName);
				// These names must match the ones KloutPipeFactory uses, because each name selects
				// the cast below. A pipe whose name matches none of them is left unconfigured
				// without any log message.
				if (serviceName.equalsIgnoreCase("Twitter_KloutInfluence")) {
					TwitterScreenName_KloutInfluence_Fuser pipe = (TwitterScreenName_KloutInfluence_Fuser) pipeMap
							.get(pipeId);
					// Every received property is passed on unfiltered, even though the
					// specification declares only 'modality'.
					for (Map.Entry<String, String> property : propertiesMap
							.entrySet()) {
						log.info("TwitterScreenName_KloutInfluence_Fuser: setting property:"
								+ property.getKey()
								+ ", "
								+ property.getValue());
						pipe.setProperty(property.getKey(), property.getValue());
					}
				} else if (serviceName.equalsIgnoreCase("Twitter_KloutScore")) {
					TwitterScreenName_KloutScore_Fuser pipe = (TwitterScreenName_KloutScore_Fuser) pipeMap
							.get(pipeId);
					for (Map.Entry<String, String> property : propertiesMap
							.entrySet()) {
						log.info("TwitterScreenName_KloutScore_Fuser: setting property:"
								+ property.getKey()
								+ ", "
								+ property.getValue());
						pipe.setProperty(property.getKey(), property.getValue());
					}
				} else if (serviceName.equalsIgnoreCase("Twitter_KloutTopics")) {
					TwitterScreenName_KloutTopics_Fuser pipe = (TwitterScreenName_KloutTopics_Fuser) pipeMap
							.get(pipeId);
					for (Map.Entry<String, String> property : propertiesMap
							.entrySet()) {
						log.info("TwitterScreenName_KloutTopics_Fuser: setting property:"
								+ property.getKey()
								+ ", "
								+ property.getValue());
						pipe.setProperty(property.getKey(), property.getValue());
					}
				}
			} else {
				log.info("could not configure pipe");
			}

		} else {
			log.info("no properties set");
		}

	}

	/**
	 * Describes the pipes this adaptor offers (influence, score and topics),
	 * each configured by a 'modality' property, and the text output.
	 */
	@Override
	public String getSpecification() {

		String influencedByDesc = "<pipe type='fuser.Twitter_KloutInfluence' id='0000000'><property name='modality' type='String' /></pipe>";
		String kloutScoreDesc = "<pipe type='fuser.Twitter_KloutScore' id='0000000'><property name='modality' type='String' /></pipe>";
		String kloutTopicsDesc = "<pipe type='fuser.Twitter_KloutTopics' id='0000000'><property name='modality' type='String' /></pipe>";

		return "<adaptorDescription name='klout'>" + influencedByDesc
				+ kloutScoreDesc + kloutTopicsDesc
				+ "<output type='text'/></adaptorDescription>";
	}

	/**
	 * Returns the data for the given pipe name and modality value, fetched by
	 * the resource manager.
	 */
	@Override
	public Map<String, String> getResource(String pipename, String modalityValue) {
		// An unknown pipe name yields null. Each call is spaced by the resource manager, so it may
		// block for up to 200 ms.
		return resourceManager.getData(pipename, modalityValue);
	}

}
