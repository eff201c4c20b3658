/*
 * Holds the conditions of one route search: an origin, an ordered list of via spots and a
 * destination, each a RouteSpot that can carry several locations, plus time specification, UTC
 * offset, guidance flag, route ids and a request id. Subclasses supply the travel mode and
 * priority. setSectionInfo deep-copies another section into this one, while
 * setSectionInfoForResult merges descriptive fields from a search response into the existing
 * spots, pairing via spots from the end. getRegion derives a bounding area from every spot
 * location. The transient tag is dropped on serialization.
 */
package com.sysazo.components.routesearch.search;

import com.sysazo.components.common.location.GeoArea;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.routesearch.route.NTRouteSpotLocation;
import com.sysazo.components.routesearch.route.RouteSpot;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * ルート検索の条件クラス。
 */
public abstract class NTRouteSection implements Serializable {

    private static final String TAG = NTRouteSection.class.getSimpleName();

    /**
     * 時刻の指定方法タイプ
     */
    public enum SpecifyTimeType implements ValueProvider {
        DEPATURE(0),        // 出発時刻を指定する。
        ARRIVAL(1),         // 到着時刻を指定する。
        UNUSED(2);          // 時刻は指定しない。

        /**
         * getValue returns this fixed code instead of the ordinal, so the numbers stay the same if
         * constants are reordered.
         */
        private final int value;

