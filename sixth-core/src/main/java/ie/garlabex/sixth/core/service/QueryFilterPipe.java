/*
 * Pipe service that filters sensor data with a query: a reading that matches passes through
 * unchanged, and any other reading becomes null.
 */
package ie.garlabex.sixth.core.service;

import ie.garlabex.sixth.core.query.IQuery;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

public class QueryFilterPipe implements IPipeService {

    private IQuery query;
    private int id;

    public QueryFilterPipe(IQuery query, int id) {
        this.query = query;
        this.id = id;
    }

    @Override
    public ISensorData pipeData(ISensorData data) {
        if (!query.match(data)) {
            return null;
        }
        return data;
    }

    @Override
    public void setProperty(String propertyName, String value) {
        // Properties are ignored; only the query and ID set up this pipe.
        return;

    }

    @Override
    public String getType() {
        return "filter";
    }

    @Override
    public String getName() {
        return "converted" + query;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String pipeData(String data) {
        // Returns null for every string input, so filtering happens only through the ISensorData
        // form.
        return null;
    }

}
