/*
 * Stand-in for the Realm-generated proxy interface of HidePhotoRealmData (io.realm), which is
 * not served: the field accessors the model implements. Written from the model class.
 */
package io.realm;

import java.util.Date;

/**
 * Field accessors of {@code HidePhotoRealmData}.
 */
public interface com_sysazo_database_photo_HidePhotoRealmDataRealmProxyInterface {

    Date realmGet$date();

    void realmSet$date(Date value);

    String realmGet$photoPath();

    void realmSet$photoPath(String value);
}
