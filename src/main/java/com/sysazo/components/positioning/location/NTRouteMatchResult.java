/*
 * Holds the result of matching the current position against a route: the matched point and
 * heading, mesh and link, route ID, on-route state, indices into the route's link and coordinate
 * arrays, remaining distances, indoor, highway and SA/PA flags, and a timestamp. A producer fills
 * it through setters, some of which set grouped values together (setLink, setRoutePosition,
 * setRemainDistance, setFlags), and consumers read it through getters. toString flattens it into
 * one comma-separated line, and isSameRouteMatchSearchResult compares its route ID with a
 * RouteResultHolder. Fields that are never set keep Java defaults of 0 or false, and a route ID of
 * 0 is treated as no route.
 */
package com.sysazo.components.positioning.location;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.routesearch.route.RouteResultHolder;

/**
 * ルートマッチング結果を取り扱う {@link com.sysazo.components.positioning.location.NTRouteMatchResult}
 */
public class NTRouteMatchResult {

    /** ルート上の状態*/
    public enum OnRouteState {
        /** ルートマッチング結果エラー。*/
        ONROUTE_STATE_ERROR,
        /** マップマッチング結果が正常値のときのルート上*/
        ONROUTE_STATE_MMVALID_ONROUTE,
        /** マップマッチング結果が正常値のときの仮ルート上*/
        ONROUTE_STATE_MMVALID_TEMPONROUTE,
        /** マップマッチング結果が正常値のときの近ルート上*/
        ONROUTE_STATE_MMVALID_NEARROUTE,
        /** マップマッチング結果が正常値のときのオフルート上*/
        ONROUTE_STATE_MMVALID_OFFROUTE,
        /** マップマッチング結果の信頼度が低いときのルート上*/
        ONROUTE_STATE_MMINVALID_ONROUTE,
        /** マップマッチング結果の信頼度が低いときの仮ルート上*/
        ONROUTE_STATE_MMINVALID_TEMPONROUTE,
        /** マップマッチング結果の信頼度が低いときの近ルート上*/
        ONROUTE_STATE_MMINVALID_NEARROUTE,
        /** マップマッチング結果の信頼度が低いときのオフルート上*/
        ONROUTE_STATE_MMINVALID_OFFROUTE,
    }

    private static final String CSV_DELIMITER = ",";

    /** 座標の緯度*/
    private int mLatitude;
    /** 座標の経度*/
    private int mLongitude;
    /** 方向角 [deg./10][0 - 3599]*/
	private int mDirection;
	/** OnRouteState*/
    private int mOnRouteState;
    /** MESHID*/
    private long mMeshId;
    /** LINKID*/
    private long mLinkId;
    /** ID*/
    private long mRouteId;
    /** システム時間を表す UTC (1970年1月1日0時からのミリ秒数)*/
    private long mSystemTime;
    /** 公道/一般道 判別*/
	private boolean mIsHighway;
	/** 屋内リンクか否かの判別*/
	private boolean mIsIndoor;
    /** 有効なマップマッチングデータが取得できているかの判別*/
	private boolean mIsValidRouteMatchResult;
	/** メイン経路から迂回or寄り道中か否かの判別*/
	private boolean mIsPassedNearbyViaSpot;
	/** SAPAか否かのフラグ*/
    private boolean mIsSaPa;
    /** 所属ルートのインデックス*/
	private int mSubRouteIndex;
	/** 所属リンクのルーティング構成リンク中インデックス*/
	private int mLinkArrayIndex;
	/** B点到着時のルーティング構成座標配列中のインデックス値*/
	private int mCoordBIndex;	
	/** 現在位置からガイド座標までの距離 [m]*/
	private int mRemainDistance;
	/** 現在位置からB点到着までの距離 [m]*/
	private int mRemainDistanceToCoordB;
	/** 現在地から自車座標点までの距離 [m]*/
	private int mDiffDistance;
    /** RoadCategory*/
    private long mRoadCategory;

    /**
     * 位置座標取得
     * @return 位置座標
     */
    public NTGeoLocation getLocation() {
        // Builds a new NTGeoLocation on each call from the stored integers.
        return new NTGeoLocation(mLatitude, mLongitude);
    }
    
