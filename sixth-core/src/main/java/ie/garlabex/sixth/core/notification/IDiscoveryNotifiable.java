/*
 * Callback that receives a discovered node, either as a NodeDescription or as an ISensorNode,
 * together with a category string and the related query.
 */
package ie.garlabex.sixth.core.notification;

import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.sensor.ISensorNode;
import ie.garlabex.sixth.core.sensor.NodeDescription;

public interface IDiscoveryNotifiable {

	public void receive(NodeDescription nd, String category, IQuery query);

	public void receive(ISensorNode sensor, String category, IQuery query);

}
