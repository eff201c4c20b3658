/*
 * Holds one sub-route of a native route. The constructor reads its energy, links, passed roads and
 * highway entrances from the native handle once and keeps them in Java lists. Link access then
 * works only on those lists. calculateCenterLocation, by contrast, calls into native code with the
 * stored handle on every call, so the handle must stay valid for as long as that method is used.
 */
package com.sysazo.components.routesearch.route;

import android.util.Log;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 経路を構成するサブルートの情報を保持するクラスです。
 *
 */
public class NTNvSubRoute {
    private static final String TAG = NTNvSubRoute.class.getSimpleName();

    private final long handle;

    private final double energy;
    private final List<NTNvRouteLink> links = new ArrayList<>();
    private final List<NTNvRoutePassedRoad> passedRoads = new ArrayList<>();
    private final List<NTNvHighwayEntrance> highwayEntrances = new ArrayList<>();

    /**
     * 構築します。
     *
     * @param handle NativeルートサブルートへのHandle
     */
    NTNvSubRoute(long handle) {
        this.handle = handle;
        this.energy = ndkNvSubRouteGetEnergy(handle);
        // Links are fetched by index up to the native count, and each link is also given, through
        // setNativeHandle, the binary mesh index read for the same position.
        int linkNum = ndkNvSubRouteGetLinkNum(handle);
        for (int i = 0; i < linkNum; ++i) {
            long linkHandle = ndkNvSubRouteGetLink(this.handle, i);
            NTNvRouteLink link = new NTNvRouteLink(linkHandle);
            link.setNativeHandle(ndkNvSubRouteGetBinaryMeshIndex(this.handle, i));
            links.add(link);
        }
        int verifyLinkNum = ndkNvSubRouteGetPassedRoadNum(handle);
        // Passed roads and highway entrances are not fetched here one by one; each is constructed
        // from the sub-route handle plus its index.
        for (int i = 0; i < verifyLinkNum; ++i) {
            NTNvRoutePassedRoad passedRoad = new NTNvRoutePassedRoad(this.handle, i);
            passedRoads.add(passedRoad);
        }
        int highwayEntranceNum = ndkNvSubRouteGetHighwayEntranceNum(this.handle);
        for (int i = 0; i < highwayEntranceNum; i++) {
            NTNvHighwayEntrance highwayEntrance = new NTNvHighwayEntrance(this.handle, i);
            highwayEntrances.add(highwayEntrance);
        }
    }

    /**
     * サブルートの中心に存在する座標を求めます。
     *
     * @param scaleRatioWidth 横幅の拡大率
     * @param scaleRatioHeight 縦幅の拡大率
     * @return 経路の中心にあたる座標
     */
    public NTGeoLocation calculateCenterLocation(int scaleRatioWidth, int scaleRatioHeight){
        return ndkNvSubRouteCalculateCenterLocation(handle, scaleRatioWidth, scaleRatioHeight);
    }

    double getEnergy() {
        return energy;
    }

    /**
     * リンクを取得します。
     *
     */
    public NTNvRouteLink getLink2(int index) {
        // An index outside 0 to getLinkNum()-1 is logged as a warning and yields null instead of
        // throwing.
        try {
            return links.get(index);
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "getLink() IndexOutOfBoundsException");
            return null;
        }
    }

    /**
     * リンク数を取得します。
     *
     */
    public int getLinkNum() {
        return links.size();
    }

    /**
     * 通過道路リストを取得します。
     *
     */
    public List<NTNvRoutePassedRoad> getPassedRoads() {
        // Returns the internal list itself, so any change a caller makes to it is visible here.
        return passedRoads;
    }

    private native NTGeoLocation ndkNvSubRouteCalculateCenterLocation(long subRouteHandle, int scaleRatioWidth, int scaleRatioHeight);
    private native long ndkNvSubRouteGetLink(long subRouteHandle, int index);
    private native long ndkNvSubRouteGetBinaryMeshIndex(long subRouteHandle, int index);
    private native int ndkNvSubRouteGetPassedRoadNum(long subRouteHandle);
    private native int ndkNvSubRouteGetLinkNum(long subRouteHandle);
    private native double ndkNvSubRouteGetEnergy(long subRouteHandle);
    private native int ndkNvSubRouteGetHighwayEntranceNum(long subRouteHandle);
}
