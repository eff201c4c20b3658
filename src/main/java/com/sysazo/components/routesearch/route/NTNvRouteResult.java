/*
 * Owns a native route parsed from ROUTE bytes and forwards almost every query to native code with
 * the stored pointer. parseRouteData is the only public way in: it parses the bytes, returns null
 * on failure and otherwise builds the route section through native code. The summary and route
 * section are kept on the Java side, and the bounding region is cached after its first native
 * read. After destroy frees the native route, the pointer is 0 and every native query receives 0.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.common.location.GeoArea;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.routesearch.guidance.NTGuidanceRouteMatchResult;
import com.sysazo.components.routesearch.search.NTRouteSection;

import java.util.List;

/**
 * 探索サーバーが返した経路データ (ROUTE) をネイティブで保持するルート結果です。
 * サマリーだけは Java 側で保持します。
 *
 */
public class NTNvRouteResult {

    /**
     * NativeルートリザルトへのPointer. 0 はネイティブの経路がないことを表します。
     */
    private long mPointer;

    /**
     * 経路を囲む範囲。最初の {@link #getRegion()} で作成されます。
     */
    protected GeoArea mRegion;

    /**
     * Set only from outside through setSummary; parseRouteData does not fill it, so it is null
     * until a caller supplies one.
     */
    private NTRouteSummary mSummary;

    /**
     * Filled once in parseRouteData from the native route and the requested section class.
     */
    private NTRouteSection mRouteSection;

    /**
     * 構築します。
     *
     * @param pointer NativeルートリザルトへのPointer
     */
    protected NTNvRouteResult(long pointer) {
        // Protected so subclasses can wrap a pointer; it stores the pointer without the zero check
        // that parseRouteData performs.
        mPointer = pointer;
    }

    /**
     * 経路データを解析してルート結果を作成します。
     *
     * @param data 経路データ
     * @param sectionClass 結果に含めるセクションのクラス
     * @return ルート結果。解析できない場合は null
     */
    public static NTNvRouteResult parseRouteData(byte[] data, Class<? extends NTRouteSection> sectionClass) {
        // A pointer of 0 means the native parser rejected the data.
        long pointer = ndkParseRouteData(data);
        if (pointer == 0) {
            return null;
        }
        NTNvRouteResult result = new NTNvRouteResult(pointer);
        // The section is built only after the zero check, so it always receives a non-zero
        // pointer.
        result.mRouteSection = ndkCreateRouteSection(pointer, sectionClass);
        return result;
    }

    /**
     * ネイティブの経路を解放します。2回目以降の呼び出しは何もしません。
     */
    public void destroy() {
        if (mPointer != 0) {
            ndkDestroy(mPointer);
        }
        // Zeroing after the free makes repeated destroy calls no-ops; getRouteResultPointer then
        // reports 0.
        mPointer = 0;
    }

    /**
     * This raw pointer is the kind of value the NTNvGuidanceResult factories accept as
     * routeResultPointer; it is 0 after destroy.
     */
    public long getRouteResultPointer() {
        return mPointer;
    }

    /**
     * 経路データに含まれる探索条件のセクションを返します。
     */
    public NTRouteSection getRouteSection() {
        return mRouteSection;
    }

    public NTRouteSummary getSummary() {
        return mSummary;
    }

    /**
     * Only the Java reference is replaced; the native route is not told about the summary.
     */
    public void setSummary(NTRouteSummary summary) {
        mSummary = summary;
    }

    /**
     * 周辺道路への誘導ルート (follow road) であるかを設定します。
     */
    public void setFollowRoad(boolean followRoad) {
        // Forwards the flag straight to native code; there is no Java-side copy, so it cannot be
        // read back through this class.
        ndkSetFollowRoad(mPointer, followRoad);
    }

    /**
     * 経由地の順序が最適化されているかを返します。
     */
    public boolean isViaOptimalOrder() {
        return ndkIsViaOptimalOrder(mPointer);
    }

