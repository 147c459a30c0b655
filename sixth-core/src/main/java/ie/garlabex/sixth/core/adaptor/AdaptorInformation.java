/*
 * Holds serializable details about an adaptor: its name, its category, its network address,
 * whether it is local, a free-form state and a spec string. Local instances take the host's
 * address when built, while remote ones are given an address. Identity rests on the name alone.
 */
package ie.garlabex.sixth.core.adaptor;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A class detailing information about an adaptor. It is
 * basically a holder for information about the adaptor
 * and it being registered that can be molded into a string
 *
 */
public class AdaptorInformation implements Serializable{

	public static final String SENSOR_ADAPTOR = "SENSOR_ADAPTOR";
	public static final String SERVICE_FACTORY = "SERVICE_ADAPTOR";
	public static final String PIPE_ADAPTOR = "PIPE_ADAPTOR";

	private static final long serialVersionUID = -6837425531432598426L;
	private InetAddress address;
	private String adaptorName;
	private String adaptorType;
	private boolean local = true;
	private String state = ""; // change / new / ON / OFF
	private String spec;


	/**
	 * The first argument becomes the name and the second the category that getAdaptorType returns.
	 * If the local host cannot be resolved, the trace is printed and the address stays null.
	 */
	public AdaptorInformation(String type, String adaptorCategory) {
		this.adaptorName = type;
		this.adaptorType = adaptorCategory;
		try {

			setAddress(InetAddress.getLocalHost());


		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the information as remote and leaves the category unset.
	 */
	public AdaptorInformation(InetAddress ip, String name) {
		this.adaptorName = name;
		this.address = ip;
		local = false;	
	}

	/**
	 * Copies every field, so the copy equals the original and has the same hash.
	 */
	public AdaptorInformation(AdaptorInformation info) {
		this.adaptorName = info.getName();
		this.address = info.getAddress();
		this.adaptorType = info.getAdaptorType();
		this.local = info.isLocal();
		this.state = info.getState();
		this.spec = info.getSpec();
	}

	/**
	 * @param address the address to set
	 */
	public void setAddress(InetAddress address) {
		this.address = address;
	}

	/**
	 * @return the address
	 */
	public InetAddress getAddress() {
		return address;
	}

	public String getName() {
		return this.adaptorName;
	}

	/**
	 * Joins name and category with a space and upper-cases the result, e.g. name "demo" with
	 * SENSOR_ADAPTOR gives "DEMO SENSOR_ADAPTOR".
	 */
	public String toString(){
		return (this.adaptorName + " " + this.adaptorType).toUpperCase();
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getAdaptorType() {
		return adaptorType;
	}

	public void setAdaptorType(String adaptorType) {
		this.adaptorType = adaptorType;
	}

	/**
	 * @return the local
	 */
	public boolean isLocal() {
		return local;
	}

	/**
	 * Equality, like hashCode, looks only at the name, so two entries with the same name but
	 * different addresses count as one in sets and maps.
	 */
	@Override
	public boolean equals(Object object) {
		if (object instanceof AdaptorInformation ){
			AdaptorInformation information = (AdaptorInformation) object;
			return adaptorName.equals(information.adaptorName);
		}else{
			return false;
		}
	}

	@Override
	public int hashCode() {
		return adaptorName.hashCode();
	}


}
