/*
 * Stores one day's tracking payload as an opaque byte array next to its date string in Realm;
 * accessors go through realmGet$/realmSet$ so managed and unmanaged instances are handled alike.
 */
package com.sysazo.database.tracking;

import io.realm.RealmObject;
import io.realm.com_sysazo_database_tracking_TrackingRealmDataRealmProxyInterface;

public class TrackingRealmData extends RealmObject implements com_sysazo_database_tracking_TrackingRealmDataRealmProxyInterface {

    /**
     * trackingDate is the column TrackingRealmUtils filters and replaces rows by; binary is stored
     * and returned as given.
     */
    private String trackingDate;
    private byte[] binary;

    public TrackingRealmData() {
    }

    public byte[] getBinary() {
        return realmGet$binary();
    }

    public void setBinary(byte[] binary) {
        realmSet$binary(binary);
    }

    public String getTrackingDate() {
        return realmGet$trackingDate();
    }

    public void setTrackingDate(String date) {
        realmSet$trackingDate(date);
    }

    @Override
    public String realmGet$trackingDate() {
        return trackingDate;
    }

    @Override
    public void realmSet$trackingDate(String date) {
        this.trackingDate = date;
    }

    @Override
    public byte[] realmGet$binary() {
        return binary;
    }

    @Override
    public void realmSet$binary(byte[] binary) {
        this.binary = binary;
    }
}
