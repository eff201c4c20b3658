package com.sysazo.components.common.location;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 緯度経度を管理するクラス.
 * 
 */
public class NTGeoLocation extends Point {

    /** 無効な値. */
    public static final int INVALID = -1;

    /**
     * ミリ秒を度に変換する.
     * 
     * @param milliSec ミリ秒
     * @return 度
     */
    private static double toDegree(int milliSec) {
        // One degree is 3,600,000 ms. For example, 126,000,000 ms is 35.0 degrees.
        return milliSec / (60 * 60 * 1000.0d);
    }

    /**
     * 度をミリ秒に変換する.
     * 
     * @param geoDegree 度
     * @return ミリ秒
     */
    private static int toMillisecond(double geoDegree) {
        // The cast truncates toward zero. For example, 35.5 degrees gives 127,800,000.
        return (int) (geoDegree * (60 * 60 * 1000));
    }

    /**
     * 位置情報をクリアする.
     */
    public void clear() {
        super.set(INVALID, INVALID);
    }

    /**
     * この座標が引数と等値かを判定する.
     * 
     * @param rhs 判定対象の座標
     * @return 等値ならtrueを返す
     */
    public boolean equals(NTGeoLocation rhs) {
        if (rhs == null)
            return false;
        // An unset location is never equal to anything, including another unset location.
        if (super.x == INVALID || super.y == INVALID)
            return false;
        return super.x == rhs.x && super.y == rhs.y;
    }

    /**
     * 緯度・経度のどちらかに無効値(NTGeoLocation.INVALID)を含むか判定する.
     * 
     * @return 緯度・経度のどちらかに無効値を含むならfalseを返す
     */
    public boolean existValue() {
        if (super.x == INVALID || super.y == INVALID)
            return false;
        return true;
    }

    /**
     * 緯度の値(度表示)を取得する.
     * 
     * @return 緯度の値[度]
     */
    public double getLatitude() {
        // An unset latitude returns -1.0 directly instead of dividing by 3,600,000.
        if (super.y == INVALID) {
            return INVALID;
        }
        return toDegree(super.y);
    }

    /**
     * 緯度の値(ミリ秒表示)を取得する.
     * 
     * @return 緯度の値[ミリ秒]
     */
    public int getLatitudeMillSec() {
        return super.y;
    }

    /**
     * 経度の値(度表示)を取得する.
     * 
     * @return 経度の値[度]
     */
    public double getLongitude() {
        if (super.x == INVALID) {
            return INVALID;
        }
        return toDegree(super.x);
    }

    /**
     * 経度の値(ミリ秒表示)を取得する.
     * 
     * @return 経度の値[ミリ秒]
     */
    public int getLongitudeMillSec() {
        return super.x;
    }

    /**
     * 位置情報を設定する.
     * 
     * @param latitude 緯度[ミリ秒]
     * @param longitude 経度[ミリ秒]
     */
    @Override
    public void set(int latitude, int longitude) {
        // If either value is -1, both values are reset, so a partly valid point is never stored.
        if (INVALID == latitude || INVALID == longitude) {
            clear();
        } else {
            // The argument order is swapped here, because Point.set takes x as longitude and y as
            // latitude.
            super.set(longitude, latitude);
        }
    }

    /**
     * 別の位置情報を元に位置を設定する.
     * 
     * @param target 他の位置情報
     */
    public void set(NTGeoLocation target) {
        if (target == null) {
            clear();
        } else {
            super.set(target.x, target.y);
        }
    }

    /**
     * 位置情報を設定する.
     * 
     * @param latitude 緯度[度]
     * @param longitude 経度[度]
     */
    public void set(double latitude, double longitude) {
        // This overload skips the -1 check. A degree value that converts to -1 ms is stored as-is.
        super.set(toMillisecond(longitude), toMillisecond(latitude));
    }

    public NTGeoLocation() {
        super(INVALID, INVALID);
    }

    /**
     * 位置を設定して生成する.
     * 
     * @param latitude 緯度[ミリ秒]
     * @param longitude 経度[ミリ秒]
     */
    public NTGeoLocation(int latitude, int longitude) {
        set(latitude, longitude);
    }

    /**
     * 位置を設定して生成する.
     * 
     * @param latitude 緯度[度]
     * @param longitude 経度[度]
     */
    public NTGeoLocation(double latitude, double longitude) {
        set(latitude, longitude);
    }

    /**
     * 他の位置情報を元に生成する.
     * 
     * @param target 他の位置情報
     */
    public NTGeoLocation(NTGeoLocation target) {
        set(target);
    }

    /**
     * シリアライズの定義.
     */
    public static final Parcelable.Creator<NTGeoLocation> CREATOR = new Parcelable.Creator<NTGeoLocation>() {
        @Override
        public NTGeoLocation createFromParcel(Parcel parcel) {
            // Starts from an unset location and then fills it with the values read from the
            // parcel.
            NTGeoLocation result = new NTGeoLocation();
            result.readFromParcel(parcel);
            return result;
        }

        @Override
        public NTGeoLocation[] newArray(int size) {
            return new NTGeoLocation[size];
        }
    };
}
