/*
 * Stand-in for Realm's DynamicRealm (io.realm), which is not served: the type the app's Migration
 * receives. Written from the app's callers.
 */
package io.realm;

/**
 * The store as seen by a {@link RealmMigration}.
 */
public abstract class DynamicRealm {

    public abstract RealmSchema getSchema();
}
