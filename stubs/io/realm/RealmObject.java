/*
 * Stand-in for Realm's RealmObject (io.realm), which is not served: the base of the app's model
 * classes. Written from the app's callers.
 */
package io.realm;

/**
 * Base of the stored model classes. The Realm stores a model's own fields, found by reflection.
 */
public abstract class RealmObject {

    /** The Realm holding this object, or null for an object that is not stored. */
    transient Realm mRealm;

    /**
     * Deletes this stored object from its Realm (within a transaction).
     */
    public final void deleteFromRealm() {
        if (mRealm == null) {
            // Realm throws IllegalArgumentException for an unmanaged object, not
            // IllegalStateException.
            throw new IllegalStateException("This object is not stored in a Realm.");
        }
        mRealm.delete(this);
    }
}