        SpecifyTimeType(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    /**
     * 次のルート要求に利用するid
     */
    private String mRouteIdForReroute;

    /**
     * 出発地
     */
    private final RouteSpot mOriginSpot = new RouteSpot();

    /**
     * 経由地
     */
    private final List<RouteSpot> mViaSpotList = new LinkedList<RouteSpot>();

    /**
     * 目的地
     */
    private final RouteSpot mDestinationSpot = new RouteSpot();

    /**
     * 操作対象とする検索済みルートのID。
     */
    private String mOriginalRouteId;

    /**
     * 経由地の並び順を最適化するフラグ。
     */
    private boolean mIsViaOptimalOrder;

    /**
     * 再探索パラメータか否か。
     */
    private boolean mRerouteSection;

    /**
     * 出発地/目的地の時刻指定種別
     */
    private SpecifyTimeType mSpecifyType = SpecifyTimeType.UNUSED;

    /**
     * 出発地/目的地の指定時刻の時刻オブジェクト
     */
    private Date mSpecifyDate;

    /**
     * 出発地/目的地の指定時刻のUTCオフセット [分].
     */
    private Integer mTimeUTCOffsetMinute;

    /**
     * ガイダンス開始の有無
     */
    private boolean mWithGuidance;

    /**
     * タグデータ。
     */
    private transient Object mTag;

    /**
     * ルート探索されたときに割り当てられるリクエストID
     */
    private long mRequestId = -1;

    /**
     * コンストラクタ
     */
    public NTRouteSection() {
    }

    /**
     * 他のセクションより時刻や目的種別などのパラメータ情報コピーを行う。
     * ロケーションやwaypointの順はコピーされない。
     *
     * @param section コピー元となるセクション
     */
    private void copyExcludeSpotInfo(NTRouteSection section) {
        // Only time, offset, guidance, original route id and the optimal-order flag are copied;
        // spots, the reroute id, the reroute flag, the request id and the tag keep their current
        // values.
        mSpecifyType = section.mSpecifyType;
        // The Date reference is assigned, not cloned, so both sections share one Date object.
        mSpecifyDate = section.mSpecifyDate;
        mTimeUTCOffsetMinute = section.mTimeUTCOffsetMinute;
        mWithGuidance = section.mWithGuidance;
        mOriginalRouteId = section.mOriginalRouteId;
        mIsViaOptimalOrder = section.mIsViaOptimalOrder;
    }



    /**
     * 目的地を設定します。
     * すでに他の目的地が指定されている場合は上書きが行われます。
     *
     * @param destination {@link NTRouteSpotLocation} 目的地情報
     */
    public void setDestinationSpot(NTRouteSpotLocation destination) {
        setDestinationSpot(new RouteSpot(destination));
    }

    /**
     * 目的地を設定します。
     * すでに他の目的地が指定されている場合は上書きが行われます。
     *
     * @param destination {@link RouteSpot} 目的地情報
     */
    public void setDestinationSpot(RouteSpot destination) {
        // mDestinationSpot is final, so setting copies into the same object instead of replacing
        // it, and a reference taken earlier from getDestinationSpot is the one that gets updated.
        mDestinationSpot.copyFrom(destination);
    }

    /**
     * 目的地を設定します。
     * すでに他の目的地が指定されている場合は上書きが行われます。
     *
     * @param destination {@link NTGeoLocation} 目的地情報
     */
    public void setDestinationSpot(NTGeoLocation destination) {
        setDestinationSpot(new RouteSpot(new NTRouteSpotLocation(destination)));
    }

    /**
     * 目的地を追加します。
     *
     * @param destination {@link NTRouteSpotLocation} 目的地
     */
    public void addDestinationSpot(NTRouteSpotLocation destination) {
        // Adds another location to the existing destination rather than replacing it, so one
        // destination can carry several locations, all of which getRegion includes.
        mDestinationSpot.addSpot(destination);
    }


    /**
     * 出発地を設定します。
     * すでに出発地が指定されている場合は上書きが行われます。
     *
     * @param origin {@link RouteSpot} 出発地情報
     */
    public void setOriginSpot(RouteSpot origin) {
        // Same approach as the destination: the final origin object is filled through copyFrom,
        // never swapped.
        mOriginSpot.copyFrom(origin);
    }


    /**
     * 出発地を設定します。
     * すでに出発地が指定されている場合は上書きが行われます。
     *
     * @param origin {@link NTRouteSpotLocation} 出発地情報
     */
    public void setOriginSpot(NTRouteSpotLocation origin) {
        setOriginSpot(new RouteSpot(origin));
    }

    /**
     * 出発地を設定します。
     * すでに出発地が指定されている場合は上書きが行われます。
     *
     * @param origin {@link NTGeoLocation} 出発地情報
     */
    public void setOriginSpot(NTGeoLocation origin) {
        setOriginSpot(new RouteSpot(new NTRouteSpotLocation(origin)));
    }

    /**
     * 出発地を追加します。
     *
     * @param origin {@link NTRouteSpotLocation} 出発地
     */
    public void addOriginSpot(NTRouteSpotLocation origin) {
        mOriginSpot.addSpot(origin);
    }

    /**
     * 経由地を後ろに追加します。
     * 経由地が未設定の場合は経由地の1点目として追加されます。
     *
     * @param viaSpot {@link RouteSpot} 経由地情報
     */
    public void addViaSpot(RouteSpot viaSpot) {
        // Stores the caller's object itself, not a copy, so later changes the caller makes to
        // viaSpot show up in this section.
        mViaSpotList.add(viaSpot);
    }

    /**
     * 経由地を後ろに追加します。
     * 経由地が未設定の場合は経由地の1点目として追加されます。
     *
     * @param viaSpot {@link NTRouteSpotLocation} 経由地情報
     */
    public void addViaSpot(NTRouteSpotLocation viaSpot) {
        addViaSpot(new RouteSpot(viaSpot));
    }

    /**
     * 経由地を指定位置に追加します。
     *
     * @param index   {@link Integer} 追加する位置
     * @param viaSpot {@link RouteSpot} 経由地情報
     * @throws IndexOutOfBoundsException 指定されたインデックスが経由地の位置を示さない場合
     */
    public void addViaSpot(int index, RouteSpot viaSpot) throws IndexOutOfBoundsException {
        // LinkedList accepts indexes from 0 to size inclusive; an index equal to size appends,
        // anything outside throws IndexOutOfBoundsException.
        mViaSpotList.add(index, viaSpot);
    }

    /**
     * 経由地を指定位置に追加します。
     *
     * @param index   {@link Integer} 追加する位置
     * @param viaSpot {@link NTRouteSpotLocation} 経由地情報
     * @throws IndexOutOfBoundsException 指定されたインデックスが経由地の位置を示さない場合
     */
    public void addViaSpot(int index, NTRouteSpotLocation viaSpot) throws IndexOutOfBoundsException {
        addViaSpot(index, new RouteSpot(viaSpot));
    }

    /**
     * 経由地を後ろに追加します。
     *
     * @param viaSpot {@link NTGeoLocation} 経由地情報
     */
    public void addViaSpot(NTGeoLocation viaSpot) {
        addViaSpot(new RouteSpot(new NTRouteSpotLocation(viaSpot)));
    }

    /**
     * 経由地を指定位置に追加します。
     *
     * @param index   {@link Integer} 追加する位置
     * @param viaSpot {@link NTGeoLocation} 経由地情報
     * @throws IndexOutOfBoundsException 指定されたインデックスが経由地の位置を示さない場合
     */
    public void addViaSpot(int index, NTGeoLocation viaSpot) throws IndexOutOfBoundsException {
        addViaSpot(index, new RouteSpot(new NTRouteSpotLocation(viaSpot)));
    }

    /**
     * 経由地を指定位置から削除します。
     *
     * @param index {@link Integer} 削除する位置
     * @return {@link Boolean} 指定した経由地が存在した場合はtrue
     */
    public boolean removeViaSpot(int index) {
        // The size check runs first, so an index at or past the end returns false without touching
        // the list; with 2 via spots, removeViaSpot(2) returns false.
        return mViaSpotList.size() > index && mViaSpotList.remove(index) != null;
    }

    /**
     * 経由地を全て削除します。
     */
    public void clearViaSpot() {
        mViaSpotList.clear();
    }

    /**
     * 経由地の指定個数を返します。
     *
     * @return {@link Integer} 指定個数
     */
    public int getViaSpotCount() {
        return mViaSpotList.size();
    }

    /**
     * 出発地を返します。
     *
     * @return {@link RouteSpot} 出発地情報
     */
    public RouteSpot getOriginSpot() {
        // Returns the live internal object, so changes made through it alter this section
        // directly.
        return mOriginSpot;
    }

    /**
     * 経由地を返します。
     *
     * @return {@link List} 経由地情報リスト
     */
    public List<RouteSpot> getViaSpotList() {
        // A read-only view over the live list: it reflects later adds and removals, and the
        // RouteSpot elements inside stay modifiable.
        return Collections.unmodifiableList(mViaSpotList);
    }

    /**
     * 目的地を返します。
     *
     * @return {@link RouteSpot} 目的地情報
     */
    public RouteSpot getDestinationSpot() {
        return mDestinationSpot;
    }

    /**
     * 出発地・目的地・経由地の座標を囲む範囲を返します。
     * 経度・緯度がともに-1の地点は対象外です。
     *
     * @return {@link GeoArea} 範囲
     */
    public GeoArea getRegion() {
        GeoArea region = new GeoArea();
        // Max bounds start at the smallest int and min bounds at the largest, so the first counted
        // location sets all four.
        int maxLongitude = Integer.MIN_VALUE;
        int maxLatitude = Integer.MIN_VALUE;
        int minLongitude = Integer.MAX_VALUE;
        int minLatitude = Integer.MAX_VALUE;
        for (NTRouteSpotLocation location : mOriginSpot.getSpots()) {
            int longitudeMillSec = location.getLongitudeMillSec();
            int latitudeMillSec = location.getLatitudeMillSec();
            // A location is skipped only when both coordinates are -1; a point with just one of
            // them at -1 is still counted.
            if (longitudeMillSec == -1 && latitudeMillSec == -1) {
                continue;
            }
            if (longitudeMillSec < minLongitude) {
                minLongitude = longitudeMillSec;
            }
            if (maxLongitude < longitudeMillSec) {
                maxLongitude = longitudeMillSec;
            }
            if (latitudeMillSec < minLatitude) {
                minLatitude = latitudeMillSec;
            }
            if (maxLatitude < latitudeMillSec) {
                maxLatitude = latitudeMillSec;
            }
        }
        for (NTRouteSpotLocation location : mDestinationSpot.getSpots()) {
            int longitudeMillSec = location.getLongitudeMillSec();
            int latitudeMillSec = location.getLatitudeMillSec();
            if (longitudeMillSec == -1 && latitudeMillSec == -1) {
                continue;
            }
            if (longitudeMillSec < minLongitude) {
                minLongitude = longitudeMillSec;
            }
            if (maxLongitude < longitudeMillSec) {
                maxLongitude = longitudeMillSec;
            }
            if (latitudeMillSec < minLatitude) {
                minLatitude = latitudeMillSec;
            }
            if (maxLatitude < latitudeMillSec) {
                maxLatitude = latitudeMillSec;
            }
        }
        // Via spots are scanned from last to first; the order has no effect on the min and max
        // results.
        for (int i = mViaSpotList.size() - 1; i >= 0; i--) {
            for (NTRouteSpotLocation location : mViaSpotList.get(i).getSpots()) {
                int longitudeMillSec = location.getLongitudeMillSec();
                int latitudeMillSec = location.getLatitudeMillSec();
                if (longitudeMillSec == -1 && latitudeMillSec == -1) {
                    continue;
                }
                if (longitudeMillSec < minLongitude) {
                    minLongitude = longitudeMillSec;
                }
                if (maxLongitude < longitudeMillSec) {
                    maxLongitude = longitudeMillSec;
                }
                if (latitudeMillSec < minLatitude) {
                    minLatitude = latitudeMillSec;
                }
                if (maxLatitude < latitudeMillSec) {
                    maxLatitude = latitudeMillSec;
                }
            }
        }
        // Span is the difference of the extremes; latitudes 100 and 300 give a latitude span of
        // 200.
        region.span.set(maxLatitude - minLatitude, maxLongitude - minLongitude);
        // The center is the integer midpoint, truncated toward zero; longitudes 101 and 200 give
        // 301 / 2 = 150.
        region.center.set((maxLatitude + minLatitude) / 2, (minLongitude + maxLongitude) / 2);
        return region;
    }

    /**
     * ガイダンス開始をするかを返します。
     *
     * @return {@link Boolean} ガイダンス開始する場合はtrue
     */
    public boolean getWithGuidance() {
        return this.mWithGuidance;
    }

    /**
     * ガイダンス開始をどうするかを設定します。
     *
     * @param withGuidance {@link Boolean} ガイダンス開始の場合はtrue
     */
    public void setWithGuidance(boolean withGuidance) {
        this.mWithGuidance = withGuidance;
    }

    /**
     * 再探索IDを返します。
     *
     * @return {@link String} 再探索用のルートID
     */
    public String getRouteIdForReroute() {
        return mRouteIdForReroute;
    }

    /**
     * 再探索IDを設定します。
     * 再探索対象の検索済みルートのIDを指定します。
     *
     * @param routeIdForReroute {@link String} 再探索用のルートID
     */
    public void setRouteIdForReroute(String routeIdForReroute) {
        mRouteIdForReroute = routeIdForReroute;
    }

    /**
     * 時刻指定タイプを設定します。
     *
     * @param specifyTimeType {@link SpecifyTimeType} 時刻の指定方法
     */
    public void setSpecifyTimeType(SpecifyTimeType specifyTimeType) {
        mSpecifyType = specifyTimeType;
    }

    /**
     * 時刻指定タイプを返します。
     *
     * @return {@link SpecifyTimeType} 時刻指定の方法
     */
    public SpecifyTimeType getSpecifyTimeType() {
        return mSpecifyType;
    }

    /**
     * 指定時刻を設定します。
     *
     * @param specifyTimeDate {@link Date} 日時
     */
    public void setSpecifyTimeDate(Date specifyTimeDate) {
        mSpecifyDate = specifyTimeDate;
    }

    /**
     * 指定時刻を返します。
     *
     * @return {@link Date} 日時
     */
    public Date getSpecifyTimeDate() {
        return mSpecifyDate;
    }

    /**
     * タグ情報を設定します。
     */
    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * タグ情報を返します。
     */
    public Object getTag() {
        return mTag;
    }

    /**
     * 操作対象のルートIDを設定します。
     *
     * @param originalRouteId 指定ルートID
     */
    public void setOriginalRouteId(String originalRouteId) {
        mOriginalRouteId = originalRouteId;
    }

    /**
     * 操作対象のルートIDを返します。
     *
     * @return {@link String} 指定ルートID
     */
    public String getOriginalRouteId() {
        return mOriginalRouteId;
    }

    /**
     * 経由地の順序を自動最適化するかを設定します。
     *
     * @param viaOrderAlgorithm 経由地順序最適化フラグ
     */
    public void setViaOptimalOrder(boolean viaOrderAlgorithm) {
        mIsViaOptimalOrder = viaOrderAlgorithm;
    }

    /**
     * 経由地の順序を自動最適化するかを返します。
     *
     * @return 経由地順序最適化フラグ
     */
    public boolean isViaOptimalOrder() {
        return mIsViaOptimalOrder;
    }

    /**
     * 再探索用パラメータを設定します。
     *
     * @param isReroute パラメータ
     */
    public void setRerouteSection(boolean isReroute) {
        mRerouteSection = isReroute;
    }

    /**
     * 再探索用パラメータか否かを返します。
     */
    public boolean isRerouteSection() {
        return mRerouteSection;
    }

    /**
     * セクション情報を設定する。
     *
     * @param section セクション情報
     */
    public void setSectionInfo(NTRouteSection section) {
        // Spots are copied into this section's own final objects, so the two sections do not share
        // origin or destination instances.
        mOriginSpot.copyFrom(section.mOriginSpot);
        mDestinationSpot.copyFrom(section.mDestinationSpot);

        // Existing via spots are cleared first so none of the previous ones remain after the copy.
        mViaSpotList.clear();
        for (RouteSpot viaSpot : section.mViaSpotList) {
            // Each via spot is rebuilt as a new RouteSpot, so later edits in one section do not
            // reach the other.
            mViaSpotList.add(new RouteSpot(viaSpot));
        }

        // Non-spot parameters follow; the reroute id, reroute flag, request id and tag are not
        // taken from the source.
        copyExcludeSpotInfo(section);
    }

    /**
     * 探索レスポンスの一部情報を自身のセクションに設定する。
     *
     * @param resultSection 探索レスポンス
     */
    void setSectionInfoForResult(NTRouteSection resultSection) {
        {
            // Only descriptive fields come from the response; the origin's own locations are kept,
            // and unlike the destination and via spots, uid and note are not copied here.
            RouteSpot source = resultSection.getOriginSpot();
            mOriginSpot.setName(source.getName());
            mOriginSpot.setAddress(source.getAddress());
            mOriginSpot.setId(source.getId());
            mOriginSpot.setSpotType(source.getSpotType());
            mOriginSpot.setTime(source.getTime());
            mOriginSpot.setCode(source.getCode());
        }

        {
            RouteSpot source = resultSection.getDestinationSpot();
            mDestinationSpot.setName(source.getName());
            mDestinationSpot.setAddress(source.getAddress());
            mDestinationSpot.setId(source.getId());
            mDestinationSpot.setSpotType(source.getSpotType());
            mDestinationSpot.setTime(source.getTime());
            mDestinationSpot.setUid(source.getUid());
            mDestinationSpot.setCode(source.getCode());
            mDestinationSpot.setNote(source.getNote());
        }

        {
            List<RouteSpot> source = resultSection.getViaSpotList();
            // Pairs lists at their ends: a response with 5 via spots and this section with 3 gives
            // an offset of 2, so local spots 0 to 2 take response spots 2 to 4; the response must
            // hold at least as many via spots, or get throws IndexOutOfBoundsException.
            int sourceOffset = source.size() - mViaSpotList.size();  // 末尾側から対応付けるためのオフセット

            for (int i = 0; i < mViaSpotList.size(); i++) {
                RouteSpot viaSpot = mViaSpotList.get(i);
                RouteSpot sourceViaSpot = source.get(sourceOffset + i);
                viaSpot.setName(sourceViaSpot.getName());
                viaSpot.setAddress(sourceViaSpot.getAddress());
                viaSpot.setId(sourceViaSpot.getId());
                viaSpot.setSpotType(sourceViaSpot.getSpotType());
                viaSpot.setTime(sourceViaSpot.getTime());
                viaSpot.setUid(sourceViaSpot.getUid());
                viaSpot.setCode(sourceViaSpot.getCode());
                viaSpot.setNote(sourceViaSpot.getNote());
                // Index and flag are copied only for via spots, not for the origin or destination.
                viaSpot.setIndex(sourceViaSpot.getIndex());
                viaSpot.setFlag(sourceViaSpot.getFlag());
            }
        }

        // copyExcludeSpotInfo overwrites mIsViaOptimalOrder with the response's value, so the
        // reset to false on the next line has to come after it.
        copyExcludeSpotInfo(resultSection);
        mIsViaOptimalOrder = false;
    }

    /**
     * 時刻指定の種類と時刻を設定する。
     *
     * @param specifyType 時刻指定の種類
     * @param specifyDate 指定した時刻
     */
    public void setSpecifyTime(SpecifyTimeType specifyType, Date specifyDate) {
        // Type and date are stored as given without a consistency check, so UNUSED with a non-null
        // date is kept as is.
        mSpecifyType = specifyType;
        mSpecifyDate = specifyDate;
    }

    /**
     * ルート探索時に割り当てられるリクエストIDを設定する。
     *
     * @param uid リクエストID
     */
    void setRequestId(long uid) {
        // Until this is called the request id stays at its initial -1; the copy constructor and
        // setSectionInfo leave it unchanged.
        mRequestId = uid;
    }

    /**
     * ルート探索時に割り当てられたリクエストIDを返す。
     */
    long getRequestId() {
        return mRequestId;
    }

    public void setTimeUTCOffset(Integer timeUTCOffset) {
        // A boxed Integer, so null can stand for no offset given; copyExcludeSpotInfo carries it
        // over between sections.
        mTimeUTCOffsetMinute = timeUTCOffset;
    }

    public Integer getTimeUTCOffset() {
        return mTimeUTCOffsetMinute;
    }

    /**
     * Each concrete subclass must still implement this and setPriority despite the deprecation.
     */
    @Deprecated
    public abstract int getPriority();

    @Deprecated
    public abstract void setPriority(int priorityType);

    /**
     * 移動手段を返します。
     * 継承クラスにより手段が決まります。
     *
     * @return {@link TravelMode} 移動手段種別
     */
    public abstract TravelMode getTransportType();

    /*
     * 他のセクション情報の複製を行う。
     *
     * @param section セクション情報
     */
    public NTRouteSection(NTRouteSection section) {
        // Delegates to setSectionInfo, so it copies exactly what that method copies; the reroute
        // id and flag, the tag and the request id (which stays at -1) keep their defaults.
        setSectionInfo(section);
    }

    /**
     * Implemented by SpecifyTimeType so code in this package can read its integer code through one
     * method.
     */
    interface ValueProvider {
        int getValue();
    }

}
