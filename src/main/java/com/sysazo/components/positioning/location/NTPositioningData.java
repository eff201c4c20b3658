/*
 * Holds one positioning fix as mutable state: integer latitude and longitude, heading with its
 * source mode and accuracy, altitude, the stop and interpolation flags, the map-matched mesh, link
 * and road attributes, velocity, health condition, floor coordinate and the attached route-match
 * result. Producers fill it through setters or copy another instance with set, and consumers read
 * it through getters and the derived checks isOnLink, isExpressRoad and isEmpty. Most numeric
 * fields start at marker values such as Integer.MAX_VALUE, 65535 or -1.
 * restoreDisableMapMatchParam puts the link fields back to those markers when map matching is off,
 * and toString flattens a subset of the fields into one comma-separated line.
 */
package com.sysazo.components.positioning.location;

import base.engine.core.common.data.OrgGpsData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.positioning.mformat.CourseIntentRouter;

/**
 * 測位データを管理する {@link com.sysazo.components.positioning.location.NTPositioningData}
 */
public class NTPositioningData {

    /**
     * Used only by toString: booleans are written as "1" or "0", and the delimiter goes before
     * every field except the first, plus once more at the end.
     */
    private static final String CSV_DELIMITER = ",";
    private static final String CSV_FALSE_VALUE = "0";
    private static final String CSV_TRUE_VALUE = "1";

    /** フロア座標無効値*/
    public static final int INVALID_FLOOR_COORD = Integer.MAX_VALUE;
    /** マップマッチング種別*/
    public enum ONLINK_STATE {
        /** マップマッチング未実行*/
        ONLINK_STATE_MAPMATCH_NOTHING(0),
        /** マップマッチング信頼可能*/
        ONLINK_STATE_MAPMATCH_CONFIDENT(1),
        /** マップマッチング信頼不可能*/
        ONLINK_STATE_MAPMATCH_UNCONFIDENT(2),
        /** マップマッチング強制切り替え時*/
        ONLINK_STATE_MAPMATCH_FORCECHANGE(3);

        /**
         * Numeric code of the state, which is what toString writes; here it happens to equal the
         * ordinal, 0 to 3.
         */
        private final int mValue;

        private ONLINK_STATE(int value){
            mValue = value;
        }

        public int getValue(){
            return mValue;
        }

        /**
         * Reverse lookup from the numeric code by linear scan. An unknown code such as 7 or -1
         * falls back to ONLINK_STATE_MAPMATCH_NOTHING, so setOnLinkState(7) leaves isOnLink()
         * false. It overloads the built-in valueOf(String) rather than replacing it.
         */
        public static ONLINK_STATE valueOf(int value) {
            for (ONLINK_STATE type : ONLINK_STATE.values()) {
                if (type.mValue == value) {
                    return type;
                }
            }
            return ONLINK_STATE_MAPMATCH_NOTHING;
        }
    }

    /** 方位種別*/
    public enum DIRECTION_MODE {
        /** 磁気ヘディング*/
        MAGNETIC_HEADING(0),
        /** GPS*/
        GPS(1),
        /** その他*/
        OTHER(2);

        private int mValue;

        private DIRECTION_MODE(int value){
            mValue = value;
        }

        public int getValue(){
            return mValue;
        }

        /**
         * Unknown codes map to OTHER, which is also the initial direction mode of a positioning
         * record; for example, valueOf(5) returns OTHER.
         */
        public static DIRECTION_MODE valueOf(int value) {
            for (DIRECTION_MODE type : DIRECTION_MODE.values()) {
                if (type.mValue == value) {
                    return type;
                }
            }
            return OTHER;
        }
    }

    /** 測位結果の状態*/
    public enum CONDITION {
        /** GPS計測状態良好　*/
        GPS_HEALTH_GOOD(0),
        /** GPS計測状態良好かつ、センサーで測位補間中　*/
        GPS_HEALTH_GOOD_ASSIST_SENSOR(1),
        /** GPS計測状態低調だが、センサーで測位補間中　*/
        GPS_HEALTH_BAD_ASSIST_SENSOR(2),
        /** GPS計測状態不調　*/
        GPS_HEALTH_BAD(3),
        /** センサーによる推定　*/
        SENSOR_ESTIMATE(4);

        private int mValue;

        private CONDITION(int value){
            mValue = value;
        }

        public int getValue(){
            return mValue;
        }

