/*
 * Immutable, serializable pair of two strings, created only through the static factory of and read
 * back through getFirst and getSecond.
 */
package com.sysazo.components.routesearch.search;

import java.io.Serializable;

public class StationPair implements Serializable {
    private final String first, second;

    private StationPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public static StationPair of(final String first, final String second) {
        return new StationPair(first, second);
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
