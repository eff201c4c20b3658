/*
 * Keeps a latitude/longitude rectangle as two NTGeoLocation corners in milliseconds of arc, both
 * unset (INVALID) until assigned. Setters copy coordinates into the fixed corner objects,
 * intersect grows the rectangle point by point, and contains and intersects test points and other
 * rectangles against the corners. The getters return the internal corner objects, so changing
 * those objects changes this rectangle.
 */
package com.sysazo.components.common.location;

/**
 * 緯度経度の矩形を持つクラス.
 * 
 */
public class NTGeoRect {

    /**
     * Final and created once; every setter writes into these objects instead of replacing them.
     */
    public final NTGeoLocation mMinLocation = new NTGeoLocation();
    public final NTGeoLocation mMaxLocation = new NTGeoLocation();

    /**
     * 引数の位置情報を内包するか判定する.<br>
     * 座標は境界上も内包する.
     * 
     * @param location 判定対象の座標
     * @return 引数の位置を包含する場合はtrueを返す
     */
    public boolean contains(NTGeoLocation location) {
        if (location == null) {
            return false;
        }

        final int latitude = location.getLatitudeMillSec();
        final int longitude = location.getLongitudeMillSec();
        final int minLatitude = mMinLocation.getLatitudeMillSec();
        final int minLongitude = mMinLocation.getLongitudeMillSec();
        final int maxLatitude = mMaxLocation.getLatitudeMillSec();
        final int maxLongitude = mMaxLocation.getLongitudeMillSec();

        // Bounds are inclusive: with min (lat 100, lon 200) and max (300, 400), the point (300,
        // 250) lies on the edge and counts as contained.
        if (minLongitude <= longitude && maxLongitude >= longitude) {
            if (minLatitude <= latitude && maxLatitude >= latitude) {
                return true;
            }
        }
        return false;
    }

    /**
     * 位置情報を持っているか否かを取得する.<br>
     * 最小位置・最大位置の両方の値があるか判定する.
     * 
     * @return 位置情報を持つ場合はtrueを返す
     */
    public boolean existValue() {
        return mMinLocation.existValue() && mMaxLocation.existValue();
    }

    /**
     * X軸の幅を取得する.
     * 
     * @return X軸の幅
     */
    public int getDelataLon() {
        // Plain subtraction of longitudes in milliseconds; an unset rectangle gives -1 - -1 = 0,
        // and a max below the min gives a negative width.
        return mMaxLocation.getLongitudeMillSec() - mMinLocation.getLongitudeMillSec();
    }

    /**
     * Y軸の幅を取得する.
     * 
     * @return Y軸の幅
     */
    public int getDeltaLan() {
        return mMaxLocation.getLatitudeMillSec() - mMinLocation.getLatitudeMillSec();
    }

    /**
     * 設定されている最大位置を取得する.
     * 
     * @return 最大の緯度経度
     */
    public NTGeoLocation getMaxLocation() {
        return mMaxLocation;
    }

    /**
     * 設定されている最小位置を取得する.
     * 
     * @return 最小の緯度経度
     */
    public NTGeoLocation getMinLocation() {
        return mMinLocation;
    }

    /**
     * 位置情報を包含状態にする.<br>
     * 未設定の基準地点は渡された値を用いて設定する.
     * 
     * @param location 包含する位置情報
     */
    public void intersect(NTGeoLocation location) {
        // A point with an INVALID latitude or longitude is ignored, leaving the rectangle
        // untouched.
        if (!location.existValue()) {
            return;
        }

        // An unset corner first takes the point itself, so the min/max steps below never mix in
        // the -1 sentinel; the first valid point therefore makes a zero-size rectangle.
        if (!mMinLocation.existValue()) {
            mMinLocation.set(location);
        }
        if (!mMaxLocation.existValue()) {
            mMaxLocation.set(location);
        }

        final int latitude = location.getLatitudeMillSec();
        final int longitude = location.getLongitudeMillSec();
        final int minLatitude = mMinLocation.getLatitudeMillSec();
        final int minLongitude = mMinLocation.getLongitudeMillSec();
        final int maxLatitude = mMaxLocation.getLatitudeMillSec();
        final int maxLongitude = mMaxLocation.getLongitudeMillSec();

        // set takes latitude before longitude. Example: min (100, 200), max (300, 400) and point
        // (50, 500) give min (50, 200) and max (300, 500).
        mMinLocation.set(Math.min(latitude, minLatitude), Math.min(longitude, minLongitude));
        mMaxLocation.set(Math.max(latitude, maxLatitude), Math.max(longitude, maxLongitude));
    }

