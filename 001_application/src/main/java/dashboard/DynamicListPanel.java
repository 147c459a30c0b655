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
		dataList = new JList(model);

		scrollpane = new JScrollPane (dataList);
		add(scrollpane,BorderLayout.CENTER);

		scrollpane.setVisible(true);

	}
	/**
	 * Each call starts its own thread. Two calls interleave 20 items over about ten seconds;
	 * synchronized covers only starting the thread.
	 */
	public synchronized void addData(String dataString){
		
		// adds ten placeholder items to the list model, one per second
		Thread updater = new Thread(){
			public void run(){
				for(int i =0; i<10; i++){
					System.out.println("data................");
					model.addElement("data..............");
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// An interrupt ends this thread before it has added all ten items.
						throw new RuntimeException(e);
					}
				}
			}
		};
	
		updater.start();

	}




}