    /**
     * 方向取得
     * @return 方向
     */
    public int getDirection() {
    	return mDirection;
    }
    
    /**
     * MESHID
     * @return MESHID
     */
    public long getMeshId() {
    	return mMeshId;
    }
    
    /**
     * LINKID
     * @return LINKID
     */
    public long getLinkId() {
    	return mLinkId;
    }
    
    /**
     * OnRouteState
     * @return OnRouteState
     */
    public OnRouteState getOnRouteState() {
    	// The state is stored as a raw int and decoded here. Codes 0 to 7 map in order to the
    	// eight states after ONROUTE_STATE_ERROR, so each state's ordinal is its code plus one: 3
    	// gives MMVALID_OFFROUTE and 4 gives MMINVALID_ONROUTE. Any other code, such as -1 or 8,
    	// gives ONROUTE_STATE_ERROR. An instance whose state was never set holds 0 and therefore
    	// reports MMVALID_ONROUTE, not ERROR.
    	switch(mOnRouteState) {
    		case 0:
    		{
    			return OnRouteState.ONROUTE_STATE_MMVALID_ONROUTE;
    		}
    		case 1:
    		{
    			return OnRouteState.ONROUTE_STATE_MMVALID_TEMPONROUTE;
    		}
    		case 2:
    		{
    			return OnRouteState.ONROUTE_STATE_MMVALID_NEARROUTE;
    		}
    		case 3:
    		{
    			return OnRouteState.ONROUTE_STATE_MMVALID_OFFROUTE;
    		}
    		case 4:
    		{
    			return OnRouteState.ONROUTE_STATE_MMINVALID_ONROUTE;
    		}
    		case 5:
    		{
    			return OnRouteState.ONROUTE_STATE_MMINVALID_TEMPONROUTE;
    		}
    		case 6:
    		{
    			return OnRouteState.ONROUTE_STATE_MMINVALID_NEARROUTE;
    		}
    		case 7:
    		{
    			return OnRouteState.ONROUTE_STATE_MMINVALID_OFFROUTE;
    		}
    		default:
    		{
    			return OnRouteState.ONROUTE_STATE_ERROR;
    		}
    	}
    }
    
    /**
     * ID
     * @return ルートID
     */
    public long getRouteId() {
        return mRouteId;
    }
    
    /**
     * システム時間を表す UTC (1970年1月1日0時からのミリ秒数)
     * @return システム時間UTC
     */
    public long getSystemTime() {
        return mSystemTime;
    }
    
    /**
     * 公道/一般道 判別
     * @return 公道フラグ
     */
    public boolean isHighway() {
        return mIsHighway;
    }
    
    /**
     * 屋内リンクか否かの判別
     * @return 屋内リンクか否かの判別
     */
    public boolean isIndoor() {
    	return mIsIndoor;
    }
	
    /**
     * 有効なマップマッチングデータが取得できているかの判別
     * @return 有効なマップマッチングデータ取得フラグ
     */
    public boolean isValidRouteMatchResult() {
    	return mIsValidRouteMatchResult;
    }
	
    /**
     * メイン経路から迂回or寄り道中か否かの判別
     * @return 迂回or寄り道判別
     */
    public boolean isPassedNearbyViaSpot() {
    	return mIsPassedNearbyViaSpot;
    }
	
    /**
     * SAPAフラグ
     * @return SAPAフラグ
     */
    public boolean isSaPa() {
        return mIsSaPa;
    }
    
    /**
     * 所属ルートのインデックス
     * @return 所属ルートのインデックス
     */
    public int getSubRouteIndex() {
    	return mSubRouteIndex;
    }
    
    /**
     * 所属リンクのルーティング構成リンク中インデックス
     * @return 所属リンクのルーティング構成リンク中インデックス
     */
    public int getLinkArrayIndex() {
    	return mLinkArrayIndex;
    }
	
    /**
     * B点到着時のルーティング構成座標配列中のインデックス値
     * @return B点到着時のルーティング構成座標配列中のインデックス値
     */
    public int getCoordBIndex() {
    	return mCoordBIndex;
    }
    
