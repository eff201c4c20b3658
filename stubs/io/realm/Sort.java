/*
 * Stand-in for Realm's Sort (io.realm), which is not served. Written from the app's callers.
 */
package io.realm;

/**
 * Order for {@link RealmQuery#findAllSorted}.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
