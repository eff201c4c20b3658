/*
 * Supplies a map of query parameter names to values for a request.
 */
package app.net.request2;

import java.util.Map;

public interface QueriesProvider {
    Map<String, String> getQueries();
}
