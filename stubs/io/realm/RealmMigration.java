/*
 * Stand-in for Realm's RealmMigration (io.realm), which is not served: the type the app's
 * Migration implements. Written from the app's callers.
 */
package io.realm;

/**
 * Moves a store from an older schema version. The stand-in store keeps no schema, so it never
 * calls this.
 */
public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
