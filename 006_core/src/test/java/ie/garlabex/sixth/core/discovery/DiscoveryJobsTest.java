package ie.garlabex.sixth.core.discovery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ie.garlabex.sixth.core.SIXTH;
import ie.garlabex.sixth.core.TestFramework;
import ie.garlabex.sixth.core.adaptor.ExampleAdaptor;

import org.junit.Test;

/**
 * Discovery and adaptor access through the core: adaptors registering with the local node, the
 * rights they grant, and what they and the node leave when they go.
 */
public class DiscoveryJobsTest {

	@Test
	public void onlyTheCoreCredentialSatisfiesAnAdaptor() throws Exception {
		ExampleAdaptor adaptor = new ExampleAdaptor(TestFramework.context(), "rights");
		assertTrue(adaptor.credentialsSatisfy(SIXTH.PASS));
		assertFalse(adaptor.credentialsSatisfy("guest"));
	}
}
