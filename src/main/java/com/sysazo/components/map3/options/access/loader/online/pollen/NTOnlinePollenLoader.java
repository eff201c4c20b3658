/*
 * Fetches pollen data for map meshes in batches and caches the parsed data per param in the base
 * class. It also caches a meta record whose serial comes from a separate meta URL. Params with
 * equal group keys share one request of up to MAX_REQUEST_MESH_SIZE meshes. makeMainRequestUrl
 * lists those meshes with the key's time range, and onSuccessMainRequest matches each returned
 * entry back to its param by mesh name. Meta responses are parsed from JSON and stored with their
 * serial through cacheMetaInfo.
 */
package com.sysazo.components.map3.options.access.loader.online.pollen;

import android.content.Context;
import android.text.TextUtils;

import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import map.regulation.RoadRegulation;
import com.sysazo.components.map3.options.access.loader.INTPollenLoader;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.NTPollenKey;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.NTPollenMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.NTPollenMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.request.NTPollenMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineMetaDataLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.common.NTMapMeshRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 花粉のオンラインローダー. メッシュごとの花粉データ(*.mesh)をまとめたZIPを取得する.
 */
public class NTOnlinePollenLoader extends NTAbstractOnlineMetaDataLoader<NTPollenMainRequestParam,
        NTPollenMainInfo, NTMapMeshRequest.NTMapMeshResponse, NTPollenMetaRequestParam, NTPollenMetaInfo>
        implements INTPollenLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    /**
     * Query names for the time range. Each one is sent only when the key's value is non-empty.
     */
    private static final String QUERY_KEY_BASE_TIME = "base-time";
    private static final String QUERY_KEY_START_TIME = "start-time";
    private static final String QUERY_KEY_END_TIME = "end-time";

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /** 1回のリクエストに含めるメッシュの最大数 */
    private static final int MAX_REQUEST_MESH_SIZE = 20;

    /**
     * Builds data URLs only. Meta URLs use the separate builder passed to the base constructor.
     */
    private final NTMapUriBuilder mMainUriBuilder;

    public NTOnlinePollenLoader(Context context, String metaUrl, String url, RequestQueue requestQueue, HeadersProvider headersProvider, QueriesProvider queriesProvider) {
        // MESH_REQUEST makes the response an NTMapMeshResponse. Both URL builders share the same
        // queries provider.
        super(context, requestQueue, headersProvider, queriesProvider,
                MESH_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, MAX_REQUEST_MESH_SIZE, new NTMapUriBuilder(metaUrl, queriesProvider));
        mMainUriBuilder = new NTMapUriBuilder(url, queriesProvider);
    }

    /**
     * Params with equal group keys can share one request.
     */
    @Override
    protected Object getGroupKey(NTPollenMainRequestParam param) {
        // Grouping on the whole key means params with different times never share a request. That
        // is what lets makeMainRequestUrl take the times from the first param.
        return param.getKey();
    }

    @Override
    protected String makeMainRequestUrl(final List<NTPollenMainRequestParam> paramList) {
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        // Mesh names keep the order of paramList, and duplicates are not removed.
        List<String> meshList = new ArrayList<>();
        for (NTPollenMainRequestParam param : paramList) {
            meshList.add(param.getMeshName());
        }
        mMainUriBuilder.appendQueryMeshList(meshList);
        // 先頭のパラメータのキーを使用する(同じリクエストのキーは全て等しい)
        NTPollenKey key = paramList.get(0).getKey();
        // TextUtils.isEmpty is true for null as well as "", so missing times are left out of the
        // URL rather than sent blank.
        if (!TextUtils.isEmpty(key.getBaseTime())) {
            mMainUriBuilder.appendQueryParameter(QUERY_KEY_BASE_TIME, key.getBaseTime());
        }
        if (!TextUtils.isEmpty(key.getStartTime())) {
            mMainUriBuilder.appendQueryParameter(QUERY_KEY_START_TIME, key.getStartTime());
        }
        if (!TextUtils.isEmpty(key.getEndTime())) {
            mMainUriBuilder.appendQueryParameter(QUERY_KEY_END_TIME, key.getEndTime());
        }
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(final List<NTPollenMainRequestParam> paramList, NTMapMeshRequest.NTMapMeshResponse response) {
        // The archive holds one "<mesh>.mesh" entry per mesh that has data.
        boolean parseSuccess = true;
        // Every entry is compared with every param, so a batch of 20 meshes takes up to 400 name
        // checks. An entry that matches no param is ignored, and a param with no entry stays
        // uncached.
        for (RoadRegulation.NamedData mesh : response.getMeshList()) {
            for (NTPollenMainRequestParam param : paramList) {
                if (param.getMeshName().equals(mesh.getName())) {
                    NTPollenMainInfo info = NTPollenMainInfo.create(mesh.getData());
                    if (info != null) {
                        mMainRequestHelper.addCache(param, info);
                    } else {
                        // One entry that does not parse fails the whole request, yet entries
                        // parsed before and after it stay cached.
                        parseSuccess = false;
                    }
                }
            }
        }
        return parseSuccess ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    @Override
    protected String makeMetaRequestUrl(NTPollenMetaRequestParam param) {
        // The meta request carries no serial: the param has none.
        return metaUriBuilder(null).makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMetaRequest(NTPollenMetaRequestParam param, String response) {
        // A body that does not parse, or carries no serial, is not cached, so the param can be
        // requested again.
        NTPollenMetaInfo metaInfo = NTPollenMetaInfo.createFromJson(response);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        return cacheMetaInfo(param, metaInfo, metaInfo.getSerial());
    }

    @Override
    public NTPollenMainRequestResult getMainCacheData(NTPollenMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTPollenMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTPollenMainRequestResult(param, mainInfo);
    }

    @Override
    public NTPollenMetaRequestResult getMetaCacheData(NTPollenMetaRequestParam param) {
        // Null on a miss. Only onSuccessMetaRequest fills this cache, through cacheMetaInfo.
        NTPollenMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        return new NTPollenMetaRequestResult(param, metaInfo);
    }
}
