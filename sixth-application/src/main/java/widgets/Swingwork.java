/*
 * Waits on a background thread for one line from standard input and splits it on tabs into table
 * rows. It returns a DefaultTableModel whose columns are sensor, values, arrival time, status and
 * a derived boolean. done runs on the event thread and swaps that model into the table.
 */
package widgets;

import java.util.Scanner;
import java.util.concurrent.ExecutionException;

import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

class Swingwork extends SwingWorker<TableModel, TableModel> {

    Scanner sc = new Scanner(System.in);
    Object[][] data= null;
    private final JTable table;
    int i,r;
    String p;

    public Swingwork(JTable table) {
        this.table = table;
    }

    @Override
    protected TableModel doInBackground() throws Exception {
        System.out.println("Write message here: ");

        String message = sc.nextLine();
        System.out.println("Message is: "+ message);
        Object[] col = {"Sensor", "Values", "Arrival_Time", "Status", ""};


        // Typing exactly ITS EMPTY leaves data null, so no rows are parsed.
        if(!message.equals("ITS EMPTY")) {

            String[] parts = message.split("\t");
            // Four fields make one row and leftover fields are dropped: nine fields give two rows
            // and ignore the ninth.
            data= new Object[parts.length/4][5];
            for(i=0, r= 0; r<data.length; r++) {
                data[r][0] = parts[i++];
                data[r][1] = parts[i++];
                data[r][2] = parts[i++];
                data[r][3] = parts[i++];

                p= (String) data[r][3];
                // Boolean.parseBoolean gives true only for the text true in any case; every other
                // status gives false.
                data[r][4] = Boolean.parseBoolean(p);
                System.out.println(data[r][4]);
            }


        }

        DefaultTableModel tableModel = new DefaultTableModel(  data, col);
        tableModel.setDataVector(data, col);
        return tableModel;
    }

    @Override
    protected void done() {
        try {
            // If doInBackground threw, get raises ExecutionException, which is only printed here,
            // and setModel is never reached.
            TableModel model = get();
            table.setModel(model);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }
}
