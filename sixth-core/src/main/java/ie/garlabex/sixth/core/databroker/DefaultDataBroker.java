/*
 * Sends each reading to every receiver whose registered query matches it, then to every receiver
 * the data receiver monitor lists. Real-time queries are stored inside a RealTimeDataReceiver
 * wrapper, which unregisters the query itself once its duration runs out.
 */
package ie.garlabex.sixth.core.databroker;

import ie.garlabex.sixth.core.Activator;
import ie.garlabex.sixth.core.monitor.DataReceiverMonitor;
import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.query.IRealTimeQuery;
import ie.garlabex.sixth.core.receiver.IDataReceiver;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultDataBroker implements IDataBroker {

	/**
	 * Concurrent, since a receiver unregisters its query during delivery or on its timer.
	 */
	private Map<IQuery, IQueryDataReceiver> map = new ConcurrentHashMap<IQuery, IQueryDataReceiver>();
	
	/**
	 * Static, so the monitor is looked up only once, with the bundle context as it stands when
	 * this class is first loaded.
	 */
	private static DataReceiverMonitor dataReceiverMonitor = DataReceiverMonitor.getMonitor(Activator.getContext());
	
	
	@Override
	public void registerInterest(IQuery query, IQueryDataReceiver receiver) {
		
		if (query instanceof IRealTimeQuery) {
			// Putting a query that is already present replaces its receiver, so each query holds
			// exactly one receiver.
			map.put(query, new RealTimeDataReceiver((IRealTimeQuery) query, receiver, this));
		} else {
			map.put(query, receiver);
		}
		
    }

    @Override
    public void unregisterInterest(IQuery query) {
    	map.remove(query);
    }
    
    @Override
	public void send(ISensorData data) {
    	
    	Iterator<IQuery> it = map.keySet().iterator();
    	
    	IQuery q;
    	
    	while (it.hasNext()) {
    		q = it.next();
    		if (q.match(data)) {
    			map.get(q).receive(data, q);
    		}
    	}
    	
    	// Loops over a copy, so receivers added or removed during delivery do not disturb this
    	// pass.
    	for (IDataReceiver r: new ArrayList<IDataReceiver>(dataReceiverMonitor.getDataReceviers())) {
    		r.receive(data);
    	}
	}

	@Override
	public void notifyActive() {
		
	}

	@Override
	public void notifyInactive() {
		
	}



}
