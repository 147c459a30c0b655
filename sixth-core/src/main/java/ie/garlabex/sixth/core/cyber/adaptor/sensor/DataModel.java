package ie.garlabex.sixth.core.cyber.adaptor.sensor;

import java.io.Serializable;

/**
 * The data model of a cyber adaptor: the dotted keys of its value map that hold the entity
 * text, the location name, the latitude and the longitude of a reading.
 */
public class DataModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String entityPath;
	private String locationNamePath;
	private String latitudePath;
	private String longitudePath;

	public DataModel(String entityPath, String locationNamePath, String latitudePath, String longitudePath) {
		this.entityPath = entityPath;
		this.locationNamePath = locationNamePath;
		this.latitudePath = latitudePath;
		this.longitudePath = longitudePath;
	}

	public String getEntityPath() {
		return entityPath;
	}

	public String getLocationNamePath() {
		return locationNamePath;
	}
}
