/*
 * Supplies a map of header names to values for a request.
 */
package app.net.request2;

import java.util.Map;

public interface HeadersProvider {
    Map<String, String> getHeaders();
}
