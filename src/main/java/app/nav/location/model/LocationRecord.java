/*
 * Parcelable holder for a timestamped NTGeoLocation with accuracy, bearing and altitude, so it can
 * be passed through a Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order: time, location, accuracy, bearing, altitude.
 */
package app.nav.location.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysazo.components.common.location.NTGeoLocation;

public class LocationRecord implements Parcelable {
    private long time = -1;
    private NTGeoLocation location = null;
    /**
     * Integer.MAX_VALUE marks accuracy, bearing and altitude as not yet set, in the same way that
     * -1 does for time.
     */
    private float accuracy = Integer.MAX_VALUE;
    private float bearing = Integer.MAX_VALUE;
    private double altitude = Integer.MAX_VALUE;

    public LocationRecord() {
        location = new NTGeoLocation();
    }

    public NTGeoLocation getLocation() {
        return location;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(time);
        parcel.writeParcelable(location, i);
        parcel.writeFloat(accuracy);
        parcel.writeFloat(bearing);
        parcel.writeDouble(altitude);
    }

    public static final Creator<LocationRecord> CREATOR = new Creator<LocationRecord>() {
        @Override
        public LocationRecord createFromParcel(Parcel parcel) {
            return new LocationRecord(parcel);
        }

        @Override
        public LocationRecord[] newArray(int i) {
            return new LocationRecord[i];
        }
    };

    public LocationRecord(Parcel in) {
        time = in.readLong();
        // Reads the nested location with NTGeoLocation's class loader so the Parcel can rebuild
        // that Parcelable.
        location = in.readParcelable(NTGeoLocation.class.getClassLoader());
        accuracy = in.readFloat();
        bearing = in.readFloat();
        altitude = in.readDouble();
    }
}
