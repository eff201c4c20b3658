/*
 * Stand-in for the Realm-generated proxy interface of StepCountRealmData (io.realm), which is
 * not served: the field accessors the model implements. Written from the model class.
 */
package io.realm;

/**
 * Field accessors of {@code StepCountRealmData}.
 */
public interface com_sysazo_database_step_StepCountRealmDataRealmProxyInterface {

    String realmGet$date();

    void realmSet$date(String value);

    int realmGet$step();

    void realmSet$step(int value);
}
