/*
 * Builds a panel for picking a sensor (network type, sensor type, invariant value) and for tagging
 * data items. Incoming strings go to a list on the right, newest first. Picking a list item and
 * pressing "Tag Data" wraps that item and the text in the tag field into a new entry at the top of
 * the same list. The list's selection listener and the tag button share the selected index through
 * synchronized accessors.
 */
package dashboard;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class DynamicSensorDataListModel extends JPanel
 {
    private static final long serialVersionUID = 1L;

	JList list;
	DefaultListModel model;
	int counter = 15;
	/**
	 * Index of the chosen list item, or -1 when nothing is chosen. The list listener writes it and
	 * the tag button reads it.
	 */
	private int selected = -1;
	

	GridLayout experimentLayout = new GridLayout(0,2);
	
	JComboBox networkTypeBox;
	JComboBox sensorTypeBox;
	/**
	 * Static, so it is shared by every instance: each constructor's initBoxes replaces it, and
	 * execTask always uses the table of the most recently built panel.
	 */
	static JTable dataTable;
	JTextField invariantBox;
	private String[] networkTypes = {"twitter","worldweather"};
	private String[] sensorTypes = {"entity","location","user"};
	
	// tagging notes features
	final DefaultComboBoxModel modalitymodel = new DefaultComboBoxModel();
	JComboBox modalityListBox = new JComboBox(modalitymodel);

    private TableModel tableModel;
/**
 * Replaces the modality choices with the map's keys, in the map's iteration order; the values are
 * ignored. An empty map leaves the box empty.
 */
private synchronized void setModel(Map<String,String> values){
		modalitymodel.removeAllElements();
		for(String m : values.keySet()){
			modalitymodel.addElement(m);
		}

	}
	
	/**
	 * Must run before the constructor adds these controls to its panels, since they are still null
	 * until this creates them.
	 */
	private synchronized void initBoxes(){
		this.networkTypeBox = new JComboBox(networkTypes);
		this.sensorTypeBox = new JComboBox(sensorTypes);
		this.invariantBox = new JTextField();
		
		// init the datatable stuff
		tableModel = new DefaultTableModel();
		dataTable = new JTable(tableModel);

	}

	private synchronized void setSelected (int index){
		this.selected = index;
	}
	
	private synchronized int getSelected (){
		return this.selected;
	}
	
	public DynamicSensorDataListModel() {
		setLayout(new BorderLayout());
		initBoxes();
		
		JButton applyButton = new JButton("Start Sensor");
		JButton tagButton = new JButton("Tag Data");
		JPanel userTagControls = new JPanel();
		userTagControls.setLayout(new GridLayout(3,2));
		userTagControls.add(new Label("modality to tag:"));
		userTagControls.add(new Label(" "));
		userTagControls.add(modalityListBox);
		userTagControls.add(tagButton);
		
		JPanel configControls = new JPanel();
		configControls.setLayout(new GridLayout(2,4));	
		configControls.add(new Label("network type:"));
		configControls.add(new Label("sensor type:"));
		configControls.add(new Label("invariant value:"));
		configControls.add(new Label(" "));
		
		configControls.add(networkTypeBox);
		configControls.add(sensorTypeBox);
		configControls.add(invariantBox);
		configControls.add(applyButton);
		
		
		model = new DefaultListModel();

		list = new JList(model);
		// The scroll pane shows dataTable. The list, at the right, holds the data to tag and the
		// tagged data.
		JScrollPane pane = new JScrollPane(dataTable);
		
		
		final JTextField tagField = new JTextField("Enter your data tag here                                      ");
		tagField.setEditable(true);
		userTagControls.add(tagField);
		

		// we want to listen to changes in which data item is selected
		list.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent event){
				// Skips the interim events while a selection is still changing, so only the final
				// index is stored; getSelectedIndex gives -1 when the selection is cleared.
				if(!event.getValueIsAdjusting()){
					JList source = (JList) event.getSource();
					setSelected(source.getSelectedIndex());
				}
			}
		});

		tagButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// check if there is a list item selected
				if(getSelected()!=-1){
					String selectedData = (String)model.getElementAt(getSelected());
					// For example, the item "rain" tagged "wet" becomes
					// "<originalData>rain</originalData><userTag>wet</userTag>" and is inserted at
					// the top of the list.
					addData("<originalData>"+selectedData+"</originalData><userTag>"+tagField.getText()+"</userTag>");
				}
			}
		});



		add(configControls, BorderLayout.NORTH);
		add(pane, BorderLayout.CENTER);
		add(userTagControls, BorderLayout.SOUTH);
		add(new JScrollPane(list), BorderLayout.EAST);

	}

	public synchronized void addData(String dataString){
		// Inserting at index 0 keeps the newest entry first.
		model.add(0,dataString);
	}
	/**
	 * Hands the shared static table to a Swingwork and starts it with execute.
	 */
	private static void execTask(){
		// launch time series - just for data at the moment

		Swingwork mainWorker = new Swingwork(dataTable);
		mainWorker.execute();
	}

	//Set up the UI and show it.
	public static void main(String[] s) {
		final JFrame frame = new JFrame("List Model Example");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setContentPane(new DynamicSensorDataListModel());
		frame.setSize(260,200);
		frame.setVisible(true);
		
	}

}
