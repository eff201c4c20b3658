package com.sysazo.components.routesearch.route;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;

import java.io.Serializable;

/**
 * 経路スポットの位置を表すクラスです。
 *
 */
public class NTRouteSpotLocation implements Serializable {

    private static final String TAG = NTRouteSpotLocation.class.getSimpleName();

    /**
     * 未設定状態を表す値です。
     */
    public static final int EMPTY = -1;

    /**
     * The stay-time limits are in seconds; 86400 is one day.
     */
    public static final int MIN_STAY_TIME = 0;
    public static final int MAX_STAY_TIME = 86400;

    /** Uターン許可種別 */
    public enum UTurnPolicy {
        /** デフォルト */
        Default,
        /** Uターン可能 */
        Possible,
        /** Uターン禁止 */
        Illegal,
    }

    /**
     * Every coordinate and link field starts at EMPTY (-1), so a real value of -1 cannot be told
     * apart from "not set".
     */
    private int mLongitude = EMPTY;
    private int mLatitude = EMPTY;
    private int mDirection = EMPTY;
    private NTCarRoadCategory mRoadCategory = NTCarRoadCategory.EMPTY;
    private int mMeshID = EMPTY;
    private int mLinkID = EMPTY;
    // 両系統中継ポイント
    private boolean mPairLink;
    // 始点終点リンクの両方向利用指定
    private boolean mBothDirection;
    // Uターン許可種別
    private UTurnPolicy mUTurnPolicy = UTurnPolicy.Default;
    // フロア情報
    private NTFloorData mFloor = new NTFloorData();
    // 滞在時間(秒)
    private int mStayTime = 0;
    // 高速出入口情報
    private NTHighwayPointData mHighwayPointData;

    public NTRouteSpotLocation() {}

    /**
     * 始点終点とも両方向リンクの利用が許可されているかを取得します。
     *
     * @return 両リンクの利用許可
     * @see #setBothDirection(boolean)
     */
    public boolean getBothDirection() {
        return mBothDirection;
    }

    /**
     * 対象地点の方位を取得します。
     *
     * @return 方位情報
     * @see #setDirection(int)
     */
    public int getDirection() {
        return mDirection;
    }

    /**
     * フロア情報を取得します。
     *
     * @return フロア情報
     * @see #setFloor(NTFloorData)
     */
    public NTFloorData getFloor() {
        return mFloor;
    }

    /**
     * 高速出入口情報を取得します。
     *
     * @return 高速出入口情報
     * @see #setHighwayPointData(NTHighwayPointData)
     */
    public NTHighwayPointData getHighwayPointData() {
        return mHighwayPointData;
    }

    /**
     * 緯度の値をミリ秒単位で取得します。
     * デフォルト値は-1です。
     *
     * @return 緯度の値(ミリ秒単位)
     */
    public int getLatitudeMillSec() {
        return mLatitude;
    }

    /**
     * 始点終点に指定してあるポリリンクのリンクID
     *
     * @return リンクID
     */
    public int getLinkID() {
        return mLinkID;
    }

    /**
     * この{@link NTRouteSpotLocation}に設定されている緯度経度の値をもつ座標情報を取得します。
     *
     * @return 緯度経度情報
     */
    public NTGeoLocation getLocation() {
        // With no coordinate set, this returns a location built from (-1, -1) milliseconds rather
        // than null.
        return new NTGeoLocation(mLatitude, mLongitude);
    }

    /**
     * 経度の値をミリ秒単位で取得します。
     * デフォルト値は-1です。
     *
     * @return 経度の値(ミリ秒単位)
     */
    public int getLongitudeMillSec() {
        return mLongitude;
    }

    /**
     * 始点終点に指定してあるポリリンクのメッシュID
     *
     * @return メッシュID
     */
    public int getMeshID() {
        return mMeshID;
    }

    public boolean getPairLink() {
        return mPairLink;
    }

    /**
     * 始点終点として利用するリンクの道路種別のカテゴリを取得します。
     *
     * @return 道路種別のカテゴリ
     */
    public NTCarRoadCategory getRoadCategory() {
        return mRoadCategory;
    }

    /**
     * 滞在時間(秒)を取得します。
     *
     * @return 滞在時間(秒)
     */
    public int getStayTime() {
        return mStayTime;
    }

    /**
     * 自車経路のUターン許可種別を取得します。
     *
     * @return Uターン許可種別
     */
    public UTurnPolicy getUTurnPolicy() {
        return mUTurnPolicy;
    }

    /**
     * 対象地点の緯度経度情報を設定します。
     *
     * @param coord 緯度経度情報
     */
    public void set(NTGeoLocation coord) {
        // coord must not be null; only latitude and longitude change, and direction, floor and
        // link settings are kept.
        mLatitude = coord.getLatitudeMillSec();
        mLongitude = coord.getLongitudeMillSec();
    }

