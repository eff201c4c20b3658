/*
 * Holds one recorded position: its fix time, an int latitude and longitude, and the yyyyMMdd day
 * string used to group and delete points by day. The getters and setters go through the realmGet$
 * and realmSet$ methods of the proxy interface, so a Realm proxy subclass can serve managed values
 * while a plain instance uses its own fields.
 */
package com.sysazo.database.location;

import io.realm.RealmObject;
import io.realm.com_sysazo_database_location_LocationRealmDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class LocationRealmData extends RealmObject implements com_sysazo_database_location_LocationRealmDataRealmProxyInterface {
    private long time;
    /**
     * Values come from NTGeoLocation.getLatitudeMillSec and getLongitudeMillSec after the
     * conversion in LocationRealmUtils.
     */
    private int lat;
    private int lon;
    private String date;

    public String getDate() {
        return realmGet$date();
    }

    public int getLat() {
        return realmGet$lat();
    }

    public int getLon() {
        return realmGet$lon();
    }

    public long getTime() {
        return realmGet$time();
    }

    public void setDate(String date) {
        realmSet$date(date);
    }

    public void setLat(int lat) {
        realmSet$lat(lat);
    }

    public void setLon(int lon) {
        realmSet$lon(lon);
    }

    public void setTime(long time) {
        realmSet$time(time);
    }

    public String realmGet$date() {
        return this.date;
    }

    public int realmGet$lat() {
        return this.lat;
    }

    public int realmGet$lon() {
        return this.lon;
    }

    public long realmGet$time() {
        return this.time;
    }

    public void realmSet$date(String paramString) {
        this.date = paramString;
    }

    public void realmSet$lat(int paramInt) {
        this.lat = paramInt;
    }

    public void realmSet$lon(int paramInt) {
        this.lon = paramInt;
    }

    public void realmSet$time(long paramLong) {
        this.time = paramLong;
    }

    /**
     * A proxy instance injects its object context here; a plain new instance, as
     * LocationRealmUtils builds for copies, skips it.
     */
    public LocationRealmData() {
        if (this instanceof RealmObjectProxy) {
                ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }
}
