/*
 * Non-instantiable static helper that wraps a query as a filtering pipe with a given ID.
 */
package ie.garlabex.sixth.core.service;

import ie.garlabex.sixth.core.query.IQuery;

public class Pipes {

    private Pipes() {

    }

    public static IPipeService toPipe(IQuery query, int id) {
        return new QueryFilterPipe(query, id);
    }
}
