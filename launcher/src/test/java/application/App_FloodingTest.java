/*
 * Starts five adaptor activators and the application's activator on one framework context, then
 * polls three outputs until each shows the expected reading. The outputs are the observations at
 * the URL in sixth.cobweb.url, the lines of the lists in the visible split-view frames, and the
 * per-network row counts of the local MySQL database. Counts are taken before any activator
 * starts, so the final check looks for growth rather than totals. The assertions use the last
 * values the loop polled.
 */
package application;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import dashboard.SplitViewFrame;

import ie.garlabex.sixth.core.TestFramework;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.Test;
import org.osgi.framework.BundleContext;

import stubs.Stubs;

/**
 * The program's start as the application bundle's Activator runs it, with the adaptors made by
 * their Activators on the core of the test framework, and the stand-ins.
 */
public class App_FloodingTest {

	@Test
	public void floodingShowsStoresAndPostsReadings() throws Exception {
		HttpServer server = Stubs.start(0);
		Stubs.apply(server);
		// The four twitter4j OAuth properties are set before the twitter adaptor's Activator
		// starts.
		for (String key : new String[] { "consumerKey", "consumerSecret", "accessToken", "accessTokenSecret" }) {
			System.setProperty("twitter4j.oauth." + key, "stand-in");
		}
		// Taken before the activators start, so growth is measured against rows already in the
		// database.
		Map<String, Integer> rowsBefore = rows();
		BundleContext context = TestFramework.context();
		new ie.garlabex.sixth.adaptor.shoothillriver.Activator().start(context);
		new ie.garlabex.sixth.adaptor.worldweather.Activator().start(context);
		new ie.garlabex.sixth.adaptor.twitterv2.Activator().start(context);
		new ie.garlabex.sixth.service.adaptor.klout.Activator().start(context);
		new ie.garlabex.sixth.service.adaptor.alchemy.Activator().start(context);
		new ie.garlabex.cobweb.cobwebsocial.Activator().start(context);

		// each reading is listed, then stored, then (a tweet) posted; the weather comes last, after
		// the 60 seconds of its sensor's period
		String posted = "";
		String listed = "";
		Map<String, Integer> rowsAfter = rowsBefore;
		// Polls at most 240 times, 500 ms apart, for up to 120 s. rowsAfter starts equal to
		// rowsBefore, so the weather condition stays false until a new row appears, and the loop
		// ends early once all four conditions hold.
		for (int i = 0; i < 240 && !(posted.contains("Flooding in Aberystwyth") && listed.contains("Flood Warning: River Severn at Shrewsbury")
				&& listed.contains("weather location: ") && rowsAfter.get("worldweather") > rowsBefore.get("worldweather")); i++) {
			Thread.sleep(500);
			try (InputStream observations = new URL(System.getProperty("sixth.cobweb.url") + "/observations").openStream()) {
				posted = new String(observations.readAllBytes());
			}
			listed = list();
			rowsAfter = rows();
		}
		// The message shows both count maps; each of the three networks must have gained at least
		// one row.
		assertTrue(rowsBefore + " " + rowsAfter, rowsAfter.get("shoothillriver") > rowsBefore.get("shoothillriver")
				&& rowsAfter.get("worldweather") > rowsBefore.get("worldweather") && rowsAfter.get("twitter") > rowsBefore.get("twitter"));
		assertTrue(posted, posted.contains("\t52.4153\t-4.0829\tFlooding in Aberystwyth, the promenade is closed <again>\t"));
		assertTrue(listed, listed.contains("Flood Warning: River Severn at Shrewsbury"));
		assertTrue(listed, listed.contains("weather location: 52.71,-2.75: "));
		// the tweets carry the Klout score of their author and the sentiment of their text
		String tweet = listed.substring(listed.indexOf("twitter location: 52.4153,-4.0829: "));
		// list() ends every element with a newline, so one is always found here.
		tweet = tweet.substring(0, tweet.indexOf('\n'));
		assertTrue(tweet, tweet.contains("score=38.5") && tweet.contains("alchemy.docSentiment.type="));
	}

	/** The rows of the Cobweb database by network. */
	private static Map<String, Integer> rows() throws Exception {
		Map<String, Integer> rows = new HashMap<String, Integer>();
		try (Connection conn = DriverManager.getConnection("jdbc:mysql://localhost/SIXTH_Cobweb", "root", "")) {
			for (String network : new String[] { "shoothillriver", "worldweather", "twitter" }) {
				// count(*) yields exactly one row, so next() positions on it before getInt reads
				// column 1.
				ResultSet count = conn.createStatement().executeQuery(
						"select count(*) from data where networktype = '" + network + "'");
				count.next();
				rows.put(network, count.getInt(1));
			}
		}
		return rows;
	}

	/** The lines of the lists in the map view. */
	private static String list() {
		StringBuilder lines = new StringBuilder();
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof SplitViewFrame && frame.isShowing()) {
				list(frame, lines);
			}
		}
		return lines.toString();
	}

	private static void list(Container container, StringBuilder lines) {
		for (Component component : container.getComponents()) {
			// JList is checked before the Container branch because it is itself a Container; its
			// items come from the model, not from child components.
			if (component instanceof JList) {
				ListModel<?> model = ((JList<?>) component).getModel();
				for (int i = 0; i < model.getSize(); i++) {
					lines.append(model.getElementAt(i)).append('\n');
				}
			} else if (component instanceof Container) {
				// Recursion reaches lists nested in panels, split panes and scroll-pane viewports.
				list((Container) component, lines);
			}
		}
	}
}
