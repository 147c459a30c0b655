package ie.garlabex.sixth.core;

import ie.garlabex.sixth.core.databroker.CoreDataBroker;
import ie.garlabex.sixth.core.databroker.IDataBroker;
import ie.garlabex.sixth.core.discovery.Discovery;
import ie.garlabex.sixth.core.discovery.IDiscovery;
import ie.garlabex.sixth.core.discovery.IDiscoveryHandler;
import ie.garlabex.sixth.core.discovery.ProxyDiscovery;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/***
 * SIXTH may be thought of as the root of the sense making framework, through
 * this class it is possible to find all SIXTH services on the system.
 * SIXTH is also used to store framework wide globals and constants.
 *
 */
public final class SIXTH {
    /***
     * Enumeration holding the types of rights in SIXTH
     *
     */
    public enum RIGHT {

        /***
                 * Right to access data
                 */
        ACCESS_DATA,

        /***
         * Right to access sensor descriptions
         */
        ACCESS_DESCRIPTIONS,

        /***
         * Right to access connected sensors
         */
        ACCESS_SENSORS,

        /***
         * Right to use adaptors
         */
        ACCESS_ADAPTOR
    };

    /**
     * Not instantiable; the class holds only static members.
     */
    private SIXTH() {
    }

    /**
     * One shared instance. Callers reach it only through a ProxyDiscovery wrapper that carries
     * their credential.
     */
    private static IDiscovery discovery = new Discovery();

    // ADD NEW MODALITIES HERE-----------------
    public static final String TEMPERATURE = "Temperature";
    public static final String HUMIDITY = "Humidity";
    public static final String LIGHT = "Light";
    public static final String ACCELERATION_X = "X-Axis_Acceleration";
    public static final String ACCELERATION_Y = "Y-Axis_Acceleration";
    public static final String ACCELERATION_Z = "Z-Axis_Acceleration";
    public static final String ACCELERATION_ALL = "All_Acceleration";
    public static final String ACCELERATION_ABS = "Absolute_Acceleration";
    public static final String NOTIFICATION = "sixth.notification";

    public static final String GPS_DATA = "GPS_DATA";

    // -----------------------------------------
    // The timeout threshold
    public static long TIMEOUT_THRESHOLD = 10000;

    /**
     * The credential of the built-in account that the core's own receivers and adaptors present:
     * the setting sixth.pass, "pass" when it is not set.
     */
    public static final String PASS = System.getProperty("sixth.pass", "pass");
    public static final String ADAPTOR_NEW = "New Adaptor";
    public static final String ADAPTOR_UNREGISTERING = "unregistering";

    // Modality Map -----------------------------
    // A hashmap mapping a type of sensor modalility to an integer ID
    public static HashMap<String, Integer> modalitiesMap = new HashMap<>();

    static {
        // IDs run from 0 to 7 in this order. NOTIFICATION and GPS_DATA have no entry, so a lookup
        // for either returns null.
        modalitiesMap.put(TEMPERATURE, 0);
        modalitiesMap.put(HUMIDITY, 1);
        modalitiesMap.put(LIGHT, 2);
        modalitiesMap.put(ACCELERATION_X, 3);
        modalitiesMap.put(ACCELERATION_Y, 4);
        modalitiesMap.put(ACCELERATION_Z, 5);
        modalitiesMap.put(ACCELERATION_ALL, 6);
        modalitiesMap.put(ACCELERATION_ABS, 7);
    }

    /**
     * Filled in by the static block below. Keys are lowercase, and lookups are case-sensitive.
     */
    public static Map<String, Integer> messageTypeMap = null;

    static {
        messageTypeMap = new HashMap<>();
        messageTypeMap.put("reply", 0);
        messageTypeMap.put("periodic", 1);
        messageTypeMap.put("frequency", 2);
        messageTypeMap.put("request", 3);
        // Add more as necessary
    }

    // END--------------------------------------

    /***
     * Locates a SIXTH service within the OSGi registry
     *
     * @param cls
     *            The service class to query
     * @param context
     *            The execution context
     * @param <T>
     *            The service type to return
     * @return A populated list of service references
     */
    public static <T> List<T> get(Class<T> cls, BundleContext context) {
        List<T> refs = new Vector<>();
        Collection<ServiceReference<T>> sr = null;
        try {
            // A null filter matches every service registered under this class name.
            sr = context.getServiceReferences(cls, null);
        } catch (Exception e) {
            // A failure is only printed and an empty list is returned, so callers see the same
            // result as when no service exists.
            e.printStackTrace();
        }

        if (sr == null) {
            return refs;
        }
        for (ServiceReference<T> s : sr) {
            // Each getService call counts as a use of that service by this bundle. If the service
            // was unregistered in the meantime, null is added.
            refs.add(context.getService(s));
        }

        return refs;
    }

    /***
     * Returns a discovery service interface
     *
     * @return A reference to the discovery service
     */
    public static IDiscoveryHandler getDiscoveryHandler() {
        // Creates a new handler on every call. Every IDiscovery it returns wraps the same shared
        // instance.
        return new IDiscoveryHandler() {

            @Override
            public IDiscovery getDiscovery(String cred) {
                return new ProxyDiscovery(discovery, cred);
            }
        };
    }

    /***
     * Returns the data broker associated with the bundle context passed in
     *
     * @param context
     *            The bundle context
     * @return The data broker within the specified context
     */
    public static IDataBroker getDataBroker(BundleContext context) {
        // The lookup is by the concrete CoreDataBroker class, so a broker registered only under
        // IDataBroker is not found.
        List<CoreDataBroker> brokers = get(CoreDataBroker.class, context);
        // Throws IndexOutOfBoundsException when no broker is registered. When there are several,
        // only the first is used.
        return brokers.get(0);
    }

}
