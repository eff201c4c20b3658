/*
 * Stand-in for Realm's FieldAttribute (io.realm), which is not served. Written from the app's
 * callers.
 */
package io.realm;

/**
 * Attributes of a field added by a {@link RealmMigration}.
 */
public enum FieldAttribute {
    PRIMARY_KEY,
    REQUIRED
}
