package ie.garlabex.sixth.core.service;

/**
 * Common base for every service: type, name, ID and name-value properties.
 */
public interface IService {

    /**
     * Returns the type of service this is
     * 
     * @return service type
     */
    public String getType();

    public String getName();

    public int getID();

    /**
     * Set properties of a service via name-value pairs.
     * 
     * @param name
     *            the name of a parameter to set
     * @param value
     *            the value of the parameter to set
     */
    public void setProperty(String name, String value);

}
