/*
 * Stand-in for Realm's RealmObjectSchema (io.realm), which is not served: the type the app's
 * Migration uses. Written from the app's callers.
 */
package io.realm;

/**
 * One class of a store, as a {@link RealmMigration} changes it.
 */
public abstract class RealmObjectSchema {

    public abstract RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes);
}
