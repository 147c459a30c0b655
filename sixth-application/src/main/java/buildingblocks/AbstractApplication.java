/*
 * Serves as the base for applications that ask the discovery layer for sensors, networks,
 * infrastructures and pipes and then receive their data. Each create method first queues the new
 * object under its adaptor or type name, then sends an XML creation message through
 * DiscoveryReceiver and attaches the specification it returns. When IDs are reported back,
 * setSensorID, setPipeID and receive take the oldest queued object for that name and bind it to
 * the ID. They record it in static maps shared by every instance. receive then looks the reading's
 * ID up and passes the bound Sensor, or null, to the subclass's respondToData, feeding the
 * optional Dashboard explorer first.
 */
package buildingblocks;

import dashboard.Dashboard;

import ie.garlabex.sixth.core.Frequency;
import ie.garlabex.sixth.core.application.IApplication;
import ie.garlabex.sixth.core.receiver.IDataReceiver;
import ie.garlabex.sixth.core.sensor.NodeDescription;
import ie.garlabex.sixth.core.sensor.data.ISensorData;
import ie.garlabex.sixth.core.utils.Property;
import ie.garlabex.sixth.core.utils.SensorSpecification;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public abstract class AbstractApplication implements IApplication, IDataReceiver {

    /**
     * Its level is set to OFF in the static block below, so the info calls in createSensor print
     * nothing unless the level is raised again elsewhere.
     */
    private static final Logger logger = Logger.getLogger(AbstractApplication.class.getName());
    /*
     * A registration is a tuple made up of a unique reference and a
     * properties (propertyname,value) dictionary.
     */
    private ServiceRegistration registration;
    /*
     * A context represents an OSGI execution context
     */
    private BundleContext context;
    /**
     * Per-instance cache from sensed modality to map-marker colour, filled lazily by
     * generateUniqueColour so each modality keeps one colour for this instance.
     */
    private Map<String, Color> modalityColourMap;
    /**
     * Static, so one explorer window is shared by every application instance in the class loader.
     */
    private static Dashboard demo;
    /**
     * Set only by launchDataExplorer; while false, receive does not touch the Dashboard.
     */
    private boolean dataExplorer = false;

    /**
     * Objects created but not yet given an ID, in creation order per name. Sensors are keyed by
     * adaptor name, while networks and infrastructures go into this same map keyed by their type
     * string.
     */
    private static Map<String, Queue<Sensor>> sensorQueueMap = new HashMap<String, Queue<Sensor>>();
    /**
     * Pending pipes per adaptor name; drained both by setPipeID and by "pipe created"
     * notifications in receive, whichever comes first for each pipe.
     */
    private static Map<String, Queue<Pipe>> pipeQueueMap = new HashMap<String, Queue<Pipe>>();
    private static Map<String, Queue<Network>> networkQueueMap = new HashMap<String, Queue<Network>>();

    /**
     * Objects that have been bound to an ID; receive uses sensorMap to find the Sensor handed to
     * respondToData, and pipeMap is filled only by setPipeID.
     */
    private static Map<Integer, Sensor> sensorMap = new HashMap<Integer, Sensor>();
    private static Map<Integer, Pipe> pipeMap = new HashMap<Integer, Pipe>();
    private static Map<Integer, Network> networkMap = new HashMap<Integer, Network>();

    /**
     * Membership lists from a network or infrastructure ID to the IDs of its member sensors, never
     * holding the group's own ID and never holding a duplicate.
     */
    private static Map<Integer, List<Integer>> networkSensorsMap = new HashMap<Integer, List<Integer>>();
    private static Map<Integer, List<Integer>> infrastructureSensorsMap = new HashMap<Integer, List<Integer>>();

    static {
        // Runs once when the class loads, before any instance exists.
        logger.setLevel(Level.OFF);
    }

    /**
     * Does nothing in this class; a subclass may override it.
     */
    protected void launchEvaluationInterface() {

    }

    protected void updateEvaluationInterface() {

    }

    /**
     * Returns null here, as do the two aggregator variants below, so callers get no Pipe unless a
     * subclass overrides them.
     */
    protected Pipe createEntityPipe(String adaptorName, String pipeType, String modality) {
        return null;
    }

    protected Pipe createUserAggregatorPipe(String adaptorName, String fuseBy) {
        return null;
    }

    protected Pipe createEntityAggregatorPipe(String adaptorName, String fuseBy) {
        return null;
    }

    protected void updateLocationViews(ISensorData data) {

    }

    protected void updateSummaryViews(ISensorData data) {

    }

    /*
     * Constructor to be called from subclass instances. Implementation of the
     * setup method should be provided in subclasses of this abstract class.
     *
     * Calls the setup() method in the relevant subclass.
     *
     * - registers the new service.
     *
     * - stores its context.
     */
    public AbstractApplication(BundleContext context) {
        /*
         * Register this class as a (SIXTH) service so that it can receive
         * incoming sensor data. It will be registered with the
         * following name in OSGI: ie.garlabex.sixth.core.receiver.IDataReceiver
         */
        this.registration = context.registerService(new String[]{IDataReceiver.class.getName()}, this, null);
        // The context is kept after registration; unregister does not use the stored registration.
        this.context = context;
        // Initialised before setup() is called below. setup() runs inside this constructor, before
        // any subclass constructor body or field initialisers, so an override must not rely on
        // subclass state.
        modalityColourMap = new HashMap<String, Color>();
        /*
         * execute SIXTH-specific setup behaviours (e.g. submit task requests)
         */
        setup();
    }

    /*
     * Method to be implemented by each SIXTH application class that extends
     * this abstract class.
     */
    protected abstract void setup();

    /*
     * Incoming sensor data should be picked up using this method.
     */
    public abstract void respondToData(Sensor sensor, ISensorData data);

    /**
     * The three public infrastructure factories differ only in the service type passed on
     * ("entity", "location" or "user"); each then tasks the new object's invariant, e.g.
     * createUserFocusedInfrastructure(t, i) calls createInfrastructure(t, "user") then
     * task("invariant", i).
     */
    public static Infrastructure createEntityFocusedInfrastructure(String infrastructureType, String invariant) {
        Infrastructure infrastructure = createInfrastructure(infrastructureType, "entity");
        infrastructure.task("invariant", invariant);
        return infrastructure;
    }

    public static Infrastructure createLocationFocusedInfrastructure(String infrastructureType, String invariant) {
        Infrastructure infrastructure = createInfrastructure(infrastructureType, "location");
        infrastructure.task("invariant", invariant);
        return infrastructure;
    }

    public static Infrastructure createUserFocusedInfrastructure(String infrastructureType, String invariant) {
        Infrastructure infrastructure = createInfrastructure(infrastructureType, "user");
        infrastructure.task("invariant", invariant);
        return infrastructure;
    }

    /**
     * Queues the object before sending the message so that when the discovery layer reports an ID,
     * setSensorID finds it under the same key. For sensorType "X" and serviceType "entity" the
     * message is
     * <createInfrastructure><networkType>X</networkType><SensorType>entity</SensorType></createInfrastructure>.
     */
    private static Infrastructure createInfrastructure(String sensorType, String serviceType) {
        Infrastructure infrastructure = new Infrastructure(sensorType, serviceType);
        addSensorToQueue(sensorType, infrastructure);
        /*
         * send the retasking message:
         */
        String xmlCreateString = "<createInfrastructure><networkType>" + sensorType + "</networkType><SensorType>"
                + serviceType + "</SensorType></createInfrastructure>";
        SensorSpecification sensorSpec = DiscoveryReceiver.createSensor(xmlCreateString, sensorType, serviceType);
        /*
         * now add the task requirements
         */
        Property property1 = new Property("generateentitysensors", "String", "");
        Property property2 = new Property("generatelocationsensors", "String", "");
        Property property3 = new Property("generateusersensors", "String", "");
        Property property4 = new Property("invariant", "String", "");
        Property property5 = new Property("state", "boolean", "");
        Property property6 = new Property("generateentitiesfromentities", "String", "");
        Property property7 = new Property("generateentitiesfromlocations", "String", "");
        Property property8 = new Property("generateentitiesfromusers", "String", "");
        Property property9 = new Property("generatelocationsfromentities", "String", "");
        Property property10 = new Property("generatelocationsfromlocations", "String", "");
        Property property11 = new Property("generatelocationsfromusers", "String", "");
        Property property12 = new Property("generateusersfromentities", "String", "");
        Property property13 = new Property("generateusersfromlocations", "String", "");
        Property property14 = new Property("generateusersfromusers", "String", "");
        Property property15 = new Property("userpipe", "String", "");
        Property property16 = new Property("locationpipe", "String", "");
        Property property17 = new Property("entitypipe", "String", "");
        Property property18 = new Property("pipe", "String", "");
        sensorSpec.add(property1);
        sensorSpec.add(property2);
        sensorSpec.add(property3);
        sensorSpec.add(property4);
        sensorSpec.add(property5);
        sensorSpec.add(property6);
        sensorSpec.add(property7);
        sensorSpec.add(property8);
        sensorSpec.add(property9);
        sensorSpec.add(property10);
        sensorSpec.add(property11);
        sensorSpec.add(property12);
        sensorSpec.add(property13);
        sensorSpec.add(property14);
        sensorSpec.add(property15);
        sensorSpec.add(property16);
        sensorSpec.add(property17);
        sensorSpec.add(property18);
        // The object keeps the specification returned by DiscoveryReceiver with the properties
        // above appended.
        infrastructure.setSpecification(sensorSpec);
        return infrastructure;
    }

    /**
     * Network factories mirror the infrastructure ones: same three service types, same invariant
     * tasking.
     */
    public static Network createEntityFocusedNetwork(String sensorType, String invariant) {
        Network myNetwork = createNetwork(sensorType, "entity");
        myNetwork.task("invariant", invariant);
        return myNetwork;
    }

    public static Network createLocationFocusedNetwork(String sensorType, String invariant) {
        Network myNetwork = createNetwork(sensorType, "location");
        myNetwork.task("invariant", invariant);
        return myNetwork;
    }

    public static Network createUserFocusedNetwork(String sensorType, String invariant) {
        Network myNetwork = createNetwork(sensorType, "user");
        myNetwork.task("invariant", invariant);
        return myNetwork;
    }

    /**
     * Same queue-then-message sequence as createInfrastructure, with a createNetwork message. The
     * spec gets only nine properties, and the three generate*sensors ones are typed boolean here
     * rather than String.
     */
    private static Network createNetwork(String sensorType, String serviceType) {
        Network network = new Network(sensorType, serviceType);
        addSensorToQueue(sensorType, network);
        /*
         * send the retasking message:
         */
        String xmlCreateString = "<createNetwork><networkType>" + sensorType + "</networkType><SensorType>"
                + serviceType + "</SensorType></createNetwork>";
        SensorSpecification sensorSpec = DiscoveryReceiver.createSensor(xmlCreateString, sensorType, serviceType);
        /*
         * now add the task requirements
         */
        Property property2 = new Property("generateentitysensors", "boolean", "");
        Property property3 = new Property("generatelocationsensors", "boolean", "");
        Property property4 = new Property("generateusersensors", "boolean", "");
        Property property5 = new Property("invariant", "String", "");
        Property property7 = new Property("state", "boolean", "");
        Property property15 = new Property("userpipe", "String", "");
        Property property16 = new Property("locationpipe", "String", "");
        Property property17 = new Property("entitypipe", "String", "");
        Property property18 = new Property("pipe", "String", "");

        sensorSpec.add(property2);
        sensorSpec.add(property3);
        sensorSpec.add(property4);
        sensorSpec.add(property5);
        sensorSpec.add(property7);
        sensorSpec.add(property15);
        sensorSpec.add(property16);
        sensorSpec.add(property17);
        sensorSpec.add(property18);
        network.setSpecification(sensorSpec);
        return network;
    }

    /**
     * Shorthands that fix the service type for createSensor.
     */
    public static Sensor createEntitySensor(String adaptorName) {
        return createSensor(adaptorName, "entity");
    }

    public static Sensor createLocationSensor(String adaptorName) {
        return createSensor(adaptorName, "location");
    }

    public static Sensor createUserSensor(String adaptorName) {
        return createSensor(adaptorName, "user");
    }

    /**
     * Public so subclasses can ask for any service type an adaptor supports. The sensor is queued
     * under adaptorName before the message, which is what later lets setSensorID bind the reported
     * ID to it.
     */
    public static Sensor createSensor(String adaptorName, String serviceType) {
        logger.info("trying to create sensor: " + adaptorName + "." + serviceType);
        Sensor sensor = new Sensor(adaptorName, serviceType);
        addSensorToQueue(adaptorName, sensor);
        /*
         * send the retasking message:
         */
        String xmlCreateString = "<createSensor><sensorType>" + adaptorName
                + "</sensorType><serviceType>" + serviceType
                + "</serviceType></createSensor>";
        logger.info("sending retasking message: " + xmlCreateString);
        SensorSpecification sensorSpec = DiscoveryReceiver.createSensor(xmlCreateString, adaptorName, serviceType);
        // A null specification means the adaptor did not create the requested type. The available
        // infrastructure is printed and the JVM ends via System.exit with status 0, so no caller
        // ever sees a sensor without a specification.
        if (sensorSpec == null) {
            System.err.println("could not create sensorType [ " + serviceType + " ]"
                    + " for adaptor [: " + adaptorName + " ]");
            System.err.println("Please check what sensor types this adaptor supports:");
            DiscoveryReceiver.printInfrastructure();

            System.exit(0);
        }
        logger.info("received sensor spec: " + sensorSpec);
        sensor.setSpecification(sensorSpec);
        return sensor;
    }

    /**
     * Binds sensorID as setSensorID does, then records group membership. networkID must parse as
     * an int, or NumberFormatException is thrown. Example: sensorID 7 with "7" stores sensorMap's
     * entry 7, cast to Network, into networkMap, and adds no membership. With "3", 7 is appended
     * to networkSensorsMap's list for 3.
     */
    protected static void setSensorNetworkID(String adaptorName, String sensorType, int sensorID, String networkID) {
        setSensorID(adaptorName, sensorType, sensorID);
        int networkIDint = Integer.parseInt(networkID);
        if (networkIDint == sensorID) {
            // the sensor is its own network
            if (!networkMap.containsKey(networkIDint)) {
                networkMap.put(networkIDint, (Network) sensorMap.get(networkIDint));
            }
        }
        addSensorToNetwork(sensorID, networkIDint);
    }

    /**
     * Same steps as setSensorNetworkID, but membership goes to infrastructureSensorsMap; a
     * self-reporting infrastructure is still recorded in networkMap, so that entry must be a
     * Network for the cast to succeed.
     */
    protected static void setSensorInfrastructureID(String adaptorName, String sensorType, int sensorID, String infrastructureID) {
        setSensorID(adaptorName, sensorType, sensorID);
        int infrastructureIDint = Integer.parseInt(infrastructureID);
        if (infrastructureIDint == sensorID) {
            // the sensor is its own network
            if (!networkMap.containsKey(infrastructureIDint)) {
                networkMap.put(infrastructureIDint, (Network) sensorMap.get(infrastructureIDint));
            }
        }
        addSensorToInfrastructure(sensorID, infrastructureIDint);
    }

    /**
     * Class-level synchronized like the other static mutators here. A self ID is skipped, a repeat
     * is ignored, and the list is created on first use, e.g. adding (5, 2) then (5, 2) again
     * leaves [5] under 2.
     */
    private static synchronized void addSensorToInfrastructure(int sensorID, int infrastructureID) {
        if (sensorID == infrastructureID) {
            return;
        }
        if (infrastructureSensorsMap.containsKey(infrastructureID)) {
            if (infrastructureSensorsMap.get(infrastructureID).contains(sensorID)) {
                return;
            }
            infrastructureSensorsMap.get(infrastructureID).add(sensorID);
        } else {
            List<Integer> sensorIDList = new ArrayList<Integer>();
            sensorIDList.add(sensorID);
            infrastructureSensorsMap.put(infrastructureID, sensorIDList);
        }

    }

    /**
     * Identical rules to addSensorToInfrastructure, applied to networkSensorsMap.
     */
    private static synchronized void addSensorToNetwork(int sensorID, int networkID) {
        if (sensorID == networkID) {
            return;
        }
        if (networkSensorsMap.containsKey(networkID)) {
            if (networkSensorsMap.get(networkID).contains(sensorID)) {
                return;
            }
            networkSensorsMap.get(networkID).add(sensorID);
        } else {
            List<Integer> sensorIDList = new ArrayList<Integer>();
            sensorIDList.add(sensorID);
            networkSensorsMap.put(networkID, sensorIDList);
        }

    }

    /**
     * Sensors are queued per adaptor name in creation order, so each reported ID is bound to the
     * oldest still-unbound sensor of that adaptor. IDs must therefore arrive in the same order the
     * sensors were created. An ID for an unknown adaptor, or one with an empty queue, is dropped
     * without notice, as is an ID already bound (a new modality of its node).
     */
    protected static void setSensorID(String adaptorName, String sensorType, int sensorID) {
        if (sensorQueueMap.containsKey(adaptorName) && !sensorMap.containsKey(sensorID)) {
            Queue<Sensor> q = sensorQueueMap.get(adaptorName);
            if (!q.isEmpty()) {
                Sensor sensor = sensorQueueMap.get(adaptorName).poll();
                sensor.setID(sensorID);
                // Once in sensorMap, readings with this ID reach respondToData with this Sensor
                // instead of null.
                sensorMap.put(sensorID, sensor);
            }
        }
    }

    /**
     * A fuser pipe is an ordinary pipe whose pipe type is the string "fuser".
     */
    public static Pipe createFuserPipe(String adaptorName, String modality) {
        return createPipe(adaptorName, "fuser", modality);
    }

    /**
     * Queues the pipe under adaptorName before sending the createPipe message, so the ID reported
     * back can be matched to it. modality must be non-null, as equalsIgnoreCase is called on it.
     * Two modalities get an extra task naming the input field, e.g. "sentiment" yields
     * task("modality", "twitter.text").
     */
    protected static Pipe createPipe(String adaptorName, String pipeType, String modality) {
        Pipe pipe = new Pipe(adaptorName, pipeType);
        addPipeToQueue(adaptorName, pipe);
        /*
         * send the retasking message:
         */
        String xmlCreateString = "<createPipe><serviceType>" + adaptorName + "</serviceType><pipeType>"
                + pipeType + "</pipeType>" + "<serviceName>" + modality + "</serviceName></createPipe>";
        SensorSpecification pipeSpec = DiscoveryReceiver.createPipe(xmlCreateString, adaptorName, pipeType, modality);
        pipe.setSpecification(pipeSpec);
        if (modality.equalsIgnoreCase("Twitter_KloutScore")) {
            pipe.task("modality", "twitter.user.screenName");
        }
        if (modality.equalsIgnoreCase("sentiment")) {
            pipe.task("modality", "twitter.text");
        }
        return pipe;
    }

    /**
     * Binds the oldest pending pipe for adaptorName to pipeID. Unlike setSensorID it does not
     * check pipeMap first, so a repeated pipeID polls another pending pipe and replaces the
     * earlier map entry.
     */
    protected static void setPipeID(String adaptorName, String pipeType, int pipeID) {
        if (pipeQueueMap.containsKey(adaptorName)) {
            Queue<Pipe> q = pipeQueueMap.get(adaptorName);
            if (!q.isEmpty()) {
                Pipe pipe = pipeQueueMap.get(adaptorName).poll();
                pipe.setID(pipeID);
                pipeMap.put(pipeID, pipe);
            }
        }
    }

    /*
     * This method is invoked by the SIXTH system when data from a sensor is
     * relayed to its destination.
     */
    @Override
    public void receive(ISensorData data) {
        // The explorer window is created by launchDataExplorer and is shared by all instances,
        // because demo is static.
        if (dataExplorer) {
            // Reached only when dataExplorer is set but demo is still null; this path creates the
            // window without calling setVisible.
            if (demo == null) {
                demo = new Dashboard("SIXTH Data Explorer", null);
            }
            addDataToExplorer(data);
        }
        int id = data.getID();
        String readingType = data.getReadingType();
        // The "pipe created" test calls equalsIgnoreCase on the literal, so a null notification
        // value compares false instead of throwing.
        String value = data.getValue("notification");
        String adaptorName = data.getNetwork();
        // A "New" reading whose notification is "pipe created" gives its ID to the next pending
        // pipe queued under the reporting network's name. Only the pipe's ID is set here; pipeMap
        // is filled only by setPipeID.
        if (readingType.equalsIgnoreCase("New") && "pipe created".equalsIgnoreCase(value)) {
            if (pipeQueueMap.containsKey(adaptorName)) {
                Pipe pipe = pipeQueueMap.get(adaptorName).poll();
                if (pipe != null) {
                    pipe.setID(id);
                }
            }
        }
        if (!networkMap.containsKey(id)) {
            Iterator<Integer> it = networkSensorsMap.keySet().iterator();
            while (it.hasNext()) {
                Integer networkID = it.next();
            }
        }

        // IDs never bound by setSensorID, including pipe and unknown IDs, reach respondToData with
        // a null sensor, so implementations must accept null.
        if (sensorMap.containsKey(id)) {
            Sensor sensor = sensorMap.get(id);
            respondToData(sensor, data);
        } else {
            respondToData(null, data);
        }

    }

    /**
     * Synchronized on the class so concurrent creations append to one queue instead of each
     * putting a fresh list. LinkedList keeps FIFO order, which setSensorID relies on to match IDs
     * to creation order.
     */
    private static synchronized void addSensorToQueue(String sensorType, Sensor sensor) {
        if (sensorQueueMap == null) {
            sensorQueueMap = new HashMap<String, Queue<Sensor>>();
        }
        if (!sensorQueueMap.containsKey(sensorType)) {
            Queue<Sensor> sensorQueue = new LinkedList<Sensor>();
            sensorQueue.add(sensor);
            sensorQueueMap.put(sensorType, sensorQueue);
        } else {
            sensorQueueMap.get(sensorType).add(sensor);
        }
    }

    /**
     * Same FIFO queueing as addSensorToQueue, keyed by adaptor name, for pipes.
     */
    private static synchronized void addPipeToQueue(String adaptorName, Pipe pipe) {
        if (pipeQueueMap == null) {
            pipeQueueMap = new HashMap<String, Queue<Pipe>>();
        }
        if (!pipeQueueMap.containsKey(adaptorName)) {
            Queue<Pipe> pipeQueue = new LinkedList<Pipe>();
            pipeQueue.add(pipe);
            pipeQueueMap.put(adaptorName, pipeQueue);
        } else {
            pipeQueueMap.get(adaptorName).add(pipe);
        }
    }

    /**
     * Delegates to DiscoveryReceiver, the same listing createSensor prints before exiting.
     */
    public static void printAvailableInfrastructure() {
        DiscoveryReceiver.printInfrastructure();
    }

    /**
     * Returns null for any node description.
     */
    @Override
    public Map<String, Frequency> getRequirements(NodeDescription desc) {
        return null;
    }

    /**
     * Returns null; no credentials are supplied by this class.
     */
    @Override
    public String getCredentials() {
        return null;
    }

    @Override
    public void unregister() {

    }

    /**
     * Expects demo to exist, which receive ensures before calling. Only readings with a non-empty
     * latitude value reach the Dashboard, as a coloured marker plus a text line. The text line
     * joins all values with ", " in the map's iteration order, leaving a trailing separator.
     */
    protected void addDataToExplorer(ISensorData data) {
        String latitudeString = "";
        String longitudeString = "";
        String networkType = data.getNetwork();
        String sensedModality = data.getSensedModality();
        Color markerColour;
        if (modalityColourMap.containsKey(sensedModality)) {
            markerColour = modalityColourMap.get(sensedModality);
        } else {
            markerColour = generateUniqueColour(sensedModality);
        }
        Map<String, String> dataMap = data.getValues();
        Set<String> modalitySet = dataMap.keySet();
        String valuesForPrinting = "";
        for (String modality : modalitySet) {
            valuesForPrinting += dataMap.get(modality) + ", ";
            // Exact "latitude" or "lat" in any case, or a case-sensitive suffix "latitude" or
            // ".lat". If several keys match, the last one iterated wins; e.g. keys
            // "gps.lat"="53.3" and "gps.lon"="-6.2" give a marker at (53.3, -6.2).
            if (modality.equalsIgnoreCase("latitude") || modality.equalsIgnoreCase("lat")
                    || modality.endsWith("latitude") || modality.endsWith(".lat")) {
                latitudeString = dataMap.get(modality);
            }
            if (modality.equalsIgnoreCase("longitude") || modality.equalsIgnoreCase("lon")
                    || modality.endsWith("longitude") || modality.endsWith(".lon")) {
                longitudeString = dataMap.get(modality);
            }
        }
        /*
         * Data with a location is added to the data explorer as a map marker
         * and as a string
         */
        if (!latitudeString.isEmpty()) {
            Double latitude;
            Double longitude;
            // Both strings must parse; a latitude found with no longitude key leaves longitude "",
            // which throws, so the whole reading is reported on stderr and stdout and skipped.
            try {
                latitude = Double.parseDouble(latitudeString);
                longitude = Double.parseDouble(longitudeString);
                demo.addExternalMapMarker(markerColour, latitude, longitude);
                String dataString = "received " + sensedModality + " data"
                        + " from network " + networkType
                        + " and sensor ID " + data.getID() + ": "
                        + valuesForPrinting;
                demo.addData(dataString);
            } catch (NumberFormatException e) {
                System.err.println(e);
                System.out.println("crapped out trying to parse latlong: " + latitudeString + "," + longitudeString);
            }
        } else {
            if (dataMap.containsKey("geoLocation")) {
                String geoCoordinate = dataMap.get("geoLocation");
                if (!geoCoordinate.isEmpty()) {

                }
            }
        }
    }

    protected void launchDataExplorer() {
        // The explorer is made before receive starts feeding it, and shown on the Swing event
        // thread.
        demo = new Dashboard("SIXTH Data Explorer", null);
        // Set after demo is assigned, so receive will use this window rather than create its own.
        dataExplorer = true;
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                demo.setVisible(true);
            }
        });
    }

    /**
     * Three independent floats in [0, 1) form the RGB components. The result is cached under the
     * modality, so later readings of that modality reuse it.
     */
    private Color generateUniqueColour(String sensedModality) {
        Random rand = new Random();
        float r = rand.nextFloat();
        float g = rand.nextFloat();
        float b = rand.nextFloat();
        Color randomColor = new Color(r, g, b);
        modalityColourMap.put(sensedModality, randomColor);
        return randomColor;
    }

    /**
     * Returns the shared static map itself, not a copy, so changes made through it affect the
     * lookups in receive.
     */
    protected synchronized Map<Integer, Sensor> getSensorMap() {
        return sensorMap;
    }

    /**
     * Prints the properties of every sensor bound so far, in the map's key order.
     */
    protected void printSensorMap() {
        Map<Integer, Sensor> localMap = getSensorMap();
        Iterator<Integer> it = localMap.keySet().iterator();
        while (it.hasNext()) {
            int sensorID = it.next();
            localMap.get(sensorID).printProperties();
        }
    }

    /**
     * Passes both strings straight to DiscoveryReceiver and returns its boolean unchanged.
     */
    protected static boolean sendRetask(String currentConfiguration, String configName) {
        return(DiscoveryReceiver.sendRetask(currentConfiguration, configName));
    }

}