    /**
     * 現在地からガイド座標までの距離
     * @return 現在地からガイド座標までの距離
     */
    public int getRemainDistance() {
    	return mRemainDistance;
    }
    
    /**
     * 現在位置からB点到着までの距離
     * @return 現在位置からB点到着までの距離
     */
    public int getRemainDistanceToCoordB() {
    	return mRemainDistanceToCoordB;
    }
	
    /**
     * 現在地から自車座標点までの距離
     * @return 現在地から自車座標点までの距離
     */
    public int getDiffDistance() {
    	return mDiffDistance;
    }
    
    /**
     * RoadCategoryを取得
     * @return RoadCategory
     */
    public long getRoadCategory(){
        return mRoadCategory;
    }
	
    /**
     * ルートマッチング結果の位置座標設定
     * @param latitude 緯度座標数値
     * @param longitude  経度座標数値
     */
    public void setLocation(int latitude, int longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }
    
    /**
     * ルートマッチング結果の方位設定
     * @param direction 方位座標数値
     */
    public void setDirection(int direction) {
    	mDirection = direction;
    }
    
    /**
     * ルートマッチング結果のMESHID,LINKID設定
     * @param meshid MESHID
     * @param linkid LINKID
     */
    public void setLink(long meshid, long linkid) {
    	mMeshId = meshid;
    	mLinkId = linkid;
    }
    
    /**
     * ルートマッチング結果のOnRouteState設定
     * @param onRouteState OnRouteState
     */
    public void setOnRouteState(int onRouteState) {
        // Stored without validation. An out-of-range code only shows up as ONROUTE_STATE_ERROR
        // when getOnRouteState decodes it, while toString writes the raw code.
        mOnRouteState = onRouteState;
    }
    
    /**
     * ルートID設定
     * @param routeId ルートID
     */
    public void setRouteId(long routeId) {
        mRouteId = routeId;
    }
    
    /**
     * システム時間を表す UTC (1970年1月1日0時からのミリ秒数)設定
     * @param systemtime UNIX時間
     */
    public void setSystemTime(long systemtime) {
        mSystemTime = systemtime;
    }
    
    /**
     * 屋内リンクフラグ設定
     * @param isIndoor 屋内リンクフラグ
     */
    public void setIsIndoor(boolean isIndoor) {
    	mIsIndoor = isIndoor;
    }
    
    /**
     * 有効なマップマッチングデータが取得できているかの判別設定
     * @param isValidRouteMatchResult 有効なマップマッチングデータ取得フラグ
     */
    public void setIsValidRouteMatchResult(boolean isValidRouteMatchResult) {
    	mIsValidRouteMatchResult = isValidRouteMatchResult;
    }
	
    /**
     * メイン経路から迂回or寄り道中か否かの判別設定
     * @param isPassedNearbyViaSpot 迂回or寄り道判別
     */
    public void setIsPassedNearbyViaSpot(boolean isPassedNearbyViaSpot) {
    	mIsPassedNearbyViaSpot = isPassedNearbyViaSpot;
    }
    
    /**
     * フラグ設定(公道フラグ,SAPAフラグ)
     * @param isHighway 公道フラグ
     * @param isSaPa SAPAフラグ
     */
    public void setFlags(boolean isHighway, boolean isSaPa) {
        // The two flags can only be set together, so changing one means passing the current value
        // of the other, as in setFlags(isHighway(), true).
        mIsHighway = isHighway;
        mIsSaPa = isSaPa;
    }
    
    /**
     * 所属ルートのインデックス設定
     * @param subRouteIndex 所属ルートのインデックス
     */
    public void setRoutePosition(int subRouteIndex, int linkArrayIndex, int coordBIndex) {
    	// Sets the sub-route, link-array and coordinate-B indices as one unit, in the same order
    	// toString writes them.
    	mSubRouteIndex = subRouteIndex;
    	mLinkArrayIndex = linkArrayIndex;
    	mCoordBIndex = coordBIndex;
    }
    
