/*
 * Stand-in for Realm's @PrimaryKey (io.realm.annotations), which is not served: marks the field
 * that Realm.copyToRealmOrUpdate matches on. Written from the app's callers.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The field that identifies an object of a model class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
