/*
 * Holds one photo's path, date and integer coordinates, and is Serializable with a fixed
 * serialVersionUID. Path and date are fixed after construction, while latitude and longitude have
 * setters. PhotoUtils treats a photo as located only when both coordinates exceed 0. The
 * constructor takes longitude before latitude.
 */
package com.sysazo.local.alkoo.simple.ui.record.data;

import java.io.Serializable;
import java.util.Date;

public class PhotoData implements IPhotoData, Serializable {

    /** シリアライズUID */
    private static final long serialVersionUID = -7968758483980367541L;

    /** 写真のパス */
    private String mPhotoPath;

    /** 日付 */
    private Date mDate;

    /** 経度 */
    private int mLon;

    /** 緯度 */
    private int mLat;

    public PhotoData(String photoPath, Date date, int lon, int lat) {
        mPhotoPath = photoPath;
        mDate = date;
        mLon = lon;
        mLat = lat;
    }

    public Date getDate() {
        return mDate;
    }

    public int getLat() {
        return mLat;
    }

    public int getLon() {
        return mLon;
    }

    @Override
    public String getPhotoPath() {
        return mPhotoPath;
    }

    public void setLat(int lat) {
        this.mLat = lat;
    }

    public void setLon(int lon) {
        this.mLon = lon;
    }

}