    /**
     * 引数の矩形と重なっているか判定する.<br>
     * 重なっているとは境界上のみで交差したり接している場合は無いものとする.
     * 
     * @param target 判定対象の矩形
     * @return 重なっているならtrueを返す
     */
    public boolean intersects(NTGeoRect target) {
        if (!target.existValue()) {
            return false;
        }
        if (!existValue()) {
            return false;
        }

        // The comparisons are strict: rectangles spanning longitudes 0..100 and 100..200 pass 0 <
        // 200 but fail 100 < 100, so touching edges are not an overlap.
        if (mMinLocation.getLongitudeMillSec() < target.getMaxLocation().getLongitudeMillSec()
                && target.getMinLocation().getLongitudeMillSec() < mMaxLocation
                        .getLongitudeMillSec()) {
            if (mMinLocation.getLatitudeMillSec() < target.getMaxLocation().getLatitudeMillSec()
                    && target.getMinLocation().getLatitudeMillSec() < mMaxLocation
                            .getLatitudeMillSec()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 矩形情報を設定する.
     * 
     * @param minLocation 最小の位置
     * @param maxLocation 最大の位置
     */
    public void set(NTGeoLocation minLocation, NTGeoLocation maxLocation) {
        setMinLocation(minLocation);
        setMaxLocation(maxLocation);
    }

    /**
     * 最大の位置を設定する.
     * 
     * @param location 最大の位置
     */
    public void setMaxLocation(NTGeoLocation location) {
        // Copies the coordinates of location; a null location clears this corner.
        mMaxLocation.set(location);
    }

    /**
     * 最小の位置を設定する.
     * 
     * @param location 最小の位置
     */
    public void setMinLocation(NTGeoLocation location) {
        mMinLocation.set(location);
    }

    /**
     * 最大の位置を設定する(ミリ秒).
     * 
     * @param latitude 最大の緯度
     * @param longitude 最大の経度
     */
    public void setMaxLocation(int latitude, int longitude) {
        mMaxLocation.set(latitude, longitude);
    }

    /**
     * 最小の位置を設定する(ミリ秒).
     * 
     * @param latitude 最小の緯度
     * @param longitude 最小の経度
     */
    public void setMinLocation(int latitude, int longitude) {
        // If either value equals INVALID (-1), the corner is cleared rather than half set.
        mMinLocation.set(latitude, longitude);
    }

    /**
     * 矩形情報を設定する.
     * 
     * @param minLatitude 最小の緯度
     * @param minLogitude 最小の経度
     * @param maxLatitude 最大の緯度
     * @param maxLongitude 最大の経度
     */
    public void set(int minLatitude, int minLogitude, int maxLatitude, int maxLongitude) {
        setMinLocation(minLatitude, minLogitude);
        setMaxLocation(maxLatitude, maxLongitude);
    }

    /**
     * Both corners start unset, so existValue and intersects stay false until both corners are set
     * or intersect adds a point.
     */
    public NTGeoRect() {
    }

    /**
     * 緯度経度の矩形を持つクラスを生成する.
     * 
     * @param minLocation 最小の緯度経度
     * @param maxLocation 最大の緯度経度
     */
    public NTGeoRect(NTGeoLocation minLocation, NTGeoLocation maxLocation) {
        set(minLocation, maxLocation);
    }

    /**
     * 緯度経度の矩形を持つクラスを生成する(ミリ秒).
     * 
     * @param minLatitude 最小の緯度
     * @param minLogitude 最小の経度
     * @param maxLatitude 最大の緯度
     * @param maxLongitude 最大の経度
     */
    public NTGeoRect(int minLatitude, int minLogitude, int maxLatitude, int maxLongitude) {
        set(minLatitude, minLogitude, maxLatitude, maxLongitude);
    }

}
