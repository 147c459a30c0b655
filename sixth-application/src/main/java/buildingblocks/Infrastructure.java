/*
 * Builds and sends the configuration of an infrastructure, a Network whose generation requests are
 * addressed either to "all" adaptors or to a named one. The generate methods record requests
 * through task, and the rule variants also set a private flag for which kind of sensor is
 * generated from which. The apply methods store fuser pipe rules in taskedProperties. start sends
 * the XML from getCurrentConfiguration through AbstractApplication.sendRetask after checking the
 * inherited sensorTasked and sensorReady state.
 */
package buildingblocks;

import ie.garlabex.sixth.core.utils.Property;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Infrastructure extends Network {

	private static final Logger logger = Logger.getLogger(Infrastructure.class.getName());

	protected String invariant = "";
	/**
	 * Each flag is set by the matching rule dispatcher below and is never cleared.
	 */
	private boolean generateUsersFromEntities = false, generateUsersFromLocations = false,
			generateUsersFromUsers = false, generateEntitiesFromEntities = false,
			generateEntitiesFromLocations = false, generateEntitiesFromUsers = false,
			generateLocationsFromEntities = false, generateLocationsFromLocations = false,
			generateLocationsFromUsers = false;
	private String baseAdaptor = "", baseType = "";

	static {
		logger.setLevel(Level.ALL);

	}

	protected Infrastructure(String adaptorname, String sensortype) {
		super(adaptorname, sensortype);
	}

	/**
	 * Unlike Network's version, this passes "all" rather than "on" as the value and does not set
	 * Network's private generateUsers flag; the one-argument form names a single adaptor instead.
	 */
	@Override
	public void generateUsers() {
		task("generateusersensors", "all");

	}

	public void generateUsers(String adaptorName) {
		task("generateusersensors", adaptorName);
	}

	@Override
	public void generateEntities() {
		task("generateentitysensors", "all");
	}

	public void generateEntities(String adaptorName) {
		task("generateentitysensors", adaptorName);
	}

	@Override
	public void generateLocations() {
		task("generatelocationsensors", "all");

	}

	public void generateLocations(String adaptorName) {
		task("generatelocationsensors", adaptorName);
	}

	/**
	 * These methods pass an inherited rule name to one of three dispatchers, and the no-argument
	 * forms target "all". For example, generateUsersFromEntities("lab") sets the
	 * generateUsersFromEntities flag and tasks "generateusersfromentities" with "lab".
	 */
	public void generateUsersFromUsers() {
		generateUsersRule(userrule, "all");
	}

	public void generateUsersFromEntities() {
		generateUsersRule(entityrule, "all");
	}

	public void generateUsersFromLocations() {
		generateUsersRule(locationrule, "all");
	}

	public void generateUsersFromUsers(String adaptorname) {
		generateUsersRule(userrule, adaptorname);
	}

	public void generateUsersFromEntities(String adaptorname) {
		generateUsersRule(entityrule, adaptorname);
	}

	public void generateUsersFromLocations(String adaptorname) {
		generateUsersRule(locationrule, adaptorname);
	}

	public void generateEntitiesFromEntities() {
		generateEntitiesRule(entityrule, "all");
	}

	public void generateEntitiesFromLocations() {
		generateEntitiesRule(locationrule, "all");
	}

	public void generateEntitiesFromUsers() {
		generateEntitiesRule(userrule, "all");
	}

	public void generateEntitiesFromEntities(String adaptorname) {
		generateEntitiesRule(entityrule, adaptorname);
	}

	public void generateEntitiesFromLocations(String adaptorname) {
		generateEntitiesRule(locationrule, adaptorname);
	}

	public void generateEntitiesFromUsers(String adaptorname) {
		generateEntitiesRule(userrule, adaptorname);

	}

	public void generateLocationsFromLocations() {
		generateLocationsRule(locationrule, "all");
	}

	public void generateLocationsFromEntities() {
		generateLocationsRule(entityrule, "all");
	}

	public void generateLocationsFromUsers() {
		generateLocationsRule(userrule, "all");
	}

	public void generateLocationsFromLocations(String adaptorname) {
		generateLocationsRule(locationrule, adaptorname);
	}

	public void generateLocationsFromEntities(String adaptorname) {
		generateLocationsRule(entityrule, adaptorname);
	}

	public void generateLocationsFromUsers(String adaptorname) {
		generateLocationsRule(userrule, adaptorname);
	}

	/**
	 * Chooses the branch by comparing rule with the inherited rule names ignoring case; a rule
	 * matching none sets no flag and tasks nothing. The two dispatchers below work the same way
	 * for entities and locations.
	 */
	private void generateUsersRule(String rule, String adaptorName) {
		if (rule.equalsIgnoreCase(userrule)) {
			generateUsersFromUsers = true;
			task("generateusersfromusers", adaptorName);
		} else if (rule.equalsIgnoreCase(entityrule)) {
			generateUsersFromEntities = true;
			task("generateusersfromentities", adaptorName);
		} else if (rule.equalsIgnoreCase(locationrule)) {
			generateUsersFromLocations = true;
			task("generateusersfromlocations", adaptorName);
		}

	}

	private void generateEntitiesRule(String rule, String adaptorName) {
		if (rule.equalsIgnoreCase(userrule)) {
			generateEntitiesFromUsers = true;
			task("generateentitiesfromusers", adaptorName);
		} else if (rule.equalsIgnoreCase(entityrule)) {
			generateEntitiesFromEntities = true;
			task("generateentitiesfromentities", adaptorName);
		} else if (rule.equalsIgnoreCase(locationrule)) {
			generateEntitiesFromLocations = true;
			task("generateentitiesfromlocations", adaptorName);
		}

	}

	private void generateLocationsRule(String rule, String adaptorName) {
		if (rule.equalsIgnoreCase(userrule)) {
			generateLocationsFromUsers = true;
			task("generatelocationsfromusers", adaptorName);
		} else if (rule.equalsIgnoreCase(entityrule)) {
			generateLocationsFromEntities = true;
			task("generatelocationsfromentities", adaptorName);
		} else if (rule.equalsIgnoreCase(locationrule)) {
			generateLocationsFromLocations = true;
			task("generatelocationsfromlocations", adaptorName);
		}
	}

	/**
	 * Both flags must be true, or the process exits with status 0 after printing why. When neither
	 * holds, only the not-tasked message appears, because that check comes first and exits. A
	 * failed send also exits, after listing the available infrastructure.
	 */
	@Override
	public void start() {
		if (sensorTasked && sensorReady) {
			boolean success = AbstractApplication.sendRetask(getCurrentConfiguration(), adaptorName);
			if (!success) {
				System.err.println(
						"Network could not be started. This is most likely due to its adaptor type being missing... ");
				AbstractApplication.printAvailableInfrastructure();
				System.exit(0);

			}
		} else {
			if (!sensorTasked) {
				System.out.println("Network "
						+ "has not been tasked so we print an error and quit...................................................................."
						+ "");
				System.err.println("You must task the Network before you start it. Do this by using the " + "network.task"
						+ "(propertyName, propertyValue) method \n here are your options: \n");
				// Each declared property is listed as an option the user can task.
				for (Property property : properties) {
					System.err.println(
							"Property Name: " + property.getName() + " required Type: " + property.getType());
				}
				System.exit(0);
			}
			if (!sensorReady) {
				System.out.println("alex needs to fix this - the network doesnt have its id yet");
				System.exit(0);
			}
		}

	}

	/**
	 * Stores one pipe per rule. The key is the rule plus "pipe", and the value joins adaptor, pipe
	 * type and service with dots, so applyFuserPipeToUsers("pipes", "avg") stores "userpipe" =
	 * "pipes.fuser.avg". A second call for the same rule replaces the first.
	 */
	private void createPipeRule(String pipeAdaptorName, String pipeType, String serviceName, String rule) {
		taskedProperties.put(rule + "pipe", pipeAdaptorName + "." + pipeType + "." + serviceName);
	}

	@Override
	public void applyFuserPipeToUsers(String pipeAdaptorName, String serviceName) {
		createPipeRule(pipeAdaptorName, "fuser", serviceName, userrule);
	}

	@Override
	public void applyFuserPipeToEntities(String pipeAdaptorName, String serviceName) {
		createPipeRule(pipeAdaptorName, "fuser", serviceName, entityrule);

	}

	@Override
	public void applyFuserPipeToLocations(String pipeAdaptorName, String serviceName) {
		createPipeRule(pipeAdaptorName, "fuser", serviceName, locationrule);
	}

	/**
	 * Produces configureInfrastructure XML: frequency first, then each tasked property in the
	 * map's key order, then state fixed to on. With adaptorName "lab", sensorType "infra" and
	 * sensorId 3, the inner element opens as infrastructure type='lab.infra' id='3'.
	 */
	@Override
	public synchronized String getCurrentConfiguration() {
		String xmlRetaskString = "<" + "configureInfrastructure" + ">" + "<" + "infrastructure"
				+ " type='" + adaptorName + "." + sensorType + "' id='" + sensorId + "'>" + "<property name='"
				+ "frequency" + "'>" + frequency + "</property>";

		if (taskedProperties != null) {
			Set<String> set = taskedProperties.keySet();
			for (String string : set) {
				xmlRetaskString = xmlRetaskString + "<property name='" + string + "'>" + taskedProperties.get(string)
						+ "</property>";
			}
		}

		xmlRetaskString = xmlRetaskString + "<property name='" + "state" + "'>on" + "</property>" + "</"
				+ "infrastructure" + ">" + "</" + "configureInfrastructure" + ">";
		System.out.println("network is returning configuration: " + xmlRetaskString);
		return xmlRetaskString;
	}
}
