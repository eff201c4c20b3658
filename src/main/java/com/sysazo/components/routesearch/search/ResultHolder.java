/*
 * Mutable holder that pairs a result value with response headers and a timestamp. Only code in
 * this package can set the fields; until then they read as null, null and 0.
 */
package com.sysazo.components.routesearch.search;

import java.util.Map;

@SuppressWarnings("unused")
public class ResultHolder<T> {

    private T value = null;
    private Map<String, String> headers = null;
    private long timestamp = 0;

    ResultHolder() {
    }

    public T getValue() {
        return value;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    public long getTimestamp() {
        return timestamp;
    }

    void setValue(T value) {
        this.value = value;
    }

    void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
