/*
 * Shows a scrollable list of strings that grows as addData appends each string to the model behind
 * the centred list.
 */
package dashboard;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DynamicListPanel extends JPanel {
	private JList dataList;
	private JLabel label;
	private JScrollPane scrollpane;
	private DefaultListModel model;


	public DynamicListPanel(){
		setLayout(new BorderLayout());
		dataList = new JList ();
		model = new DefaultListModel();
		// The list must be built on model, as only a list backed by it shows what addData adds.
		dataList = new JList(model);

		scrollpane = new JScrollPane (dataList);
		add(scrollpane,BorderLayout.CENTER);

		scrollpane.setVisible(true);

	}
	/**
	 * Adds the given item to the end of the list.
	 */
	public synchronized void addData(String dataString){
		model.addElement(dataString);
	}




}