        /**
         * Unknown codes fall back to GPS_HEALTH_BAD, the same as the initial condition of a
         * positioning record, so a code of 9 reads as poor GPS health instead of failing.
         */
        public static CONDITION valueOf(int value) {
            for (CONDITION type : CONDITION.values()) {
                if (value == type.mValue) {
                    return type;
                }
            }
            return CONDITION.GPS_HEALTH_BAD;
        }
    }

    /* OrderIndexes for PositioningData */
    public final static int ORDER_POSDATA_MAPMATCHENABLED = 0;
    public final static int ORDER_POSDATA_MAPMATCHSTATE = 1;
    public final static int ORDER_POSDATA_RELIABLE = 2;
    public final static int ORDER_POSDATA_LATITUDE = 3;
    public final static int ORDER_POSDATA_LONGITUDE = 4;
    public final static int ORDER_POSDATA_DIRECTION = 5;
    public final static int ORDER_POSDATA_ALTITUDE = 6;
    public final static int ORDER_POSDATA_ISSTOP = 7;
    public final static int ORDER_POSDATA_MESHID = 8;
    public final static int ORDER_POSDATA_LINKID = 9;
    public final static int ORDER_POSDATA_PAIRLINKID = 10;
    public final static int ORDER_POSDATA_ROADATTRIBUTE = 11;
    public final static int ORDER_POSDATA_RAWROADATTRIBUTE = 12;
    public final static int ORDER_POSDATA_LINKTYPE1 = 13;
    public final static int ORDER_POSDATA_LINKTYPE2 = 14;
    public final static int ORDER_POSDATA_LINKTOLLTYPE = 15;
    public final static int ORDER_POSDATA_ISLINKCARONLY = 16;
    public final static int ORDER_POSDATA_CHANGEROADRESULT = 17;
    public final static int ORDER_POSDATA_VELOCITY = 18;
    public final static int ORDER_POSDATA_FLOORCOORD = 19;
    public final static int ORDER_POSDATA_ISUSECRADLE = 20;
    public final static int ORDER_POSDATA_ERRORCODE = 21;
    public final static int ORDER_POSDATA_ROUTEMATCHRESULT = 22;

    /* MFバージョン */
    private CourseIntentRouter mMFVersion;
    /* マップマッチング有効フラグ */
    private boolean mIsMapMatchEnabled = false;
    /* リンク上かの状態 */
    private ONLINK_STATE mOnLinkState = ONLINK_STATE.ONLINK_STATE_MAPMATCH_NOTHING;
    /* 補間フラグ */
    private boolean mIsReliable = false;	// true:有／false:無
    /* 緯度座標数値 */
    private int mLatitude = Integer.MAX_VALUE;
    /* 経度座標数値 */
    private int mLongitude = Integer.MAX_VALUE;
    /* 方向角		 /地磁気の場合:0-359/GPSの場合:0-3600/無効の場合:65535 */
	private int mDirection = 65535;
	/* 方向モード */
	private DIRECTION_MODE mDirMode = DIRECTION_MODE.OTHER;
	/* 方位精度       0-99 ※未サポート時:-1 */
	private int mDirAccuracy = -1;
    /* 楕円体高 */
    private int mAltitude = Integer.MAX_VALUE;
    /* 停止フラグ */
    private boolean mIsStop = false;		// true:停止／false:移動
    /* マップマッチングしたときの MESHID */
    private long mMatchingMeshID = -1;
    /* マップマッチングしたときの LINKID */
    private long mMatchingLinkID = -1;
    /* マップマッチングしたときの ペアリンクID */
    private long mMatchingPairLinkID = -1;
    /* マップマッチングしたときの リンク属性種別 */
    private int mRoadAttribute = 65535;
    /* マップマッチングしたときの生の リンク属性種別 */
    private int mRawRoadAttribute = 65535;
    /* マップマッチングしたときの リンク種別1 */
    private int mLinkType = 65535;
    /* マップマッチングしたときの リンク種別2 */
    private int mLinkType2 = 65535;
    /* マップマッチングしたときの リンク料金種別 */
    private int mLinkTollType = 65535;
    /* 一般車通行不可フラグ */
    private boolean mIsLinkCarOnly = false;
    /* 道路追従変更時の複合結果 */
    private int mChangeRoadResult = -1;
    /* 入力GPS信号 */
    private OrgGpsData mOrgGpsData = null;
    /* 速度 kph単位*1000倍*/
    private long mVelocity = -1;
    /* 測位結果の状態*/
    private CONDITION mCondition = CONDITION.GPS_HEALTH_BAD;
    /* フロア座標 (x10) */
    private int mFloorCoord = INVALID_FLOOR_COORD;
    /* クレードル使用フラグ */
    private boolean mIsUseCradle = false;
    /** スムーズターン中かどうか*/
    private boolean mIsSmoothTurnActive = false;
    /** センサ加速度 前方*/
    private float mAccelerationFront = 0f;
    /** センサ加速度 側方*/
    private float mAccelerationSideWays = 0f;
    /** 補間エラーコード*/
    private int mErrorCode = 0;
    /** マルチフロアマップマッチング結果*/
    private NTMapMatchResult mMapMatchResult = null;
    /** ルートマッチング結果*/
    private NTRouteMatchResult mRouteMatchResult = null;

