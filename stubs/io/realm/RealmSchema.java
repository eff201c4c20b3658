/*
 * Stand-in for Realm's RealmSchema (io.realm), which is not served: the type the app's Migration
 * uses. Written from the app's callers.
 */
package io.realm;

/**
 * The classes of a store, as a {@link RealmMigration} changes them.
 */
public abstract class RealmSchema {

    public abstract RealmObjectSchema create(String className);
}