    /**
     * 始点終点とするリンクの両方向利用指定
     *
     * @param bothDirection 両リンクの利用許可
     * @see #getBothDirection()
     */
    public void setBothDirection(boolean bothDirection) {
        this.mBothDirection = bothDirection;
    }

    /**
     * 対象地点の方位情報を設定します。
     * デフォルト値は-1(未設定)です。
     *
     * @param direction 方位情報
     */
    public void setDirection(int direction) {
        mDirection = direction;
    }

    /**
     * フロア情報を設定します。
     *
     * @param floor フロア情報
     */
    public void setFloor(NTFloorData floor) {
        // Stores a fresh copy of the three floor IDs so later changes to the caller's object do
        // not affect this spot; floor must not be null.
        mFloor = new NTFloorData(floor.getAreaID(), floor.getBuildingID(), floor.getFloorID());
    }

    /**
     * 経路探索時に利用する始点終点の高速出入口情報を設定します。
     *
     * @param pointData 高速出入口情報
     */
    public void setHighwayPointData(NTHighwayPointData pointData) {
        mHighwayPointData = pointData;
    }

    /**
     * {@link NTRouteSpotLocation#setSpecifyLink(int, int, boolean)} によって始点終点として利用するリンク指定された場合に、
     * そのリンクの道路種別のカテゴリを設定します。
     *
     * @param roadCategory 道路種別のカテゴリ
     */
    public void setRoadCategory(NTCarRoadCategory roadCategory) {
        mRoadCategory = roadCategory;
    }

    /**
     * 始点終点にポリリンクを指定する場合に設定
     *
     * @param meshID メッシュID
     * @param linkID リンクID
     * @param pairLink 両系統中継
     */
    public void setSpecifyLink(int meshID, int linkID, boolean pairLink) {
        mMeshID = meshID;
        mLinkID = linkID;
        mPairLink = pairLink;
    }

    /**
     * 滞在時間(秒)を設定します。
     *
     * @param stayTime 滞在時間(0～86,400秒の範囲に丸められます)
     */
    public void setStayTime(int stayTime) {
        // The value is clamped rather than rejected, for example -5 becomes 0 and 100000 becomes
        // 86400.
        this.mStayTime = Math.min(MAX_STAY_TIME, Math.max(MIN_STAY_TIME, stayTime));
    }

    /**
     * 自車経路のUターン許可種別を設定します。
     *
     * @param uTurnPolicy Uターン許可種別
     */
    public void setUTurnPolicy(UTurnPolicy uTurnPolicy) {
        this.mUTurnPolicy = uTurnPolicy;
    }

    /**
     * 対象地点の情報を設定します。
     *
     * @param coord 対象地点の緯度経度情報
     */
    public NTRouteSpotLocation(NTGeoLocation coord) {
        set(coord);
    }

    /**
     * 対象地点の情報を設定します。
     *
     * @param coord 対象地点の緯度経度情報
     * @param direction 対象地点の方位
     */
    public NTRouteSpotLocation(NTGeoLocation coord, int direction) {
        // The direction is set after the coordinates, overriding the EMPTY default.
        this(coord);
        mDirection = direction;
    }

    /**
     * フロア情報を指定して {@link NTRouteSpotLocation} を生成します。
     *
     * @param coord 座標
     * @param floor フロア情報
     */
    public NTRouteSpotLocation(NTGeoLocation coord, NTFloorData floor) {
        this(coord);
        mFloor = new NTFloorData(floor.getAreaID(), floor.getBuildingID(), floor.getFloorID());
    }

    /**
     * This is a copy constructor; the fields are copied one by one through set.
     */
    public NTRouteSpotLocation(NTRouteSpotLocation location) {
        set(location);
    }

    public void set(NTRouteSpotLocation location) {
        mLatitude = location.mLatitude;
        mLongitude = location.mLongitude;
        mDirection = location.mDirection;
        mRoadCategory = location.mRoadCategory;
        mMeshID = location.mMeshID;
        mLinkID = location.mLinkID;
        mPairLink = location.mPairLink;
        mBothDirection = location.mBothDirection;
        mUTurnPolicy = location.mUTurnPolicy;
        // The floor is copied through setFloor, so the copy never shares the source's floor
        // object.
        setFloor(location.mFloor);
        // When the source has no highway data, the existing value is cleared to null.
        if (location.mHighwayPointData != null) {
            mHighwayPointData = new NTHighwayPointData(location.mHighwayPointData);
        } else {
            mHighwayPointData = null;
        }
        // The stay time is copied directly and skips clamping, which matches because the source
        // value was already clamped by setStayTime.
        mStayTime = location.mStayTime;
    }
}
