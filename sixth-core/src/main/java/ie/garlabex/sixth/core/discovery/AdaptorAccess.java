/*
 * Answers adaptor lookups by walking every node in the discovery's node map on each call. From
 * each node it collects the sensor adaptors, service factories or pipe adaptors into a new list.
 * The named forms keep only adaptors whose info name equals the given string exactly, case
 * included. The plain forms keep them all. Results are grouped by node, in the map's iteration
 * order. Nothing is cached, so each call shows the nodes as they are at that moment.
 */
package ie.garlabex.sixth.core.discovery;

import ie.garlabex.sixth.core.adaptor.ISensorAdaptor;
import ie.garlabex.sixth.core.service.IPipeAdaptor;
import ie.garlabex.sixth.core.service.IServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class AdaptorAccess implements IAdaptorAccess {

	private IDiscovery discovery;
	
	public AdaptorAccess(IDiscovery discovery) {
		this.discovery = discovery;
	}
	
	@Override
	public List<ISensorAdaptor> getSensorAdaptors(String name) {
		
		List<ISensorAdaptor> list = new ArrayList<ISensorAdaptor>();
		
		for (ISIXTHNode node: discovery.getSIXTHNodes().values()) {
			for (ISensorAdaptor adaptor: node.getSensorAdaptors()) {
				// Several nodes can hold adaptors with the same name, so this can return more than
				// one. No match gives an empty list, not null.
				if (adaptor.getInfo().getName().equals(name)) {
					list.add(adaptor);
				}
			}
		}
		
		return list;
		
	}

	@Override
	public List<IServiceFactory> getServiceAdaptors(String name) {
		
		List<IServiceFactory> list = new ArrayList<IServiceFactory>();
		
		for (ISIXTHNode node: discovery.getSIXTHNodes().values()) {
			for (IServiceFactory adaptor: node.getServiceFactories()) {
				if (adaptor.getInfo().getName().equals(name)) {
					list.add(adaptor);
				}
			}
		}
		
		return list;
		
		
	}

	@Override
	public List<ISensorAdaptor> getSensorAdaptors() {
		
		List<ISensorAdaptor> list = new ArrayList<ISensorAdaptor>();
		
		for (ISIXTHNode node: discovery.getSIXTHNodes().values()) {
			list.addAll(node.getSensorAdaptors());
		}
		
		return list;
		
	}

	@Override
	public List<IServiceFactory> getServiceAdaptors() {
		
		List<IServiceFactory> list = new ArrayList<IServiceFactory>();
		
		for (ISIXTHNode node: discovery.getSIXTHNodes().values()) {
			list.addAll(node.getServiceFactories());
		}
		
		return list;
	}

	@Override
	public List<IPipeAdaptor> getPipeAdaptors() {

		List<IPipeAdaptor> list = new ArrayList<IPipeAdaptor>();
		
		for (ISIXTHNode node: discovery.getSIXTHNodes().values()) {
			list.addAll(node.getPipeAdaptors());
		}
		
		return list;

	}

	@Override
	public List<IPipeAdaptor> getPipeAdaptors(String name) {
		
		List<IPipeAdaptor> list = new ArrayList<IPipeAdaptor>();
		
		for (ISIXTHNode node: discovery.getSIXTHNodes().values()) {
			for (IPipeAdaptor adaptor: node.getPipeAdaptors()) {
				if (adaptor.getInfo().getName().equals(name)) {
					list.add(adaptor);
				}
			}
		}
		
		return list;
		
		
	}


}
