/*
 * Exercises discovery in the core against the bundle context from TestFramework. Creating an
 * adaptor makes it visible on the local node, and unregister removes it from the node's lookups
 * and its adaptor list. An unregistered SIXTHNode no longer appears among the IAdaptorReceiver
 * services. The tests also check that SIXTH.PASS satisfies an adaptor's credentials while another
 * string does not, that a copied AdaptorInformation is found in a hash set, and that a
 * RetentionPolicyManager thread ends when interrupted.
 */
package ie.garlabex.sixth.core.discovery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ie.garlabex.sixth.core.DataRetensionPolicy;
import ie.garlabex.sixth.core.SIXTH;
import ie.garlabex.sixth.core.TestFramework;
import ie.garlabex.sixth.core.adaptor.AdaptorInformation;
import ie.garlabex.sixth.core.adaptor.ExampleAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.ParseSensorProperties;
import ie.garlabex.sixth.core.receiver.IAdaptorReceiver;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Discovery and adaptor access through the core: adaptors registering with the local node, the
 * rights they grant, and what they and the node leave when they go.
 */
public class DiscoveryJobsTest {

	@Test
	public void adaptorsThatUnregisterLeaveTheNode() throws Exception {
		BundleContext context = TestFramework.context();
		ISIXTHNode node = SIXTH.getDiscoveryHandler().getDiscovery(SIXTH.PASS).getLocalNode();
		ExampleAdaptor sensors = new ExampleAdaptor(context, "leaving");
		// The test only constructs this pipe adaptor and unregisters it, so its abstract methods
		// are left empty or return null.
		AbstractPipeAdaptor pipes = new AbstractPipeAdaptor(context, "leavingpipes") {
			protected void configurePipe(int pipeId, ParseSensorProperties parser) {
			}

			protected void createPipe(String pipeName) {
			}

			public Map<String, String> getResource(String pipeType, String pipeName) {
				return null;
			}

			public String getSpecification() {
				return null;
			}

			public void attachNode(ISIXTHNode node) {
			}

			public ISIXTHNode getNode() {
				return null;
			}
		};
		// Construction alone is enough for both kinds of adaptor to be found on the local node by
		// name; no separate register call is made.
		assertTrue(node.getSensorAdaptor("leaving") == sensors && node.getPipeAdaptor("leavingpipes") == pipes);
		sensors.unregister();
		pipes.unregister();
		assertNull(node.getSensorAdaptor("leaving"));
		assertNull(node.getPipeAdaptor("leavingpipes"));
		// Both the named lookups and the full adaptor list must drop the two adaptors.
		assertFalse(node.getAdaptors().contains(sensors) || node.getAdaptors().contains(pipes));
	}

	@Test
	public void onlyTheCoreCredentialSatisfiesAnAdaptor() throws Exception {
		ExampleAdaptor adaptor = new ExampleAdaptor(TestFramework.context(), "rights");
		assertTrue(adaptor.credentialsSatisfy(SIXTH.PASS));
		assertFalse(adaptor.credentialsSatisfy("guest"));
	}

	@Test
	public void equalAdaptorInformationIsFoundInAHashSet() {
		AdaptorInformation info = new AdaptorInformation("river", AdaptorInformation.SENSOR_ADAPTOR);
		Set<AdaptorInformation> known = new HashSet<AdaptorInformation>();
		known.add(info);
		// The copy must be equal to the original and have the same hash code, or the HashSet
		// lookup misses it.
		assertTrue(known.contains(new AdaptorInformation(info)));
	}

	@Test
	public void anUnregisteredNodeHearsNoMoreAdaptorEvents() throws Exception {
		BundleContext context = TestFramework.context();
		SIXTHNode node = new SIXTHNode(SIXTH.getDiscoveryHandler().getDiscovery(SIXTH.PASS), "leavingnode");
		node.unregister();
		// The null filter lists every registered IAdaptorReceiver service, and the node must not
		// be any of them.
		for (ServiceReference<IAdaptorReceiver> reference : context.getServiceReferences(IAdaptorReceiver.class, null)) {
			assertFalse(context.getService(reference) == node);
		}
	}

	@Test
	public void retentionEndsWhenInterrupted() throws Exception {
		RetentionPolicyManager manager = new RetentionPolicyManager(new ExampleAdaptor(TestFramework.context(), "retained"),
				new DataRetensionPolicy(), 60000L);
		// After the interrupt, join waits at most 5000 ms, and isAlive being false shows the
		// thread ended within that time.
		manager.interrupt();
		manager.join(5000);
		assertFalse(manager.isAlive());
	}
}
