/*
 * Stand-in for the Realm-generated proxy interface of CoverImageRealmData (io.realm), which is
 * not served: the field accessors the model implements. Written from the model class.
 */
package io.realm;

/**
 * Field accessors of {@code CoverImageRealmData}.
 */
public interface com_sysazo_database_photo_CoverImageRealmDataRealmProxyInterface {

    String realmGet$date();

    void realmSet$date(String value);

    String realmGet$photoPath();

    void realmSet$photoPath(String value);
}
