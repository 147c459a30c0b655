/*
 * Reacts to discovery notifications through the retasking service. When a sensor adaptor announces
 * itself as NEW, it asks that adaptor to create a twitter entity sensor. When a new twitter entity
 * sensor node is reported, it sends that node's adaptor a configuration that tasks the node with a
 * keyword. Both handlers build an XML string, look up the discovery with the same argument and
 * send a retask message addressed to an adaptor. All other callbacks do nothing, and no
 * credentials are supplied.
 */
package application;

import ie.garlabex.sixth.core.RetaskingMsg;
import ie.garlabex.sixth.core.SIXTH;
import ie.garlabex.sixth.core.adaptor.AdaptorInformation;
import ie.garlabex.sixth.core.discovery.IDiscovery;
import ie.garlabex.sixth.core.discovery.IRetaskingService;
import ie.garlabex.sixth.core.receiver.IAdaptorReceiver;
import ie.garlabex.sixth.core.receiver.IDataReceiver;
import ie.garlabex.sixth.core.receiver.IEventReceiver;
import ie.garlabex.sixth.core.receiver.INodeReceiver;
import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.NodeDescription;
import ie.garlabex.sixth.core.sensor.SensorDescription;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

public class MyDiscoveryReceiver implements IEventReceiver, INodeReceiver, IAdaptorReceiver, IDataReceiver{

	@Override
	public void receive(ISensorData data) {
		
	}

	@Override
	public String getCredentials() {
		// Callers asking this receiver for credentials always get null.
		return null;
	}

	@Override
	public void unregister() {
		
	}

	/**
	 * Acts only when the adaptor type matches SENSOR_ADAPTOR in any letter case and the message is
	 * exactly NEW. Every other adaptor notification is ignored.
	 */
	@Override
	public void receive(AdaptorInformation info, String message) {
		//ask each new sensor adaptor to create a twitter entity sensor
		if(info.getAdaptorType().equalsIgnoreCase("SENSOR_ADAPTOR") && message.equals("NEW")){
			// The request names only the network and sensor type; no id or properties are given.
			String xmlString = "<CreateSensor>"
					+ "<NetworkType>twitter</NetworkType>"
					+ "<SensorType>entity</SensorType>"
					+ "</CreateSensor>";
			// This handler and the node handler both fetch the discovery with the literal "pass".
			IDiscovery discovery = SIXTH.getDiscoveryHandler().getDiscovery("pass");
			IRetaskingService adaptorRetasker =  discovery.getRetaskingService();
			RetaskingMsg msg = RetaskingMsg.retask(xmlString);
			// Attaches the announcing adaptor's information so the retask message is addressed to
			// that adaptor.
			msg.setAdaptor(info);
			adaptorRetasker.retask(msg);
		}
		
	}

	@Override
	public void receive(NodeDescription description, String message) {
		
		
		
	}

	@Override
	public void receive(ISensorNode node, String description) {
		//configure each new twitter entity sensor to track a keyword
		if(description.equals("NEW") && node.getSensorType().equals("entity") && node.getNetwork().equals("twitter")){
        	// The node's id goes into the sensor element as is. The properties set a frequency of
        	// 1, the keyword ebola and the state on.
        	String xmlString = "<configureSensor>"
        			+ "<sensor type='twitter.entity' id='" + node.getID() + "'>"
        			+ "<property name='frequency'>1</property>"
        			+ "<property name='keyword'>ebola</property>"
        			+ "<property name='state'>on</property>"
        			+ "</sensor>"
        			+ "</configureSensor>";
        	// Here the adaptor is reached through the node itself, because this callback receives
        	// no adaptor information.
        	AdaptorInformation adpatorInfo =  node.getAdaptor().getInfo();
        	IDiscovery discovery = SIXTH.getDiscoveryHandler().getDiscovery("pass");
        	IRetaskingService adaptorRetasker =  discovery.getRetaskingService();
        	RetaskingMsg msg = RetaskingMsg.retask(xmlString);
        	msg.setAdaptor(adpatorInfo);
        	adaptorRetasker.retask(msg);
        }
		
		
	}

	@Override
	public void receive(ISensor sensor, String description) {
		
		
		
	}

	@Override
	public void receive(SensorDescription description, String message) {
		
		
		
	}

	@Override
	public void receive(String message) {
		
		
		
	}
	
}
