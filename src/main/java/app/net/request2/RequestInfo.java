/*
 * Describes a request by its URL and a map of header names to values.
 */
package app.net.request2;

import java.util.Map;

public interface RequestInfo {
    String getUrl();
    Map<String, String> getHeaders();
}
