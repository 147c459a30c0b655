package dashboard;

import java.awt.Color;
import java.awt.Graphics;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * Map widget: the world in a plain latitude/longitude projection, drawn in Swing, with the
 * markers added through the static methods. The markers are shared by every map frame, so they
 * show on whichever frame is on the screen, and may be added from any thread.
 */
public class MapViewFrame extends JInternalFrame {

	private static final int MARKER_SIZE = 8;

	/** Every marker added so far, in order: shape ("circle", "rectangle", "triangle"), colour, lat, lon. */
	private static final List<Object[]> markers = new CopyOnWriteArrayList<Object[]>();

	/** Every map frame made, repainted whenever a marker is added. */
	private static final List<MapViewFrame> frames = new CopyOnWriteArrayList<MapViewFrame>();

	public MapViewFrame() {
		super("Map", true, false, true, true);
		setContentPane(new JPanel() {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				paintMap(g, getWidth(), getHeight());
			}
		});
		// Beside the 200 pixel wide list of a Dashboard; a split pane lays it out itself.
		setBounds(200, 0, 600, 400);
		frames.add(this);
	}

	/**
	 * Draws the graticule every 30 degrees, then the markers.
	 */
	private void paintMap(Graphics g, int width, int height) {
		g.setColor(new Color(220, 235, 250));
		g.fillRect(0, 0, width, height);
		g.setColor(Color.LIGHT_GRAY);
		for (int lon = -180; lon <= 180; lon += 30) {
			g.drawLine(x(lon, width), 0, x(lon, width), height);
		}
		for (int lat = -90; lat <= 90; lat += 30) {
			g.drawLine(0, y(lat, height), width, y(lat, height));
		}
		for (Object[] marker : markers) {
			int x = x((Double) marker[3], width) - MARKER_SIZE / 2;
			int y = y((Double) marker[2], height) - MARKER_SIZE / 2;
			g.setColor((Color) marker[1]);
			if (marker[0].equals("circle")) {
				g.fillOval(x, y, MARKER_SIZE, MARKER_SIZE);
			} else if (marker[0].equals("rectangle")) {
				g.fillRect(x, y, MARKER_SIZE, MARKER_SIZE);
			} else {
				g.fillPolygon(new int[] { x, x + MARKER_SIZE / 2, x + MARKER_SIZE },
						new int[] { y + MARKER_SIZE, y, y + MARKER_SIZE }, 3);
			}
		}
	}

	private static int x(double longitude, int width) {
		return (int) Math.round((longitude + 180) / 360 * width);
	}

	private static int y(double latitude, int height) {
		return (int) Math.round((90 - latitude) / 180 * height);
	}

	private static void addMarker(String shape, Color colour, Double latitude, Double longitude) {
		markers.add(new Object[] { shape, colour, latitude, longitude });
		for (MapViewFrame frame : frames) {
			frame.repaint();
		}
	}

	/**
	 * Draws a circle marker at the given position.
	 */
	public static void addExternalMapMarker(Color colour, Double latitude, Double longitude) {
		addMarker("circle", colour, latitude, longitude);
	}

	/**
	 * Draws a rectangle marker at the given position.
	 */
	public static void addExternalRectMapMarker(Color colour, Double latitude, Double longitude) {
		addMarker("rectangle", colour, latitude, longitude);
	}

	/**
	 * Draws a triangle marker at the given position.
	 */
	public static void addExternalTriangleMapMarker(Color colour, Double latitude, Double longitude) {
		addMarker("triangle", colour, latitude, longitude);
	}
}