    /**
     * 最適化後の経由地の順序を返します。各値は指定した経由地リストのインデックスです。
     */
    public int[] getViaOrder() {
        // For example, with vias [A, B, C] and a returned order of {2, 0, 1}, the optimized
        // visiting order is C, A, B.
        return ndkGetViaOrder(mPointer);
    }

    public String getMformatVersion() {
        return ndkGetMformatVersion(mPointer);
    }

    public String getEngineVersion() {
        return ndkGetEngineVersion(mPointer);
    }

    public NTGeoLocation getFirstCoord() {
        return ndkGetFirstCoord(mPointer);
    }

    public NTGeoLocation getLastCoord() {
        return ndkGetLastCoord(mPointer);
    }

    /**
     * @return {トランジットインデックス, ノードインデックス}
     */
    public int[] getMatchingRouteIndex(long locationHandle) {
        // The returned pair can be fed back as getNextRouteIndex(pair[0], pair[1]) to step along
        // the route.
        return ndkGetMatchingRouteIndex(mPointer, locationHandle);
    }

    /**
     * @return {トランジットインデックス, ノードインデックス}
     */
    public int[] getNextRouteIndex(int transitIndex, int nodeIndex) {
        return ndkGetNextRouteIndex(mPointer, transitIndex, nodeIndex);
    }

    /**
     * The region is read from the native route once and cached; a copy is returned so callers
     * cannot change the cached region.
     */
    public GeoArea getRegion() {
        // Caching happens only on a non-null read; if native code returns null, the next call asks
        // again.
        if (mRegion == null) {
            mRegion = ndkGetRegion(mPointer);
        }
        // Each call builds a new GeoArea from the cache, so two calls never return the same
        // instance.
        return mRegion == null ? null : new GeoArea(mRegion);
    }

    public int getTransport() {
        return ndkGetTransport(mPointer);
    }

    public byte[] serialize() {
        return ndkSerialize(mPointer);
    }

    public int computeDistanceToNextNode(int transitIndex, int nodeIndex, int linkIndex, NTGeoLocation location) {
        return ndkComputeDistanceToNextNode(mPointer, transitIndex, nodeIndex, linkIndex, location);
    }

    /**
     * The target and current positions are each a transit and node pair, in that order, matching
     * the pairs that getMatchingRouteIndex returns.
     */
    public int computeDistanceToRouteIndex(int targetTransitIndex, int targetNodeIndex, int currentTransitIndex, int currentNodeIndex) {
        return ndkComputeDistanceToRouteIndex(mPointer, targetTransitIndex, targetNodeIndex, currentTransitIndex, currentNodeIndex);
    }

    public NTGeoLocation getCoordinateFromRouteIndex(double distance, int transitIndex, int nodeIndex) {
        return ndkGetCoordinateFromRouteIndex(mPointer, distance, transitIndex, nodeIndex);
    }

    public int getMatchingLinkIndex(long linkId, int transitIndex) {
        return ndkGetMatchingLinkIndex(mPointer, linkId, transitIndex);
    }

    public int computeDistanceToNearestNode(NTGeoLocation location) {
        return ndkComputeDistanceToNearestNode(mPointer, location);
    }

    public int computeDistanceToNearestNodeInFloor(int areaID, NTGeoLocation location) {
        return ndkComputeDistanceToNearestNodeInFloor(mPointer, areaID, location);
    }

    public long getLinkId(int transitIndex, int linkIndex) {
        return ndkGetLinkId(mPointer, transitIndex, linkIndex);
    }

    /**
     * Builds a fresh route section from native data for a reroute; unlike mRouteSection, it is not
     * stored here.
     */
    public NTRouteSection createRouteSectionForReroute(NTGuidanceRouteMatchResult matchResult, NTRouteSpotLocation location, NTRouteSummary.RouteSearchIdentifier identifier) {
        return ndkCreateRouteSectionForReroute(mPointer, matchResult, location, identifier);
    }

    public List<NTCarRouteSummary.ChargeDetail> getChargeDetailList() {
        return ndkGetChargeDetailList(mPointer);
    }

