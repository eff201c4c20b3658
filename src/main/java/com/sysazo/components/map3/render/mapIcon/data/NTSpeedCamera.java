/*
 * Describes a speed camera: its type, angle, direction, road name, road ruby, road type, maximum
 * speed and kilopost. It can be written to and rebuilt from a Parcel. The no-argument constructor
 * leaves every field at its default, null or 0. The only other way to set the fields is the Parcel
 * constructor, which reads them back in the order writeToParcel writes them.
 */
package com.sysazo.components.map3.render.mapIcon.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NTSpeedCamera implements Parcelable {

    public static final Parcelable.Creator<NTSpeedCamera> CREATOR = new Parcelable.Creator<NTSpeedCamera>() {
        public NTSpeedCamera createFromParcel(Parcel in) {
            return new NTSpeedCamera(in);
        }

        public NTSpeedCamera[] newArray(int size) {
            return new NTSpeedCamera[size];
        }
    };

    /**
     * The string fields may be null; Parcel writes and reads null strings as null.
     */
    private String type;
    private int angle;
    private String direction;
    private String road_name;
    private String road_ruby;
    private String road_type;
    private int max_speed;
    private String kilopost;

    public NTSpeedCamera() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 0 on an instance built with the no-argument constructor.
     */
    public int getAngle() {
        return angle;
    }

    public String getDirection() {
        return direction;
    }

    public String getKilopost() {
        return kilopost;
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

    public String getType() {
        return type;
    }

    /**
     * The order is type, angle, direction, road_name, road_ruby, road_type, max_speed, kilopost,
     * with strings and ints mixed; the Parcel constructor must match it field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(angle);
        dest.writeString(direction);
        dest.writeString(road_name);
        dest.writeString(road_ruby);
        dest.writeString(road_type);
        dest.writeInt(max_speed);
        dest.writeString(kilopost);
    }

    /**
     * A mismatch with writeToParcel makes readInt and readString consume the wrong slots, so later
     * fields would be shifted.
     */
    protected NTSpeedCamera(Parcel in) {
        type = in.readString();
        angle = in.readInt();
        direction = in.readString();
        road_name = in.readString();
        road_ruby = in.readString();
        road_type = in.readString();
        max_speed = in.readInt();
        kilopost = in.readString();
    }
}