    /**
     * 現在位置からガイド座標までの距離設定
     * @param remainDistance 現在位置からガイド座標までの距離
     * @param remainDistanceToCoordB 現在位置からB地点到着までの距離
     */
    public void setRemainDistance(int remainDistance, int remainDistanceToCoordB) {
    	// Both distances are in metres and are set as a pair; toString writes them next to each
    	// other, guide distance first.
    	mRemainDistance = remainDistance;
    	mRemainDistanceToCoordB = remainDistanceToCoordB;
    }
    
    /**
     * 現在地から自車座標点までの距離
     * @param diffDistance 現在地から自車座標点までの距離
     */
    public void setDiffDistance(int diffDistance) {
    	mDiffDistance = diffDistance;
    }
	
    /**
     * RoadCategoryを設定
     * @param roadCategory RoadCategory
     */
    public void setRoadCategory(long roadCategory){
        mRoadCategory = roadCategory;
    }
    
    /**
     * 位置測位情報を文字列に変換し、 CSV形式で返す
     * @return 位置測位情報(CSV形式)
     */
    @SuppressWarnings("UnnecessaryBoxing")
    @Override
    public String toString() {
    	// コンマ区切りで情報を取得
    	StringBuilder csvBuilder = new StringBuilder();
    	// Writes 19 fields with no trailing delimiter: validity flag, route ID, raw on-route code,
    	// the three route indices, mesh, link, latitude, longitude, direction, indoor flag, the
    	// three distances, highway flag, SA/PA flag, road category and system time. Booleans
    	// become 1 or 0, so a newly constructed instance gives nineteen zeros. The explicit
    	// Integer.valueOf boxing on the first field produces the same text as appending the int.
    	csvBuilder.append(Integer.valueOf(mIsValidRouteMatchResult ? 1 : 0));
    	csvBuilder.append(CSV_DELIMITER).append(mRouteId);
    	csvBuilder.append(CSV_DELIMITER).append(mOnRouteState);
    	csvBuilder.append(CSV_DELIMITER).append(mSubRouteIndex);
    	csvBuilder.append(CSV_DELIMITER).append(mLinkArrayIndex);
    	csvBuilder.append(CSV_DELIMITER).append(mCoordBIndex);
    	csvBuilder.append(CSV_DELIMITER).append(mMeshId);
    	csvBuilder.append(CSV_DELIMITER).append(mLinkId);
    	csvBuilder.append(CSV_DELIMITER).append(mLatitude);
    	csvBuilder.append(CSV_DELIMITER).append(mLongitude);
    	csvBuilder.append(CSV_DELIMITER).append(mDirection);
    	csvBuilder.append(CSV_DELIMITER).append(mIsIndoor ? 1 : 0);
    	csvBuilder.append(CSV_DELIMITER).append(mRemainDistance);
    	csvBuilder.append(CSV_DELIMITER).append(mRemainDistanceToCoordB);
    	csvBuilder.append(CSV_DELIMITER).append(mDiffDistance);
    	csvBuilder.append(CSV_DELIMITER).append(mIsHighway ? 1 : 0);
    	csvBuilder.append(CSV_DELIMITER).append(mIsSaPa ? 1 : 0);
    	csvBuilder.append(CSV_DELIMITER).append(mRoadCategory);
    	csvBuilder.append(CSV_DELIMITER).append(mSystemTime);
    	return csvBuilder.toString();
    }

    /**
     * Tells whether this match result refers to the route held by the given holder, judged by
     * route ID alone.
     */
    public boolean isSameRouteMatchSearchResult(RouteResultHolder result) {
        // A route ID of 0, which is also the value when setRouteId was never called, never
        // matches, even against a holder whose route also reports 0.
        if (mRouteId == 0)
            return false;

        // A holder without a route result gives false; a null holder itself throws
        // NullPointerException at this call.
        if(result.getRouteResult() == null) return false;

        // Mesh, link and on-route state play no part: for example, mRouteId 42 against a route
        // reporting 42 gives true.
        final long resultLocationId = result.getRouteResult().getTheRoute().getRouteId();
        return mRouteId == resultLocationId;
    }
}