    /**
     * ルート全体に対する属性(距離や時間など)を取得する. ルートがない場合は null.
     */
    public NTNvRouteSummary getRouteSummary() {
        // Goes through getTheRoute, which wraps a new NTNvRoute on each call and yields null when
        // there is no route.
        NTNvRoute route = getTheRoute();
        return route == null ? null : route.getRouteSummary();
    }

    public String getRouteID() {
        return ndkGetRouteID(mPointer);
    }

    public boolean isInMesh(int meshID1, int nodeIndex1, int meshID2, int nodeIndex2, long distance) {
        return ndkIsInMesh(mPointer, meshID1, nodeIndex1, meshID2, nodeIndex2, distance);
    }

    /**
     * getRouteCoordList returns RouteCoord entries, while getRouteLocationList returns plain
     * NTGeoLocation values. Both come straight from native code on every call, with no caching.
     */
    public List<RouteCoord> getRouteCoordList() {
        return ndkGetRouteCoordList(mPointer);
    }

    public List<NTGeoLocation> getRouteLocationList() {
        return ndkGetRouteLocationList(mPointer);
    }

    /**
     * A native route handle of 0 means there is no route, and null is returned.
     */
    public NTNvRoute getTheRoute() {
        // Each call makes a new NTNvRoute wrapper around the native handle; nothing here caches
        // it.
        long handle = ndkGetRoute(mPointer);
        return handle == 0 ? null : new NTNvRoute(handle);
    }

    /**
     * The two static natives need no instance; all the others take the pointer as an argument
     * rather than reading the field.
     */
    private static native long ndkParseRouteData(byte[] data);
    private static native NTRouteSection ndkCreateRouteSection(long pointer, Class<? extends NTRouteSection> sectionClass);
    private native void ndkDestroy(long pointer);
    private native void ndkSetFollowRoad(long pointer, boolean followRoad);
    private native boolean ndkIsViaOptimalOrder(long pointer);
    private native int[] ndkGetViaOrder(long pointer);
    private native String ndkGetMformatVersion(long pointer);
    private native String ndkGetEngineVersion(long pointer);
    private native NTGeoLocation ndkGetFirstCoord(long pointer);
    private native NTGeoLocation ndkGetLastCoord(long pointer);
    private native int[] ndkGetMatchingRouteIndex(long pointer, long locationHandle);
    private native int[] ndkGetNextRouteIndex(long pointer, int transitIndex, int nodeIndex);
    private native GeoArea ndkGetRegion(long pointer);
    private native int ndkGetTransport(long pointer);
    private native byte[] ndkSerialize(long pointer);
    private native int ndkComputeDistanceToNextNode(long pointer, int transitIndex, int nodeIndex, int linkIndex, NTGeoLocation location);
    private native int ndkComputeDistanceToRouteIndex(long pointer, int targetTransitIndex, int targetNodeIndex, int currentTransitIndex, int currentNodeIndex);
    private native NTGeoLocation ndkGetCoordinateFromRouteIndex(long pointer, double distance, int transitIndex, int nodeIndex);
    private native int ndkGetMatchingLinkIndex(long pointer, long linkId, int transitIndex);
    private native int ndkComputeDistanceToNearestNode(long pointer, NTGeoLocation location);
    private native int ndkComputeDistanceToNearestNodeInFloor(long pointer, int areaID, NTGeoLocation location);
    private native long ndkGetLinkId(long pointer, int transitIndex, int linkIndex);
    private native NTRouteSection ndkCreateRouteSectionForReroute(long pointer, NTGuidanceRouteMatchResult matchResult, NTRouteSpotLocation location, NTRouteSummary.RouteSearchIdentifier identifier);
    private native List<NTCarRouteSummary.ChargeDetail> ndkGetChargeDetailList(long pointer);
    private native String ndkGetRouteID(long pointer);
    private native boolean ndkIsInMesh(long pointer, int meshID1, int nodeIndex1, int meshID2, int nodeIndex2, long distance);
    private native List<RouteCoord> ndkGetRouteCoordList(long pointer);
    private native List<NTGeoLocation> ndkGetRouteLocationList(long pointer);
    private native long ndkGetRoute(long pointer);
}
