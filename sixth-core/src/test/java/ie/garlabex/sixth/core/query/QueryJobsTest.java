/*
 * Tests queries through the core. Readings enter through ExampleAdaptor.addData on one adaptor
 * created once for the class. They are read back through discovery's data access and node
 * discovery, or pushed to a receiver registered with the data broker. Tests that read data back
 * use their own modality names, so readings left in the shared adaptor by other tests do not
 * match. received is a Vector made fresh for each test instance, so threads can add to it, and it
 * is compared with an expected list after the reads.
 */
package ie.garlabex.sixth.core.query;

import static org.junit.Assert.assertEquals;

import ie.garlabex.sixth.core.SIXTH;
import ie.garlabex.sixth.core.TestFramework;
import ie.garlabex.sixth.core.adaptor.ExampleAdaptor;
import ie.garlabex.sixth.core.databroker.CoreDataBroker;
import ie.garlabex.sixth.core.databroker.DefaultDataBroker;
import ie.garlabex.sixth.core.databroker.IDataBroker;
import ie.garlabex.sixth.core.databroker.IQueryDataReceiver;
import ie.garlabex.sixth.core.notification.INotifiable;
import ie.garlabex.sixth.core.notification.INotifier;
import ie.garlabex.sixth.core.notification.NotificationFactory;
import ie.garlabex.sixth.core.sensor.data.ISensorData;
import ie.garlabex.sixth.core.sensor.data.SensorData;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.felix.framework.FrameworkFactory;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * The query jobs through the core: readings enter through an adaptor registered with discovery,
 * as adaptors add them in the program.
 */
public class QueryJobsTest {

	private static BundleContext context;
	private static ExampleAdaptor adaptor;
	private final List<Object> received = new Vector<Object>();

	@BeforeClass
	public static void start() throws Exception {
		context = TestFramework.context();
		adaptor = new ExampleAdaptor(context, "querytest");
	}

	private static void read(String modality, String value) {
		// Every reading has source querytest, id 1 and type number; only the modality and the
		// value vary.
		adaptor.addData(new SensorData("querytest", 1, modality, value, "number"));
	}

	private final IQueryDataReceiver receiver = new IQueryDataReceiver() {
		public void receive(ISensorData data, IQuery q) {
			received.add(data.getValue());
		}

		public void receive(String notification, IQuery q) {
			received.add(notification);
		}
	};

	@Test
	public void getAllDataReturnsTheMatchingReadings() throws Exception {
		// an adaptor stream names its readings sensorType:value
		read("entity:qtemp", "3");
		read("entity:qtemp", "7");
		read("qhum", "9");
		List<ISensorData> data = SIXTH.getDiscoveryHandler().getDiscovery(SIXTH.PASS).getDataAccess()
				.getAllData("SELECT entity:qtemp WHERE entity:qtemp > 5");
		assertEquals(1, data.size());
		assertEquals("7", data.get(0).getValue());
	}

	@Test
	public void getNodesOfAQueryWithoutWhere() throws Exception {
		read("qnode", "1");
		// A query without WHERE still finds the one node that gave a qnode reading.
		assertEquals(1, SIXTH.getDiscoveryHandler().getDiscovery(SIXTH.PASS).getNodeDiscovery()
				.getNodes(QueryFactory.getInstance("SELECT qnode")).size());
	}

	@Test(expected = MalformedQueryException.class)
	public void malformedQueryIsRefused() throws Exception {
		// A SELECT with no modality and a comparison with no right-hand value are refused with
		// MalformedQueryException.
		SIXTH.getDiscoveryHandler().getDiscovery(SIXTH.PASS).getDataAccess().getAllData("SELECT WHERE qtemp >");
	}

	@Test(expected = MalformedQueryException.class)
	public void queryTheLexerCannotReadIsRefused() throws Exception {
		// The query lexer does not accept *, and the refusal surfaces as the same exception.
		SIXTH.getDiscoveryHandler().getDiscovery(SIXTH.PASS).getDataAccess().getAllData("SELECT *");
	}

