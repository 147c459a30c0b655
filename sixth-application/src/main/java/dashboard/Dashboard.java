package dashboard;

import buildingblocks.DiscoveryReceiver;

import ie.garlabex.sixth.core.adaptor.AdaptorInformation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import widgets.SIXTHConfigurationWidget;

/**
 * General dashboard Main widget
 * 
 */
public class Dashboard extends JFrame implements ActionListener {

	JDesktopPane desktop; // contains internal frames
	JScrollPane scrollPane;
	private DynamicListPanel list; // component to add items to as necessary
	/**
	 * Static, so every Dashboard reassigns the same field to its newest map frame.
	 */
	private static MapViewFrame map;
	private DiscoveryReceiver discovery;
	private Map<String,AdaptorInformation> pipes;
	private Map<String,AdaptorInformation> sensors;
	private Map<String,SIXTHConfigurationWidget> configurationWidgets;


	public Dashboard(String dashboardTitle, DiscoveryReceiver discovery){
		super(dashboardTitle);
		this.discovery = discovery;
		configurationWidgets = new HashMap<String,SIXTHConfigurationWidget>();

		// On a 1920x1080 screen the frame sits at (50,50) with a size of 1820x980.
		int inset = 50;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds(inset,inset,screenSize.width - inset*2, screenSize.height - inset*2);

		//first of all add a list to our desktop 
		list = new DynamicListPanel(); 
		// JDesktopPane has no layout manager, so children are invisible without explicit bounds.
		list.setBounds(0, 0, 200, 1200); // xpos, ypos, width, height
		list.setVisible(true);
		

		desktop = new ScrollDesktop();
		desktop = new JDesktopPane();
		DesktopScrollPane scrollpane = new DesktopScrollPane(desktop);
		
		//add the panel with the list in the top whenever the frame is first started up
		desktop.add(list);
		
		map = new MapViewFrame();
		addWidget(map);
        
		setContentPane(scrollpane);
		setJMenuBar(createMenuBar());
		
		desktop.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
	}

	protected JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu("Document");
		menu.setMnemonic(KeyEvent.VK_D);
		menuBar.add(menu);
		
		JMenuItem menuItem = new JMenuItem("New");
		menuItem.setMnemonic(KeyEvent.VK_N);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.ALT_MASK));
		menuItem.setActionCommand("new");
		menuItem.addActionListener(this);
		menu.add(menuItem);
		
		menuItem = new JMenuItem("Quit");
		menuItem.setMnemonic(KeyEvent.VK_Q);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.ALT_MASK));
		menuItem.setActionCommand("quit");
		menuItem.addActionListener(this);
		menu.add(menuItem);
	
		return menuBar;
	}
	
	//React to menu selections.
	public void actionPerformed(ActionEvent e) {
		// Every command other than "new" quits.
		if ("new".equals(e.getActionCommand())) { //new window
			SIXTHConfigurationWidget widget = new SIXTHConfigurationWidget("");
			widget.setVisible(true);
			desktop.add(widget);
			try {
				widget.setSelected(true);
			} catch (PropertyVetoException e1) {}
		} else { //quit
			quit();
		}
	}
	
	
	
	public void addWidget(JInternalFrame widget){
		widget.setVisible(true);
		// An Integer constraint sets the layer. Layer 20 sits above the default layer 0 used for
		// the list and for frames from the menu.
		desktop.add(widget, new Integer(20));
		try {
			widget.setSelected(true);
		} catch (PropertyVetoException e) {}
	}
	
	

	//Quit the application.
	protected void quit() {
		System.exit(0);
	}

	/**
	 * Create the GUI and show it.  For thread safety,
	 * this method should be invoked from the
	 * event dispatch thread.
	 */
	public static void createAndShowGUI() {
		//Make sure we have nice window decorations.
		JFrame.setDefaultLookAndFeelDecorated(true);

		//Create and set up the window.
		Dashboard frame = new Dashboard("my awesome dashboard", null);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);


		//Display the window.
		frame.setVisible(true);
		

	}

	public static void main(String[] args) {
		
		final Dashboard demo = new Dashboard("",null);
		//Schedule a job for the event dispatch thread:
		//creating and showing this application's GUI.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});
		
				// some test code for adding map markers again and again... 
				for(int i = 0; i<1000;i++){
					try {
		                    demo.addExternalMapMarker(Color.RED, 51.601142, 0.218069);
		                    Thread.sleep(1000);
	                    } catch (InterruptedException e1) {
		                    e1.printStackTrace();
	                    }
				}
	}

	/**
	 * add some data to the list
	 * @param string
	 */
    public void addData(String string) {
	    list.addData(string);
    }
    
    /**
     * MapViewFrame.addExternalMapMarker is static, so which Dashboard instance calls it does not
     * matter here.
     */
    public void addExternalMapMarker(Color markerColour, Double latitude, Double longitude){
    	System.out.println("about to add map marker: "+latitude+","+longitude);
    	MapViewFrame.addExternalMapMarker(markerColour, latitude, longitude);
    }
    
    
    	}