    /** 測位情報より有効な測位データかを判定
     * @param posData 測位データ
     */
    public static boolean isEnableLocation(NTPositioningData posData) {
        // A null reference, or an instance whose latitude and longitude are both exactly -1, is
        // rejected before any GPS data is examined.
        if (posData == null || posData.isEmpty()) {
            return false;
        }
        // Past that check, the answer comes only from the stored OrgGpsData, not from the
        // coordinates, map-matching state or condition held here.
        return OrgGpsData.isValid(posData.getOrgGpsData());
    }

    /* Public Methods */
    
    /**
     * 測位位置から緯度経度の座標を生成する
     * @return 位置座標
     */
    public NTGeoLocation createLocation() {
        // Passes the raw integer fields as they are and builds a new object on each call, so later
        // setter calls do not change a location already returned.
        return new NTGeoLocation(mLatitude, mLongitude);
    }
    
    /** センサ・加速度計の前後方向成分の測定値（速度方向：進行方向の前に向けてに正）、m/s^2*/
    public float getAccelerationFront() {
        return mAccelerationFront;
    }
    
    /** センサ・加速度計の側面方向成分の測定値（進行方向の右に向けて正）、m/s^2*/
    public float getAccelerationSideWays() {
        return mAccelerationSideWays;
    }
    
    /** 補間エラーコード
     * @return 補間エラーコード
     */
    public int getErrorCode() {
        return mErrorCode;
    }
    
    /**
     * 補間エラーコード設定
     * @param errorCode 補間エラーコード
     */
    public void setErrorCode(int errorCode) {
        // The code is only stored and carried over by set(); toString does not write it.
        mErrorCode = errorCode;
    }
    
    /**
     * マルチフロアマップマッチング結果を取得
     * @return マルチフロアマップマッチング結果
     * @see  NTMapMatchResult
     */
    public NTMapMatchResult getMapMatchResult() {
        return mMapMatchResult;
    }
    
    /**
     * ルートマッチング結果を取得
     * @return ルートマッチング結果
     * @see  NTRouteMatchResult
     */
    public NTRouteMatchResult getRouteMatchResult() {
        return mRouteMatchResult;
    }
    
    /**
     * ルートマッチング結果を設定
     * @param routeMatchResult ルートマッチング結果
     */
    public void setRouteMatchResult(NTRouteMatchResult routeMatchResult) {
        // Keeps the reference as given, and set() hands that same object on to the copy.
        mRouteMatchResult = routeMatchResult;
    }
    
    /**
     * スムーズターン中かどうかを取得する
     * @return スムーズターン中の場合true、中でない場合false
     */
    public boolean isSmoothTurnActive() {
        return mIsSmoothTurnActive;
    }
    
    /**
     * 緯度座標数値取得
     * @return 緯度座標数値
     */
    public int getLatitudePosition() {
        return mLatitude;
    }
    
    /**
     * 経度座標数値取得
     * @return 経度座標数値
     */
    public int getLongitudePosition() {
        return mLongitude;
    }
    
    /**
     * マップマッチングしたときの MESHID 取得
     * @return MESHID
     */
    public long getMatchingMesh() {
        return mMatchingMeshID;
    }
    
    /**
     * マップマッチングしたときの LINKID 取得
     * @return LINKID
     */
    public long getMatchingLink() {
        return mMatchingLinkID;
    }
    
    /**
     * マップマッチングしたときのペアリンクID 取得
     * @return ペアリンクID
     */
    public long getMatchingPairLink() {
        return mMatchingPairLinkID;
    }
    
