/*
 * Extends the online annotation loader so that offline main data comes from a wrapped offline
 * annotation loader. In loadOfflineMainData each requested param first queues an offline meta
 * request for its annotation key; then the offline loader groups the params it can serve by key
 * and reads each group from storage, and every result is added to the inherited main request
 * cache. Lifecycle calls are also forwarded to the wrapped loader, so both stay in step.
 */
package com.sysazo.components.map3.options.access.loader.hybrid.annotation;

import android.content.Context;

import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.offline.annotation.NTAbstractOfflineMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.online.annotation.NTOnlineMapAnnotationLoader;

import java.util.List;
import java.util.Map;

/**
 * 地図アノテーション取得のハイブリッドタイプローダー. メッシュごとのアノテーション(*.mesh)をまとめたZIPを取得し、通信できない時はオフラインのデータを読む.
 */
public class NTHybridMapAnnotationLoader extends NTOnlineMapAnnotationLoader {

    private final NTAbstractOfflineMapAnnotationLoader mOfflineLoader;

    public NTHybridMapAnnotationLoader(Context context, String metaUrl, String url, NTAbstractOfflineMapAnnotationLoader offlineLoader, RequestQueue requestQueue, HeadersProvider headersProvider, QueriesProvider queriesProvider) {
        super(context, metaUrl, url, requestQueue, headersProvider, queriesProvider);
        mOfflineLoader = offlineLoader;
    }

    /**
     * オフラインのメインデータをロードします. オフラインのメタ情報が読めたアノテーションキーのみ対象になる.
     */
    @Override
    protected void loadOfflineMainData(List<NTMapAnnotationMainRequestParam> paramList) {
        // Runs once per param, so a key shared by several params is queued that many times.
        for (NTMapAnnotationMainRequestParam param : paramList) {
            mOfflineLoader.addMetaRequestQueue(new NTMapAnnotationMetaRequestParam(param.getAnnotationKey()));
        }
        Map<NTMapAnnotationKey, List<NTMapAnnotationMainRequestParam>> loadMap = mOfflineLoader.createRequestableMainParamMap(paramList);
        for (Map.Entry<NTMapAnnotationKey, List<NTMapAnnotationMainRequestParam>> entry : loadMap.entrySet()) {
            // Each key is read separately, with only the params the offline loader listed for it.
            Map<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> resultMap = mOfflineLoader.loadStorage(entry.getKey(), entry.getValue());
            for (Map.Entry<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> result : resultMap.entrySet()) {
                mMainRequestHelper.addCache(result.getKey(), result.getValue());
                // onUpdate fires once per loaded entry rather than once per batch, so a large
                // batch triggers many updates.
                onUpdate();
            }
        }
    }

    @Override
    public void clearCache() {
        // Only the offline side keeps anything beyond the in-memory cache.
        mOfflineLoader.clearCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The wrapped loader is destroyed after the base, the reverse of onPause and onPreUpdate,
        // where it is handled first.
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
