package widgets;

import buildingblocks.AbstractApplication;
import buildingblocks.Sensor;

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form that configures and starts a sensor: the adaptor's name, the sensor type and the invariant
 * value it is tasked with. Its readings go to the running applications.
 */
public class SIXTHConfigurationWidget extends JInternalFrame implements ActionListener {

    private String[] networkTypes = {"twitter", "worldweather", "shoothillriver"};
    private String[] sensorTypes = {"entity", "location", "user"};
    JComboBox networkTypeBox = new JComboBox(networkTypes);
    JComboBox sensorTypeBox = new JComboBox(sensorTypes);
    JTextField invariantBox = new JTextField();

    public SIXTHConfigurationWidget(String title) {
        super(title, true, true, true, true);
        JButton applyButton = new JButton("Start Sensor");
        applyButton.addActionListener(this);

        JPanel configControls = new JPanel(new GridLayout(2, 4));
        configControls.add(new Label("network type:"));
        configControls.add(new Label("sensor type:"));
        configControls.add(new Label("invariant value:"));
        configControls.add(new Label(" "));
        configControls.add(networkTypeBox);
        configControls.add(sensorTypeBox);
        configControls.add(invariantBox);
        configControls.add(applyButton);
        setContentPane(configControls);
        pack();
    }

    /**
     * Creates, tasks and starts the sensor configured in the form.
     */
    public void actionPerformed(ActionEvent e) {
        Sensor sensor = AbstractApplication.createSensor((String) networkTypeBox.getSelectedItem(),
                (String) sensorTypeBox.getSelectedItem());
        sensor.task(invariantBox.getText());
        sensor.start();
    }
}