    /**
     * 道路追従変更時の複合結果取得
     * @return 道路追従変更時の複合結果
     */
    public int getChangeRoadResult() {
        return mChangeRoadResult;
    }
    
    /**
     * 入力GPS信号取得
     * @return 入力GPS信号
     */
    public OrgGpsData getOrgGpsData() {
        return mOrgGpsData;
    }
    
    /**
     * 補間フラグ取得
     * @return true:有／false:無
     */
    public boolean getReliable() {
        return mIsReliable;
    }
    
    /**
     * 地磁気の場合:0-359/GPSの場合:0-3600/無効の場合:65535 取得
     * @return 地磁気の場合:0-359/GPSの場合:0-3600/無効の場合:65535
     */
    public int getDirection() {
        return mDirection;
    }
    
    /**
     * 方向モードを返す
     * @return 方向モード
     */
    public DIRECTION_MODE getDirectionMode() {
    	return mDirMode;
    }
    
    /**
     * 方位精度( 0-99 , -1:未サポート ) を返す
     * @return 方位精度( 0-99 , -1:未サポート )
     */
    public int getDirectionAccuracy() {
    	return mDirAccuracy;
    }
    
    /**
     * 一般車通行不可フラグ取得
     * @return true:有／false:無
     */
    public boolean isIsLinkCarOnly() {
        return mIsLinkCarOnly;
    }
    
    /**
     * 楕円体高取得
     * @return 楕円体高
     */
    public int getAltitude() {
        return mAltitude;
    }
    
    /**
     * マップマッチングしたときの リンク属性種別 取得
     * @return リンク属性種別
     */
    public int getRoadAttribute() {
        return mRoadAttribute;
    }
    
    /**
     * マップマッチングしたときの生の リンク属性種別 取得
     * @return 生の リンク属性種別
     */
    public int getRawRoadAttribute() {
        return mRawRoadAttribute;
    }
    
    /**
     * マップマッチングしたときの リンク種別1 取得
     * @return リンク種別1
     */
    public int getLinkType() {
        return mLinkType;
    }
    
    /**
     * マップマッチングしたときの リンク種別2 取得
     * @return リンク種別2
     */
    public int getLinkType2() {
        return mLinkType2;
    }
    
    /**
     * 停止フラグ
     * @return 停止フラグ( true:停止／false:移動 )
     */
    public boolean getStopFlg() {
        return mIsStop;
    }
    
    /**
     * マップマッチングの有効フラグ取得
     * @return マップマッチングの有効フラグ
     */
    public boolean getMapMatchEnabled() {
        return mIsMapMatchEnabled;
    }
    
    /**
     * マップマッチング判定種別取得
     * @return マップマッチング判定種別
     */
    public ONLINK_STATE getOnLinkState() {
        return mOnLinkState;
    }
    
    /**
     * マップマッチングしたときの リンク料金種別 取得
     * @return リンク料金種別
     */
    public int getLinkTollType() {
        return mLinkTollType;
    }
    /**
     * 有料道路かを判定
     * @return true:有料道路／false:有料道路以外
     */
    public boolean isExpressRoad() {
        // Only attribute codes 1 and 2 count. The initial value 65535, which is also the value
        // after restoreDisableMapMatchParam, gives false.
        return mRoadAttribute == 1 || mRoadAttribute == 2;
    }
    
    /**
     * マップマッチングしたかを判定
     * @return true:できている／false:できていない
     */
    public boolean isOnLink() {
        // Any state other than NOTHING counts as on a link, including UNCONFIDENT and FORCECHANGE.
        // Because setOnLinkState turns unknown codes into NOTHING, those codes also read as
        // off-link.
        return ONLINK_STATE.ONLINK_STATE_MAPMATCH_NOTHING != mOnLinkState;
    }
    
    /**
     * 空の状態か判定
     * @return 空の状態
     */
    public boolean isEmpty() {
        // Both coordinates must be exactly -1. A newly constructed instance holds
        // Integer.MAX_VALUE in both and so is not empty by this test, and an instance with only
        // one coordinate at -1 is not empty either.
        return mLatitude == -1 && mLongitude == -1;
    }
    
    /**
     * 入力GPS信号を設定
     * @param inputGPSdata 入力GPS信号
     */
    public void setOrgGpsData(OrgGpsData inputGPSdata){
        // The reference is kept as is, and isEnableLocation later judges validity from this
        // object.
        mOrgGpsData = inputGPSdata;
    }
    
