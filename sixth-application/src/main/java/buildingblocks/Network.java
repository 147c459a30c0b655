/*
 * Describes a network sensor. Its generate methods request user, entity or location sensors
 * through task, and its apply methods add fuser pipe rules to taskedProperties. start sends the
 * XML from getCurrentConfiguration to the network's adaptor once the network has been tasked and
 * is ready.
 */
package buildingblocks;

import ie.garlabex.sixth.core.utils.Property;

import java.util.Set;

public class Network extends Sensor {
	private boolean generateUsers = false, generateEntities = false, generateLocations = false;
	/**
	 * These rule names are the prefixes of pipe property keys and are what Infrastructure's rule
	 * dispatchers compare against.
	 */
	protected String userrule = "user", entityrule = "entity", locationrule = "location";

	protected Network(String adaptorname, String sensortype) {
		super(adaptorname, sensortype);
	}

	/**
	 * Tasks the property with "on" and then records the request in a private flag; Infrastructure
	 * overrides these three methods without setting the flags.
	 */
	public void generateUsers() {
		task("generateusersensors", "on");
		generateUsers = true;

	}

	public void generateEntities() {
		task("generateentitysensors", "on");
		generateEntities = true;
	}

	public void generateLocations() {
		task("generatelocationsensors", "on");
		generateLocations = true;

	}

	/**
	 * Both sensorTasked and sensorReady must hold; otherwise, or if the send fails, the process
	 * exits with status 0.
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
	 * Same layout as Infrastructure's, with configureNetwork and network elements: frequency, the
	 * tasked properties in key order, then state set to on.
	 */
	@Override
	public synchronized String getCurrentConfiguration() {
		String xmlRetaskString = "<" + "configureNetwork" + ">" + "<" + "network" + " type='"
				+ adaptorName + "." + sensorType + "' id='" + sensorId + "'>" + "<property name='"
				+ "frequency" + "'>" + frequency + "</property>";

		if (taskedProperties != null) {
			Set<String> set = taskedProperties.keySet();
			for (String string : set) {
				xmlRetaskString = xmlRetaskString + "<property name='" + string + "'>" + taskedProperties.get(string)
						+ "</property>";
			}
		}

		xmlRetaskString = xmlRetaskString + "<property name='" + "state" + "'>on" + "</property>" + "</"
				+ "network" + ">" + "</" + "configureNetwork" + ">";
		System.out.println("network is returning configuration: " + xmlRetaskString);
		return xmlRetaskString;
	}

	/**
	 * For example, applyFuserPipeToEntities("pipes", "avg") stores key "entitypipe" with
	 * "pipes.fuser.avg", replacing any earlier entity pipe.
	 */
	private void createPipeRule(String pipeAdaptorName, String pipeType, String serviceName, String rule) {
		taskedProperties.put(rule + "pipe", pipeAdaptorName + "." + pipeType + "." + serviceName);
	}

	public void applyFuserPipeToUsers(String pipeAdaptorName, String serviceName) {
		createPipeRule(pipeAdaptorName, "fuser", serviceName, userrule);
	}

	public void applyFuserPipeToEntities(String pipeAdaptorName, String serviceName) {
		createPipeRule(pipeAdaptorName, "fuser", serviceName, entityrule);

	}

	public void applyFuserPipeToLocations(String pipeAdaptorName, String serviceName) {
		createPipeRule(pipeAdaptorName, "fuser", serviceName, locationrule);
	}
}
