/*
 * Serializable holder of an integer latitude and longitude. It is converted to an NTGeoLocation
 * when route sections are built from stored spots.
 */
package app.walkroute;

import com.sysazo.components.common.location.NTGeoLocation;

import java.io.Serializable;

/**
 * スポット情報（緯度・経度）を格納するモデルクラス.
 */
public class StoredLocation implements Serializable {

    int latitude;
    int longitude;

    public StoredLocation(String spotId, int latitude, int longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLatitude() {
        return latitude;
    }

    public NTGeoLocation toGeoLocation() {
        // Both ints are passed unchanged, latitude first.
        return new NTGeoLocation(getLatitude(), getLongitude());
    }

    public int getLongitude() {
        return longitude;
    }

}
