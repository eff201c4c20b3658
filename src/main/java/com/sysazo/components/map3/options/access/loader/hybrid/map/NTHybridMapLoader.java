/*
 * Extends the online map loader so that offline main data is read through a wrapped offline map
 * loader and placed into the inherited main request cache. loadOfflineMainData hands the whole
 * param list to the offline loader, and every param it returns a result for is cached and followed
 * by an update notice. Cache clearing and lifecycle calls reach both loaders.
 */
package com.sysazo.components.map3.options.access.loader.hybrid.map;

import android.content.Context;

import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestParam;
import com.sysazo.components.map3.options.access.loader.offline.map.NTAbstractOfflineMapLoader;
import com.sysazo.components.map3.options.access.loader.online.map.NTOnlineMapLoader;

import java.util.List;
import java.util.Map;

/**
 * 地図取得のハイブリッドタイプローダー. メッシュごとのデータ(*.mesh)をまとめたZIPを取得してデータベースに保存し、通信できない時はオフラインのデータを読む.
 */
public class NTHybridMapLoader extends NTOnlineMapLoader {

    private final NTAbstractOfflineMapLoader mOfflineLoader;

    public NTHybridMapLoader(Context context, String metaUrl, String mapUrl, String cacheDirectory, int cacheSize, NTAbstractOfflineMapLoader offlineLoader, RequestQueue requestQueue, HeadersProvider headersProvider, QueriesProvider queriesProvider) {
        super(context, metaUrl, mapUrl, cacheDirectory, cacheSize, requestQueue, headersProvider, queriesProvider);
        mOfflineLoader = offlineLoader;
    }

    /**
     * オフラインのメインデータをロードします.
     */
    @Override
    protected void loadOfflineMainData(List<NTMapMainRequestParam> paramList) {
        // Only params present in the returned map get a cache entry; the rest are left as they
        // were.
        Map<NTMapMainRequestParam, NTMapMainInfo> resultMap = mOfflineLoader.loadStorage(paramList);
        for (Map.Entry<NTMapMainRequestParam, NTMapMainInfo> entry : resultMap.entrySet()) {
            mMainRequestHelper.addCache(entry.getKey(), entry.getValue());
            onUpdate();
        }
    }

    @Override
    public void clearCache() {
        // Unlike the hybrid annotation loader, this also clears the base cache, after the offline
        // one.
        mOfflineLoader.clearCache();
        super.clearCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mOfflineLoader.onDestroy();
    }

    @Override
    public void onPause() {
        mOfflineLoader.onPause();
        super.onPause();
    }

    @Override
    public void onPreUpdate() {
        mOfflineLoader.onPreUpdate();
        super.onPreUpdate();
    }
}
