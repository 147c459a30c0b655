/*
 * Opens the Swing views through their mains or constructors and checks what they show by walking
 * the live component tree. frame polls the JVM's open frames by title, find collects components of
 * a type, and colourAt paints a map's content pane into an image and reads one pixel. The tests
 * run in one JVM, so windows are located by title rather than by reference.
 */
package dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import application.App;
import buildingblocks.AbstractApplication;
import ie.garlabex.sixth.core.TestFramework;
import ie.garlabex.sixth.core.sensor.data.SensorData;

import widgets.SIXTHConfigurationWidget;
import widgets.TableRenderDemo;

/**
 * The Swing views' mains open their windows (run under Xvfb).
 */
public class ViewsTest {

	/** The visible frame with this title, waited for. */
	static Frame frame(String title) throws InterruptedException {
		// Polls up to 100 times at 100 ms, giving a window about ten seconds to appear before the
		// test fails.
		for (int i = 0; i < 100; i++) {
			for (Frame frame : Frame.getFrames()) {
				// isShowing passes over frames that exist but are not on screen.
				if (frame.isShowing() && frame.getTitle().equals(title)) {
					return frame;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + title);
	}

	/** The components of a type inside a container. */
	static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth first: a component is added before its children are searched, so outer components
		// come first in the list.
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			// Every Swing component is a Container, so the search reaches all of them, including
			// the children of a component that matched.
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}

	/** The colour that a map frame paints at a position. */
	static Color colourAt(MapViewFrame map, double latitude, double longitude) throws Exception {
		final JComponent content = (JComponent) map.getContentPane();
		// The pane must already be laid out, as a BufferedImage needs a positive width and height.
		final BufferedImage image = new BufferedImage(content.getWidth(), content.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Painting on the Swing thread and waiting for it means the image is complete before a
		// pixel is read.
		SwingUtilities.invokeAndWait(() -> content.paint(image.getGraphics()));
		// Longitude -180 to 180 runs left to right and latitude 90 to -90 top to bottom; on a 360
		// by 180 pane, 53.0, -8.0 gives x = 172, y = 37.
		return new Color(image.getRGB((int) Math.round((longitude + 180) / 360 * image.getWidth()),
				(int) Math.round((90 - latitude) / 180 * image.getHeight())));
	}

	@Test
	public void viewsOpenAndShowTheirData() throws Exception {
		// data added at once, before the window is built on the Swing thread, is kept
		SplitViewFrame.main(new String[0]);
		SplitViewFrame.addListData("flood alert");
		SplitViewFrame.addLocationDataCircle(Color.RED, 53.0, -8.0);
		SplitViewFrame.addLocationDataRectangle(Color.ORANGE, -33.9, 151.2);
		SplitViewFrame.addLocationDataTriangle(Color.GREEN, 40.7, -74.0);
		// The split view's frame has an empty title.
		Frame split = frame("");
		assertEquals("flood alert", find(split, JList.class).get(0).getModel().getElementAt(0));
		MapViewFrame map = find(split, MapViewFrame.class).get(0);
		assertEquals(Color.RED, colourAt(map, 53.0, -8.0));
		assertEquals(Color.ORANGE, colourAt(map, -33.9, 151.2));
		assertEquals(Color.GREEN, colourAt(map, 40.7, -74.0));

		// Dashboard.main with its marker, and Document > New opening the configuration widget
		new Thread(() -> Dashboard.main(new String[0])).start();
		Frame dashboard = frame("my awesome dashboard");
		JMenuItem newItem = ((Dashboard) dashboard).getJMenuBar().getMenu(0).getItem(0);
		// invokeAndWait returns only after the menu action has run on the Swing thread, so the
		// count below sees the new widget.
		SwingUtilities.invokeAndWait(newItem::doClick);
		assertEquals(1, find(dashboard, SIXTHConfigurationWidget.class).size());
		assertEquals(Color.RED, colourAt(find(dashboard, MapViewFrame.class).get(0), 51.601142, 0.218069));

		ListModelExample.main(new String[0]);
		DynamicSensorDataListModel.main(new String[0]);
		// Both mains open a frame with this title, so exactly two showing frames must carry it.
		assertEquals(2, Arrays.stream(Frame.getFrames())
				.filter(f -> f.isShowing() && f.getTitle().equals("List Model Example")).count());

		// TableRenderDemo's worker reads its rows from standard input
		System.setIn(new ByteArrayInputStream("river\t3.2\t10:00\ttrue\n".getBytes()));
		TableRenderDemo.main(new String[0]);
		JTable table = find(frame("Random Data Demo"), JTable.class).get(0);
		// The worker fills the table in the background, so this waits up to about ten seconds for
		// the first row.
		for (int i = 0; i < 100 && table.getRowCount() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals("river", table.getValueAt(0, 0));
		assertTrue((Boolean) table.getValueAt(0, 4));
	}

	@Test
	public void dataExplorerListsReadings() throws Exception {
		// The initialiser of the anonymous subclass runs after the App constructor, so the
		// explorer is launched on a fully built application.
		AbstractApplication application = new App(TestFramework.context()) {
			{
				launchDataExplorer();
			}
		};
		Map<String, String> values = new HashMap<String, String>();
		// a reading with a latitude and no longitude is left off the map, and the next one is shown
		values.put("twitter.latitude", "53.3");
		application.receive(new SensorData("twitter", 4, "entity:flood", values, "periodic"));
		values.put("twitter.longitude", "-6.2");
		application.receive(new SensorData("twitter", 5, "entity:flood", values, "periodic"));
		Frame explorer = frame("SIXTH Data Explorer");
		String listed = (String) find(explorer, JList.class).get(0).getModel().getElementAt(0);
		// startsWith ignores whatever follows the sensor ID, and the entry itself is the failure
		// message.
		assertTrue(listed, listed.startsWith("received entity:flood data from network twitter and sensor ID 5"));
	}

	@Test
	public void tagDataTagsTheSelectedData() throws Exception {
		DynamicSensorDataListModel panel = new DynamicSensorDataListModel();
		panel.addData("river 3.2");
		// Selecting, typing and clicking happen together on the Swing thread, so the tag action
		// sees the selected row and the entered tag.
		SwingUtilities.invokeAndWait(() -> {
			find(panel, JList.class).get(0).setSelectedIndex(0);
			// The tag field is found by its prompt text, which is then replaced by the tag.
			find(panel, JTextField.class).stream().filter(f -> f.getText().startsWith("Enter your data tag")).findFirst().get().setText("high");
			find(panel, JButton.class).stream().filter(b -> b.getText().equals("Tag Data")).findFirst().get().doClick();
		});
		// The tagged entry takes the place of the original at index 0 and wraps both the original
		// text and the tag.
		assertEquals("<originalData>river 3.2</originalData><userTag>high</userTag>",
				find(panel, JList.class).get(0).getModel().getElementAt(0));
	}
}
