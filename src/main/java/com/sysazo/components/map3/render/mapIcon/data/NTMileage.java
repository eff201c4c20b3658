/*
 * Holds one int code, compared against the INFO_* constants, that can be written to and rebuilt
 * from a Parcel.
 */
package com.sysazo.components.map3.render.mapIcon.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NTMileage implements Parcelable {

    public static final Parcelable.Creator<NTMileage> CREATOR = new Parcelable.Creator<NTMileage>() {
        public NTMileage createFromParcel(Parcel in) {
            return new NTMileage(in);
        }

        public NTMileage[] newArray(int size) {
            return new NTMileage[size];
        }
    };

    /**
     * Possible values of mileage_info; a new instance reads as INFO_NONE because the int field
     * starts at 0.
     */
    public static final int INFO_NONE = 0;
    public static final int INFO_INTIME = 1;
    public static final int INFO_OFFTIME = 2;

    private int mileage_info;

    public NTMileage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gives the raw code, so a value read from a Parcel outside 0 to 2 is passed on unchecked.
     */
    public int getInfo() {
        return mileage_info;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mileage_info);
    }

    /**
     * Reads the single int that writeToParcel writes.
     */
    protected NTMileage(Parcel in) {
        mileage_info = in.readInt();
    }
}