	@Test
	public void registerInterestStopsAfterNValues() throws Exception {
		// FOR 2 VALUES counts only matching readings. qother is skipped and 1 and 3 are delivered;
		// 4 arrives after the count is reached and is not delivered.
		SIXTH.getDataBroker(context).registerInterest(QueryFactory.getInstance("SELECT qlevel FOR 2 VALUES"), receiver);
		read("qlevel", "1");
		read("qother", "2");
		read("qlevel", "3");
		read("qlevel", "4");
		assertEquals(List.of("1", "3"), received);
	}

	@Test
	public void queryOfNValuesLeavesNoTimerBehind() throws Exception {
		// a timer's thread joins the group of the thread that makes it
		IQuery query = QueryFactory.getInstance("SELECT qgust FOR 2 VALUES");
		// Running registerInterest on a thread in a new group means any thread it starts is
		// counted by group.activeCount.
		ThreadGroup group = new ThreadGroup("query");
		Thread register = new Thread(group, () -> SIXTH.getDataBroker(context).registerInterest(query, receiver));
		register.start();
		register.join();
		SIXTH.getDataBroker(context).unregisterInterest(query);
		// Waits up to about two seconds, 20 times 100 ms, for such threads to finish after
		// unregisterInterest.
		for (int i = 0; i < 20 && group.activeCount() > 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(0, group.activeCount());
	}

	@Test
	public void coreBrokerHandsToABrokerAlreadyRegistered() throws Exception {
		// A separate Felix framework with its own temporary storage directory gives this test a
		// bundle context apart from the shared one.
		Framework framework = new FrameworkFactory().newFramework(
				Map.of(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString()));
		framework.start();
		try {
			IDataBroker registered = new DefaultDataBroker();
			framework.getBundleContext().registerService(IDataBroker.class, registered, null);
			IQuery query = QueryFactory.getInstance("SELECT qrain");
			registered.registerInterest(query, receiver);
			// CoreDataBroker is built on the framework's context, and its send is expected to
			// reach the DefaultDataBroker already registered there, which passes the qrain reading
			// on to receiver.
			new CoreDataBroker(framework.getBundleContext()).send(new SensorData("querytest", 1, "qrain", "5", "number"));
			assertEquals(List.of("5"), received);
		} finally {
			// Stopping the framework in finally shuts it down even when the assertion fails.
			framework.stop();
		}
	}

	@Test
	public void registerInterestStopsAfterTSeconds() throws Exception {
		// Under FOR 1 SECONDS, the first reading arrives within the second and is delivered, while
		// the one sent after 1.5 seconds is not.
		SIXTH.getDataBroker(context).registerInterest(QueryFactory.getInstance("SELECT qflow FOR 1 SECONDS"), receiver);
		read("qflow", "1");
		Thread.sleep(1500);
		read("qflow", "2");
		assertEquals(List.of("1"), received);
	}

	@Test
	public void notifierForwardsMatchesThenCompletes() throws Exception {
		// Only qwind readings over 1 pass: 0.5 fails, and 2 and 3 fill the two values and are
		// forwarded. Complete follows them, and 4 is not forwarded.
		INotifier notifier = NotificationFactory.getNotifier(QueryFactory.getInstance("SELECT qwind WHERE qwind > 1 FOR 2 VALUES"),
				new INotifiable() {
					public void receive(ISensorData data, IQuery query) {
						receiver.receive(data, query);
					}

					public void receive(List<ISensorData> data, IQuery query) {
					}

					public void receive(String message, IQuery query) {
						receiver.receive(message, query);
					}

					public List<INotifier> getNotifiers() {
						return null;
					}
				}, context);
		read("qwind", "0.5");
		read("qwind", "2");
		read("qwind", "3");
		read("qwind", "4");
		assertEquals(List.of("2", "3", "Complete"), received);
	}
}
