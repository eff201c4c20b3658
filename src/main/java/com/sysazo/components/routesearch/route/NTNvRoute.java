/*
 * Wraps a native route handle. The constructor asks native code for the sub-route count and wraps
 * each sub-route handle once. getSubRoute and getSubRouteCount then work from that cached list.
 * The summary and the route ID are fetched from native code on every call.
 */
package com.sysazo.components.routesearch.route;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NTNvRoute {

    private static final String TAG = NTNvRoute.class.getSimpleName();

    private final long nativeHandle;

    private final List<NTNvSubRoute> subRoutes;

    NTNvRoute(long handle) {
        this.nativeHandle = handle;
        // The count is read and the list filled only here, so later calls never re-read the native
        // sub-route count.
        int routeCount = ndkNvRouteGetSubRouteNum(nativeHandle);
        subRoutes = new ArrayList<>(routeCount);
        for (int i = 0; i < routeCount; i++) {
            long subRouteHandle = ndkNvRouteGetSubRoute(nativeHandle, i);
            subRoutes.add(new NTNvSubRoute(subRouteHandle));
        }
    }

    /**
     * NvRoute生成済みのポインタを返す.
     *
     * @return ルートポインタ
     */
    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * ルート全体に対する属性(距離や時間など)を取得する.
     */
    public NTNvRouteSummary getRouteSummary() {
        long summaryHandle = ndkNvRouteGetRouteSummary(nativeHandle);
        // A zero handle from native code means there is no summary, and null is returned.
        // Otherwise each call creates a new wrapper.
        return summaryHandle == 0 ? null : new NTNvRouteSummary(summaryHandle);
    }

    /**
     * 指定区間のサブルートを取得する.
     *
     * @param segmentIndex 取得したいサブルートのインデクス
     * @return サブルート
     */
    public NTNvSubRoute getSubRoute(int segmentIndex) {
        // An out-of-range index, negative ones included, is logged and turned into null instead of
        // being thrown.
        try {
            return subRoutes.get(segmentIndex);
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "getSubRoute() IndexOutOfBoundsException");
        }
        return null;
    }

    /**
     * サブルートの数を取得する.
     */
    public int getSubRouteCount() {
        return subRoutes.size();
    }

    /**
     * ルートIDを取得する.
     */
    public long getRouteId() {
        return ndkNvRouteGetRouteId(nativeHandle);
    }

    private native long ndkNvRouteGetRouteSummary(long handle);

    private native int ndkNvRouteGetSubRouteNum(long handle);

    private native long ndkNvRouteGetSubRoute(long handle, int index);

    private native long ndkNvRouteGetRouteId(long handle);
}
