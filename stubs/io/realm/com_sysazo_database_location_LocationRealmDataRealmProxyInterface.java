/*
 * Stand-in for the Realm-generated proxy interface of LocationRealmData (io.realm), which is
 * not served: the field accessors the model implements. Written from the model class.
 */
package io.realm;

/**
 * Field accessors of {@code LocationRealmData}.
 */
public interface com_sysazo_database_location_LocationRealmDataRealmProxyInterface {

    long realmGet$time();

    void realmSet$time(long value);

    int realmGet$lat();

    void realmSet$lat(int value);

    int realmGet$lon();

    void realmSet$lon(int value);

    String realmGet$date();

    void realmSet$date(String value);
}
