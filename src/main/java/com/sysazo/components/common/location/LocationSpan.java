/*
 * Keeps a latitude span and a longitude span as whole milliseconds of arc. The degree setter
 * converts values in, the degree getters convert them out, and the millisecond accessors return
 * the stored ints.
 */
package com.sysazo.components.common.location;

/**
 * 緯度経度の幅を管理するクラス.
 * 
 */
public class LocationSpan {

    // 緯度の幅[ミリ秒]
    private int mLatitudeSpan;

    // 経度の幅[ミリ秒]
    private int mLongitudeSpan;

    /**
     * 幅を設定する.
     * 
     * @param latitudeSpan 緯度の幅[ミリ秒]
     * @param longitudeSpan 経度の幅[ミリ秒]
     */
    public void set(int latitudeSpan, int longitudeSpan) {
        // Stored as given, with no sign or range check; 0.5 degrees set through setSpan arrives
        // here as 1,800,000.
        mLatitudeSpan = latitudeSpan;
        mLongitudeSpan = longitudeSpan;
    }

    /**
     * 別の幅を元に幅を設定する.
     * 
     * @param target 他の幅
     */
    public void set(LocationSpan target) {
        set(target.mLatitudeSpan, target.mLongitudeSpan);
    }

    /**
     * 幅を設定する.
     * 
     * @param latitudeSpan 緯度の幅[度]
     * @param longitudeSpan 経度の幅[度]
     */
    public void setSpan(double latitudeSpan, double longitudeSpan) {
        // Same conversion as NTGeoLocation: one degree is 3,600,000 ms, truncated toward zero.
        set((int) (latitudeSpan * (60 * 60 * 1000)), (int) (longitudeSpan * (60 * 60 * 1000)));
    }

    /**
     * @return 緯度の幅[度]
     */
    public double getLatitudeSpan() {
        // Divides by 3,600,000 as a double: 1,800,000 reads back as 0.5, and 1 ms as about
        // 0.000000278.
        return mLatitudeSpan / (60 * 60 * 1000.0d);
    }

    /**
     * @return 経度の幅[度]
     */
    public double getLongitudeSpan() {
        return mLongitudeSpan / (60 * 60 * 1000.0d);
    }

    /**
     * @return 緯度の幅[ミリ秒]
     */
    public int getLatitudeSpanMillSec() {
        return mLatitudeSpan;
    }

    /**
     * @return 経度の幅[ミリ秒]
     */
    public int getLongitudeSpanMillSec() {
        return mLongitudeSpan;
    }
}
