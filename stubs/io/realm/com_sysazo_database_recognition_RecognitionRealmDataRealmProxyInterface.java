/*
 * Stand-in for the Realm-generated proxy interface of RecognitionRealmData (io.realm), which is
 * not served: the field accessors the model implements. Written from the model class.
 */
package io.realm;

/**
 * Field accessors of {@code RecognitionRealmData}.
 */
public interface com_sysazo_database_recognition_RecognitionRealmDataRealmProxyInterface {

    int realmGet$activityType();

    void realmSet$activityType(int value);

    int realmGet$activityConfidence();

    void realmSet$activityConfidence(int value);

    long realmGet$activityTime();

    void realmSet$activityTime(long value);

    String realmGet$activityDate();

    void realmSet$activityDate(String value);
}