    /**
     * 緯度座標数値を設定
     * @param latitude 緯度座標数値
     */
    public void setLatitude(int latitude) {
        //緯度のセット
        mLatitude = latitude;
    }
    
    /**
     * 経度座標数値を設定
     * @param longitude 経度座標数値
     */
    public void setLongitude(int longitude) {
        //経度のセット
        mLongitude = longitude;
    }
    
    /**
     * 緯度経度座標数値を設定
     * @param latitude 緯度座標数値
     * @param longitude 経度座標数値
     */
    public void setPosition(int latitude, int longitude) {
    	// Same effect as setLatitude followed by setLongitude. Values are not range-checked, so
    	// passing -1 and -1 makes isEmpty true.
    	mLatitude = latitude;
    	mLongitude = longitude;
    }
    
    /**
     * 地磁気の場合:0-359/GPSの場合:0-3600/無効の場合:65535設定
     * @param direction 地磁気の場合:0-359/GPSの場合:0-3600/無効の場合:65535
     */
    public void setDirection(int direction) {
        //方位のセット
        mDirection = direction;
    }
    
    /**
     * 方向モードを設定する
     * @param mode 方向モード
     */
    public void setDirectionMode( DIRECTION_MODE mode ) {
    	mDirMode = mode;
    }
    
    /**
     * 方位精度( 0-99 , -1:未サポート ) を設定する
     * @param accuracy 方位精度( 0-99 , -1:未サポート )
     */
    public void setDirectionAccuracy( int accuracy ) {
    	mDirAccuracy = accuracy;
    }
    
    /**
     * 楕円体高設定
     * @param altitude 楕円体高
     */
    public void setAltitude(int altitude) {
        //楕円体高のセット
        mAltitude = altitude;
    }
    
    /**
     * 停止フラグ設定
     * @param isStop true:停止／false:移動
     */
    public void setStopFlg(boolean isStop) {
        //停止フラグの設定
        mIsStop = isStop;
    }
    
    /**
     * マップマッチングしたときの MESHID を設定
     * @param meshid マップマッチングしたときの MESHID
     */
    public void setMatchingMesh(long meshid) {
        mMatchingMeshID = meshid;
    }
    
    /**
     * マップマッチングしたときの LINKID を設定
     * @param linkid マップマッチングしたときの LINKID
     */
    public void setMatchingLink(long linkid) {
        mMatchingLinkID = linkid;
    }
    
    /**
     * マップマッチングしたときのペアリンクIDを設定
     * @param pairLinkId マップマッチングしたときのペアリンクID
     */
    public void setPairLinkId(long pairLinkId) {
        mMatchingPairLinkID = pairLinkId;
    }
    
    /**
     * 道路追従変更時の複合結果取得
     * @param result 道路追従変更時の複合結果取得
     */
    public void setChangeRoadResult(int result) {
        mChangeRoadResult = result;
    }
    
    /**
     * マップマッチングしたときの リンク属性種別 設定
     * @param roadAttribute マップマッチングしたときの リンク属性種別
     */
    public void setRoadAttribute(int roadAttribute) {
        // Codes 1 and 2 make isExpressRoad return true.
        mRoadAttribute = roadAttribute;
    }
    
    /**
     * マップマッチングしたときの生の リンク属性種別 設定
     * @param rawRoadAttribute マップマッチングしたときの生の リンク属性種別
     */
    public void setRawRoadAttribute(int rawRoadAttribute) {
        mRawRoadAttribute = rawRoadAttribute;
    }
    
    /**
     * マップマッチングしたときの リンク種別1 設定
     * @param linkType リンク種別1
     */
    public void setLinkType(int linkType) {
        mLinkType = linkType;
    }
    
    /**
     * マップマッチングしたときの リンク種別2 設定
     * @param linkType リンク種別2
     */
    public void setLinkType2(int linkType) {
        mLinkType2 = linkType;
    }
    
    /**
     * マップマッチングしたときの リンク料金種別 設定
     * @param linkTollType リンク料金種別
     */
    public void setLinkTollType(int linkTollType) {
        mLinkTollType = linkTollType;
    }
    
    /**
     * マップマッチングしたときの 一般車通行不可フラグ 設定
     * @param isLinkCarOnly 一般車通行不可フラグ
     */
    public void setIsLinkCarOnly(boolean isLinkCarOnly) {
        mIsLinkCarOnly = isLinkCarOnly;
    }
    
