/*
 * Stand-in for the Realm-generated proxy interface of TrackingRealmData (io.realm), which is
 * not served: the field accessors the model implements. Written from the model class.
 */
package io.realm;

/**
 * Field accessors of {@code TrackingRealmData}.
 */
public interface com_sysazo_database_tracking_TrackingRealmDataRealmProxyInterface {

    String realmGet$trackingDate();

    void realmSet$trackingDate(String value);

    byte[] realmGet$binary();

    void realmSet$binary(byte[] value);
}
