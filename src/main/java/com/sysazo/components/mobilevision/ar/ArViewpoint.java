/*
 * Holds an observer's location, azimuth and pitch, with range-checked setters, value equality and
 * Parcelable support. Azimuth and pitch start at Float.MIN_VALUE as a marker for "not yet set",
 * and hasValidState reports whether the location has a value and both angles have left that
 * marker.
 */
package com.sysazo.components.mobilevision.ar;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysazo.components.common.location.NTGeoLocation;

public class ArViewpoint implements Parcelable {

    private NTGeoLocation location = new NTGeoLocation();
    private float azimuth = Float.MIN_VALUE;
    private float pitch = Float.MIN_VALUE;

    public static final Creator<ArViewpoint> CREATOR = new Creator<ArViewpoint>() {
        @Override
        public ArViewpoint createFromParcel(Parcel in) {
            return new ArViewpoint(in);
        }

        @Override
        public ArViewpoint[] newArray(int size) {
            return new ArViewpoint[size];
        }
    };

    public NTGeoLocation getLocation() {
        return location;
    }

    public float getAzimuth() {
        return azimuth;
    }

    public float getPitch() {
        return pitch;
    }

    void setLocation(NTGeoLocation location) {
        // Copies into this viewpoint's own location object instead of keeping the caller's, so
        // later changes to the argument have no effect here.
        this.location.set(location);
    }

    public void setAzimuth(float azimuth) {
        // Accepts only 0 up to but not including 360; 360, negative values and NaN leave the old
        // value in place.
        if (!(azimuth >= 0 && azimuth < 360)) {
            return;
        }
        this.azimuth = azimuth;
    }

    public void setPitch(float pitch) {
        // Accepts -90 to 90 inclusive; the negated test also rejects NaN, because every comparison
        // with NaN is false.
        if (!(Math.abs(pitch) <= 90)) {
            return;
        }
        this.pitch = pitch;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ArViewpoint)) {
            return false;
        }

        ArViewpoint viewpoint = (ArViewpoint) o;
        return location.equals(viewpoint.getLocation())
                && azimuth == viewpoint.getAzimuth()
                && pitch == viewpoint.getPitch();
    }

    boolean hasValidState() {
        return location.existValue() && pitch != Float.MIN_VALUE && azimuth != Float.MIN_VALUE;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + location.hashCode();
        result = 31 * result + Float.floatToIntBits(azimuth);
        result = 31 * result + Float.floatToIntBits(pitch);
        return result;
    }

    @Override
    public String toString() {
        return "Location : ( Lat : " + location.getLatitudeMillSec()
                + ", Lon : " + location.getLongitudeMillSec() + " )"
                + ", Azimuth : " + azimuth
                + ", Pitch : " + pitch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor.
        dest.writeDouble(location.getLatitude());
        dest.writeDouble(location.getLongitude());
        dest.writeFloat(azimuth);
        dest.writeFloat(pitch);
    }

    ArViewpoint() {
    }

    public ArViewpoint(ArViewpoint viewpoint) {
        // The field initializer has already created a fresh location, so setLocation copies into
        // it instead of sharing the source's object.
        setLocation(viewpoint.location);
        this.azimuth = viewpoint.azimuth;
        this.pitch = viewpoint.pitch;
    }

    private ArViewpoint(Parcel parcel) {
        double lat = parcel.readDouble();
        double lon = parcel.readDouble();
        location = new NTGeoLocation(lat, lon);
        azimuth = parcel.readFloat();
        pitch = parcel.readFloat();
    }

}
