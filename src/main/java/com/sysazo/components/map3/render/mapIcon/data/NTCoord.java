/*
 * A latitude and longitude pair held as ints that can be written to and rebuilt from an Android
 * Parcel; the two fields are set once in a constructor and only read afterwards.
 */
package com.sysazo.components.map3.render.mapIcon.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NTCoord implements Parcelable {

    /**
     * Lets Parcel reads rebuild an NTCoord through the protected Parcel constructor and allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<NTCoord> CREATOR = new Parcelable.Creator<NTCoord>() {
        public NTCoord createFromParcel(Parcel in) {
            return new NTCoord(in);
        }

        public NTCoord[] newArray(int size) {
            return new NTCoord[size];
        }
    };

    private int lat;
    private int lon;

    public NTCoord(int lat, int lon) {
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getLatitude() {
        return lat;
    }

    public int getLongitude() {
        return lon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lat);
        dest.writeInt(lon);
    }

    /**
     * Reads lat before lon, the order writeToParcel writes them; if the two orders differ, every
     * coordinate comes back transposed.
     */
    protected NTCoord(Parcel in) {
        lat = in.readInt();
        lon = in.readInt();
    }
}
