/*
 * Opens a window with a table whose rows come from a Swingwork task. init runs on the event
 * thread, starts the worker first and then shows the table with an empty shared model. When the
 * worker finishes it replaces that model, so rows appear only after a line is typed on standard
 * input.
 */
package widgets;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class TableRenderDemo {
    static JTable table = new JTable();
    static DefaultTableModel tableModel = new DefaultTableModel();

    public static void main(String[] args) throws Exception {

        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                init();

            }
        });
    }


    private static void init() {
        // The worker starts before the frame is built, but its model is applied only in done,
        // after the frame is showing.
        execTask();

        JFrame frame = new JFrame("Random Data Demo");
        // DISPOSE_ON_CLOSE closes only this window.
        frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        frame.setSize(600, 600);
        table.setModel(tableModel);
        JScrollPane scrollPane = new JScrollPane(table);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(table.getTableHeader(), BorderLayout.PAGE_START);
        panel.add(scrollPane, BorderLayout.CENTER);
        frame.add(panel);
        frame.setVisible(true);
    }

    private static void execTask() {
        Swingwork mainWorker = new Swingwork(table);
        mainWorker.execute();
    }

}