    /**
     * 速度設定
     * @param velocoty 速度 kph単位*1000倍
     */
    public void setVelocity(long velocoty) {
        // The unit is kph times 1000, so 60 km/h is passed as 60000. The value is stored
        // unchecked, and -1 is its initial value.
        mVelocity = velocoty;
    }
    
    /**
     * 補間フラグ設定
     * @param relieve 補間フラグ
     */
    public void setReliable(boolean relieve) {
        mIsReliable = relieve;
    }
    
    /**
     * マップマッチング判定種別設定
     * @param value マップマッチング判定種別
     */
    public void setOnLinkState(int value) {
    	// Takes the numeric code rather than the enum; codes outside 0 to 3 become
    	// ONLINK_STATE_MAPMATCH_NOTHING through ONLINK_STATE.valueOf.
    	mOnLinkState = ONLINK_STATE.valueOf(value);
    }
    
    /**
     * マップマッチングの有効地判定種別設定
     * @param flag マップマッチングの有効地判定種別
     */
    public void setMapMatchEnabled(boolean flag) {
        // Only records the flag. Clearing the link fields left over from an earlier match needs a
        // later call to restoreDisableMapMatchParam.
        mIsMapMatchEnabled = flag;
    }
    
    /**
     * 測位データの復元
     * @param data 測位データ
     */
    public void set(NTPositioningData data) {
        // A null source is ignored, and every current value stays in place.
        if(data == null) {
            return;
        }
        
        // Copies field values one at a time from the source. Afterwards the OrgGpsData,
        // NTMapMatchResult and NTRouteMatchResult objects are shared with the source, so changing
        // those objects through either instance shows in both.
        mIsMapMatchEnabled = data.mIsMapMatchEnabled;
        mOnLinkState = data.mOnLinkState;
        mIsReliable = data.mIsReliable;
        mLatitude = data.mLatitude;
        mLongitude = data.mLongitude;
        mDirection = data.mDirection;
        mDirMode = data.mDirMode;
        mDirAccuracy = data.mDirAccuracy;
        mAltitude = data.mAltitude;
        mIsStop = data.mIsStop;
        mRoadAttribute = data.mRoadAttribute;
        mRawRoadAttribute = data.mRawRoadAttribute;
        mLinkType = data.mLinkType;
        mLinkType2 = data.mLinkType2;
        mLinkTollType = data.mLinkTollType;
        mIsLinkCarOnly = data.mIsLinkCarOnly;
        mChangeRoadResult = data.mChangeRoadResult;
        mOrgGpsData = data.mOrgGpsData;
        CourseIntentRouter mMFVersion = data.mMFVersion;
        mVelocity = data.mVelocity;
        mCondition = data.mCondition;
        mMatchingMeshID = data.mMatchingMeshID;
        mMatchingLinkID = data.mMatchingLinkID;
        mMatchingPairLinkID = data.mMatchingPairLinkID;
        mFloorCoord = data.mFloorCoord;
        mIsUseCradle = data.mIsUseCradle;
        mIsSmoothTurnActive = data.mIsSmoothTurnActive;
        mAccelerationFront = data.mAccelerationFront;
        mAccelerationSideWays = data.mAccelerationSideWays;
        mErrorCode = data.mErrorCode;
        mMapMatchResult = data.mMapMatchResult;
        mRouteMatchResult = data.mRouteMatchResult;
    }
    
    /**
     * Acts only when map matching is disabled, so call it after setMapMatchEnabled(false) or after
     * set(). It puts the mesh, link and pair-link IDs back to -1, the road attribute, link type
     * and toll codes to 65535, the car-only flag to false and the change-road result to -1, the
     * same values these fields start with. Position, heading, on-link state and the match result
     * objects are left unchanged.
     */
    public void restoreDisableMapMatchParam() {
        if (!mIsMapMatchEnabled) {
            mMatchingMeshID = -1;
            mMatchingLinkID = -1;
            mMatchingPairLinkID = -1;
            mRoadAttribute = 65535;
            mRawRoadAttribute = 65535;
            mLinkType = 65535;
            mLinkType2 = 65535;
            mLinkTollType = 65535;
            mIsLinkCarOnly = false;
            mChangeRoadResult = -1;
        }
    }
    
    /**
     * フロア座標取得
     * @return フロア座標 (x10)
     */
    public int getFloorCoord() {
        return mFloorCoord;
    }

