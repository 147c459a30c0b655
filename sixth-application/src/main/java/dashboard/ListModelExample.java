/*
 * Shows a plain scrolling list of strings. Any code can append to it through the static addData,
 * which writes to the model of the most recently built panel.
 */
package dashboard;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ListModelExample extends JPanel {
   JList list;
   /**
    * Static and set only by the constructor, so addData fails with a NullPointerException until a
    * panel exists.
    */
   static DefaultListModel model;

   int counter = 15;

   public ListModelExample() {
      setLayout(new BorderLayout());
      model = new DefaultListModel();

      list = new JList(model);
      JScrollPane pane = new JScrollPane(list);

      add(pane);
   }

   /**
    * Appends at the end, so the oldest entry stays first.
    */
   public static void addData(String data){
	   // add a data item to the default list model
	   model.addElement(data);

   }

   public static void main(String[] s) {
      final JFrame frame = new JFrame("List Model Example");
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setContentPane(new ListModelExample());
      frame.setSize(260,200);
      frame.setVisible(true);
   }
}
