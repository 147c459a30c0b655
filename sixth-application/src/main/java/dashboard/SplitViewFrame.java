/*
 * Shows a list panel beside a map view in one window, and offers static methods that send markers
 * to the map and strings to the list. setup first creates the list and the map, then builds a
 * frame on the event thread. That frame's initComponents puts both into a split pane and centers
 * the window. The static add methods only forward to static methods of the map and list classes,
 * so they need no frame instance.
 */
package dashboard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class SplitViewFrame extends JFrame{
	
	private JSplitPane jSplitPane1;
	protected ListModelExample panel;

	protected MapViewFrame map;
	
	/**
	 * The panel parameter hides the field of the same name, so the left side shows whatever the
	 * caller passes in.
	 */
	public void initComponents(JInternalFrame widget, JPanel panel) {

		jSplitPane1 = new javax.swing.JSplitPane();

		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setMinimumSize(new java.awt.Dimension(300, 300));
		getContentPane().setLayout(new GridBagLayout());

		// The divider starts 200 pixels from the left, so the list begins that wide. The 10-pixel
		// minimum widths below let the user drag the divider almost to either edge.
		jSplitPane1.setDividerLocation(200);

		panel.setMinimumSize(new Dimension(10, 200));
		jSplitPane1.setLeftComponent(panel);
	
		widget.setMinimumSize(new Dimension(10, 200));
		jSplitPane1.setRightComponent(widget);
		
		panel.setVisible(true);
		widget.setVisible(true);
		
		// Fill BOTH with weights of 1.0 makes the split pane take all extra space when the window
		// is resized.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(jSplitPane1, gridBagConstraints);

		// Centers a 410 by 329 window; on a 1920 by 1080 screen its corner lands at (755, 375).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width - 410) / 2, (screenSize.height - 329) / 2, 410, 329);
		
	}
	
	public static void addLocationDataCircle(Color colour, Double latitude, Double longitude) {
		MapViewFrame.addExternalMapMarker(colour, latitude, longitude);
	}
	
	public static void addLocationDataRectangle(Color colour, Double latitude, Double longitude) {
		MapViewFrame.addExternalRectMapMarker(colour, latitude, longitude);
	}
	
	public static void addLocationDataTriangle(Color colour, Double latitude, Double longitude) {
		MapViewFrame.addExternalTriangleMapMarker(colour, latitude, longitude);
	}
	
	public static void addListData(String dataString) {
		ListModelExample.addData(dataString);
	}
    
    public void setup() {
		// The list is made at once, so that data added before the window shows is kept.
		//ListModel
		panel = new ListModelExample();
		
		//MapViewFrame
		map = new MapViewFrame();
		// The frame is built and shown on the event dispatch thread, after the list and map
		// already exist.
		EventQueue.invokeLater(new Runnable() {
		
			@Override
			public void run() {
	    		//Split View
	    		SplitViewFrame frame = new SplitViewFrame();
	    		frame.initComponents(map, panel);
	    		frame.setVisible(true);
			}
		});
	}
	
	public static void main(String[] args) {
		SplitViewFrame test = new SplitViewFrame();
		test.setup();
	}
    
}
