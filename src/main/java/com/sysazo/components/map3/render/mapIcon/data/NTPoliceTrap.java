/*
 * Road details for a point on the map (direction, road name, road ruby, road type and maximum
 * speed) that can be written to and rebuilt from a Parcel. The no-argument constructor leaves the
 * strings null and max_speed 0. writeToParcel and the Parcel constructor handle the five fields in
 * the same order.
 */
package com.sysazo.components.map3.render.mapIcon.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NTPoliceTrap implements Parcelable {

    public static final Parcelable.Creator<NTPoliceTrap> CREATOR = new Parcelable.Creator<NTPoliceTrap>() {
        public NTPoliceTrap createFromParcel(Parcel in) {
            return new NTPoliceTrap(in);
        }

        public NTPoliceTrap[] newArray(int size) {
            return new NTPoliceTrap[size];
        }
    };

    /**
     * The string fields can be null; Parcel.writeString and readString carry a null through
     * unchanged.
     */
    private String direction;
    private String road_name;
    private String road_ruby;
    private String road_type;
    /**
     * 0 unless a value was read from a Parcel.
     */
    private int max_speed;

    public NTPoliceTrap() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDirection() {
        return direction;
    }

    public int getMaxSpeed() {
        return max_speed;
    }

    public String getRoadName() {
        return road_name;
    }

    public String getRoadRuby() {
        return road_ruby;
    }

    public String getRoadType() {
        return road_type;
    }

    /**
     * Four strings then one int; the Parcel constructor has to read the fields in this same
     * sequence, because Parcel data carries no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(direction);
        dest.writeString(road_name);
        dest.writeString(road_ruby);
        dest.writeString(road_type);
        dest.writeInt(max_speed);
    }

    /**
     * Any change to the field order in writeToParcel has to be repeated here, or strings and the
     * int are read from the wrong positions.
     */
    protected NTPoliceTrap(Parcel in) {
        direction = in.readString();
        road_name = in.readString();
        road_ruby = in.readString();
        road_type = in.readString();
        max_speed = in.readInt();
    }
}
