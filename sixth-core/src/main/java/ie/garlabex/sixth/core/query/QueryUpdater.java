package ie.garlabex.sixth.core.query;

/**
 * Interface to change the query.
 *
 */
public interface QueryUpdater {

	/**
	 * Replaces the current query with the one parsed from the given string.
	 */
	public abstract void changeQuery(String query);
}
