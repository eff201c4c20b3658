/*
 * Stand-in for Realm's generated-code interface RealmObjectProxy (io.realm.internal), which is not
 * served: the model constructors test for it. The stand-in store makes no proxy classes, so
 * nothing implements it. Written from the app's callers.
 */
package io.realm.internal;

/**
 * Implemented by generated managed subclasses of the model classes.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
