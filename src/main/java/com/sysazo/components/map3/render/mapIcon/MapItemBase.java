package com.sysazo.components.map3.render.mapIcon;

import android.os.Parcel;
import android.os.Parcelable;

import map.layer2.FloatRange;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * 地図上のアイテム情報を表すクラス。<br>
 * アイテムを作成する場合は、本クラスを継承する形で作成します。<br>
 *
 */
public class MapItemBase implements Parcelable {

    /** 座標 */
    protected NTGeoLocation mLocation;
    /** 表示するズームレベルの範囲 */
    private FloatRange mZoomRange;

    /** 表示するか */
    private boolean mIsVisible = true;

    /**
     * 座標を取得する。<br>
     *
     * @return 座標
     */
    public NTGeoLocation getLocation() {
        return mLocation;
    }

    /**
     * 表示するズームレベルの範囲を取得する。<br>
     *
     * @return 表示するズームレベルの範囲
     */
    public FloatRange getZoomRange() {
        return mZoomRange;
    }

    /**
     * 表示されているかを判定する。<br>
     *
     * @return trueの場合, 表示している
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * 座標を設定する。<br>
     *
     * @param location 座標
     */
    public void setLocation(NTGeoLocation location) {
        this.mLocation = location;
    }

    /**
     * 表示しているかを設定する。<br>
     *
     * @param visible trueの場合表示する
     */
    public void setVisible(boolean visible) {
        this.mIsVisible = visible;
    }

    /**
     * 表示するズームの範囲を設定する。<br>
     *
     * @param zoomRange ズームの範囲
     */
    public void setZoomRange(FloatRange zoomRange) {
        this.mZoomRange = zoomRange;
    }

    /** コンストラクタ */
    public MapItemBase() {}

    /**
     * コンストラクタ。<br>
     *
     * @param src 元となるパーセルデータ
     */
    protected MapItemBase(final Parcel src) {
        // The read order must match writeToParcel: location, zoom range, then visibility.
        mLocation = src.readParcelable(NTGeoLocation.class.getClassLoader());
        mZoomRange = src.readParcelable(FloatRange.class.getClassLoader());
        // Unboxing throws if the parcel holds null here. writeValue always writes a non-null
        // Boolean.
        mIsVisible = (boolean) src.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Recreates a plain MapItemBase, so subclasses such as NTMapSpot need their own CREATOR.
     * NTMapSpot writes and reads these base fields first.
     */
    public static final Parcelable.Creator<MapItemBase> CREATOR = new Parcelable.Creator<MapItemBase>() {

        @Override
        public MapItemBase createFromParcel(final Parcel src) {
            return new MapItemBase(src);
        }

        @Override
        public MapItemBase[] newArray(final int size) {
            return new MapItemBase[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLocation, flags);
        dest.writeParcelable(mZoomRange, flags);
        dest.writeValue(mIsVisible);
    }

}