    /**
     * フロア座標を設定
     * @param floorCoord [in] フロア座標 (x10で保持)
     */
    public void setFloorCoord(float floorCoord) {
        // Stores tenths as an int, truncating toward zero: 2.37f becomes 23 and -1.55f becomes
        // -15. Under Java's cast rules, results too large for an int saturate to
        // Integer.MAX_VALUE, the same as INVALID_FLOOR_COORD, and NaN becomes 0.
        mFloorCoord = (int) ((double) floorCoord * 10.0);
    }

    /**
     * The flag is only stored and carried over by set(); toString does not write it.
     */
    public void setIsUseCradle(boolean isUseCradle) {
        mIsUseCradle = isUseCradle;
    }
    /**
     * クレードル使用フラグ取得
     * @return クレードル使用フラグ
     */
    public boolean getIsUseCradle() {
        return mIsUseCradle;
    }

    /**
     * Returns GPS_HEALTH_BAD until setCondition is called. If null is set, toString throws,
     * because it calls getValue on the condition.
     */
    public CONDITION getCondition() {
        return mCondition;
    }

    public void setCondition(CONDITION condition) {
        mCondition = condition;
    }

    public CourseIntentRouter getMFVersion() {
        return mMFVersion;
    }

    public void setMFVersion(CourseIntentRouter mfVersion) {
        // 値は保持しない
    }

    /**
     * 速度取得
     * @return 速度
     */
    public long getVelocity() {
        return mVelocity;
    }

    /** 位置測位情報を文字列に変換し返す
     */
    @Override
    public String toString() {
        //コンマ区切りで情報を取得
        StringBuilder csvBuilder = new StringBuilder();
        // Writes 22 fields in a fixed order: map-match flag, on-link code, reliable flag,
        // latitude, longitude, direction, direction mode, direction accuracy, altitude, stop flag,
        // mesh, link, pair link, road attribute, raw road attribute, the two link types, toll
        // type, car-only flag, change-road result, velocity and condition. A newly constructed
        // instance yields
        // 0,0,0,2147483647,2147483647,65535,2,-1,2147483647,0,-1,-1,-1,65535,65535,65535,65535,65535,0,-1,-1,3
        // followed by a comma.
        csvBuilder.append(mIsMapMatchEnabled ? CSV_TRUE_VALUE : CSV_FALSE_VALUE);
        csvBuilder.append(CSV_DELIMITER).append(mOnLinkState.getValue());
        csvBuilder.append(CSV_DELIMITER).append(mIsReliable ? 1 : 0);
        csvBuilder.append(CSV_DELIMITER).append(mLatitude);
        csvBuilder.append(CSV_DELIMITER).append(mLongitude);
        csvBuilder.append(CSV_DELIMITER).append(mDirection);
        csvBuilder.append(CSV_DELIMITER).append(mDirMode.getValue());
        csvBuilder.append(CSV_DELIMITER).append(mDirAccuracy);
        csvBuilder.append(CSV_DELIMITER).append(mAltitude);
        csvBuilder.append(CSV_DELIMITER).append(mIsStop ? CSV_TRUE_VALUE : CSV_FALSE_VALUE);
        csvBuilder.append(CSV_DELIMITER).append(mMatchingMeshID);
        csvBuilder.append(CSV_DELIMITER).append(mMatchingLinkID);
        csvBuilder.append(CSV_DELIMITER).append(mMatchingPairLinkID);
        csvBuilder.append(CSV_DELIMITER).append(mRoadAttribute);
        csvBuilder.append(CSV_DELIMITER).append(mRawRoadAttribute);
        csvBuilder.append(CSV_DELIMITER).append(mLinkType);
        csvBuilder.append(CSV_DELIMITER).append(mLinkType2);
        csvBuilder.append(CSV_DELIMITER).append(mLinkTollType);
        csvBuilder.append(CSV_DELIMITER).append(mIsLinkCarOnly ? CSV_TRUE_VALUE : CSV_FALSE_VALUE);
        csvBuilder.append(CSV_DELIMITER).append(mChangeRoadResult);
        csvBuilder.append(CSV_DELIMITER).append(mVelocity);
        csvBuilder.append(CSV_DELIMITER).append(mCondition.getValue());
        // The trailing delimiter is always appended. String.split drops the empty last token, so
        // splitting the result on commas yields 22 values.
        csvBuilder.append(CSV_DELIMITER);
        return csvBuilder.toString();
    }
}
