/*
 * Fetches one GeoJSON document per mesh and a JSON meta record per key, and caches both in the
 * base class's helpers. Each main request carries a single param. Its URL names one mesh and adds
 * the key's data ID and extra query pairs, and the response is parsed with createFromJson. The
 * meta URL carries the param's serial plus the same key queries, and a valid meta reply is cached
 * with its serial. Null is passed wherever the other loaders pass a queries provider.
 */
package com.sysazo.components.map3.options.access.loader.online.quadetix;

import android.content.Context;

import app.net.request2.HeadersProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.INTQuadeTixLoader;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.NTQuadeTixKey;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.NTQuadeTixMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.NTQuadeTixMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.request.NTQuadeTixMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.request.NTQuadeTixMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.request.NTQuadeTixMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.request.NTQuadeTixMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineMetaDataLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * メッシュクラスタのオンラインローダー. メッシュごとにGeoJsonを取得する.
 */
public class NTOnlineQuadeTixLoader extends NTAbstractOnlineMetaDataLoader<NTQuadeTixMainRequestParam,
        NTQuadeTixMainInfo, String, NTQuadeTixMetaRequestParam, NTQuadeTixMetaInfo>
        implements INTQuadeTixLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    /**
     * Sent only when the key reports hasDataId.
     */
    private static final String QUERY_KEY_DATA_ID = "data-id";

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    private final NTMapUriBuilder mMainUriBuilder;

    public NTOnlineQuadeTixLoader(Context context, String metaUrl, String url, RequestQueue requestQueue, HeadersProvider headersProvider) {
        // STRING_REQUEST gives a String body. The 1 limits each request to a single mesh, which
        // matches the one-element list built in makeMainRequestUrl.
        super(context, requestQueue, headersProvider, null,
                STRING_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, 1, new NTMapUriBuilder(metaUrl, null));
        mMainUriBuilder = new NTMapUriBuilder(url, null);
    }

    @Override
    protected String makeMainRequestUrl(List<NTQuadeTixMainRequestParam> paramList) {
        final NTQuadeTixMainRequestParam param = paramList.get(0);
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        // Only the first param is read; the per-request limit of 1 makes it the only one.
        mMainUriBuilder.appendQueryMeshList(Collections.singletonList(param.getMeshName()));
        // appendKeyQuery also adds these key queries to the meta URL, so both URLs carry the same
        // key selection.
        appendKeyQuery(mMainUriBuilder, param.getKey());
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(List<NTQuadeTixMainRequestParam> paramList, String response) {
        final NTQuadeTixMainRequestParam param = paramList.get(0);
        NTQuadeTixMainInfo info = NTQuadeTixMainInfo.createFromJson(response);
        // A response that cannot be parsed is reported as a failure and never cached, so the param
        // can be requested again.
        if (info == null) {
            return NTRequestResult.FAILURE;
        }
        mMainRequestHelper.addCache(param, info);
        return NTRequestResult.SUCCESS;
    }

    @Override
    protected String makeMetaRequestUrl(NTQuadeTixMetaRequestParam param) {
        // The builder comes from the base class with this param's serial applied, and the key
        // queries are appended after it.
        NTMapUriBuilder metaUriBuilder = metaUriBuilder(param.getSerial());
        appendKeyQuery(metaUriBuilder, param.getKey());
        return metaUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMetaRequest(NTQuadeTixMetaRequestParam param, String response) {
        // A body that does not parse, or carries no serial, is not cached, so the param can be
        // requested again.
        NTQuadeTixMetaInfo metaInfo = NTQuadeTixMetaInfo.createFromJson(response);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        return cacheMetaInfo(param, metaInfo, metaInfo.getSerial());
    }

    /**
     * データIDとキーのクエリを追加する.
     */
    private static void appendKeyQuery(NTMapUriBuilder builder, NTQuadeTixKey key) {
        // The data ID goes first, then the key's extra pairs in the map's iteration order. An
        // extra pair named data-id would add a second data-id to the URL.
        if (key.hasDataId()) {
            builder.appendQueryParameter(QUERY_KEY_DATA_ID, key.getDataId());
        }
        // A null map and an empty map both add nothing.
        if (key.getQueryParam() != null) {
            for (Map.Entry<String, String> query : key.getQueryParam().entrySet()) {
                builder.appendQueryParameter(query.getKey(), query.getValue());
            }
        }
    }

    @Override
    public NTQuadeTixMainRequestResult getMainCacheData(NTQuadeTixMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTQuadeTixMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTQuadeTixMainRequestResult(param, mainInfo);
    }

    @Override
    public NTQuadeTixMetaRequestResult getMetaCacheData(NTQuadeTixMetaRequestParam param) {
        // Null on a miss. Only onSuccessMetaRequest fills this cache, through cacheMetaInfo.
        NTQuadeTixMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        return new NTQuadeTixMetaRequestResult(param, metaInfo);
    }

    @Override
    public void clearCache() {
        // The cache lives in memory only and is empty while the loader is being set up, so there is
        // nothing stored to clear.
    }
}
