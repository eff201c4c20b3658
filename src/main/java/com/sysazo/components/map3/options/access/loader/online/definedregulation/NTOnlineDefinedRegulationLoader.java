/*
 * Fetches defined road regulations for batches of meshes as a zip of per-mesh GeoJSON, plus meta
 * info located by serial. getGroupKey lets the base loader put params with equal keys into one
 * request of up to 20 meshes. makeMainRequestUrl then adds the mesh list together with that shared
 * key's category and extra queries. onSuccessMainRequest hands the zip to cacheMeshJsonZip, giving
 * it a reader that maps each param to its mesh name and each JSON entry to main info. Meta
 * responses are parsed and cached as in the other meta-data loaders, and both caches are read
 * through the get methods.
 */
package com.sysazo.components.map3.options.access.loader.online.definedregulation;

import android.content.Context;

import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.INTDefinedRegulationLoader;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationKey;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request.NTDefinedRegulationMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineMetaDataLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 定型規制のオンラインローダー. メッシュごとのGeoJsonをまとめたZIPを取得する.
 */
public class NTOnlineDefinedRegulationLoader extends NTAbstractOnlineMetaDataLoader<NTDefinedRegulationMainRequestParam,
        NTDefinedRegulationMainInfo, byte[], NTDefinedRegulationMetaRequestParam, NTDefinedRegulationMetaInfo>
        implements INTDefinedRegulationLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    /**
     * Query key for the regulation category taken from the shared key.
     */
    private static final String QUERY_KEY_CATEGORY = "category";

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /** 1回のリクエストに含めるメッシュの最大数 */
    private static final int MAX_REQUEST_MESH_SIZE = 20;

    private final NTMapUriBuilder mMainUriBuilder;

    public NTOnlineDefinedRegulationLoader(Context context, String metaUrl, String url, RequestQueue requestQueue, HeadersProvider headersProvider, QueriesProvider queriesProvider) {
        // Unlike the other loaders, a queries provider is passed both to the base class and to the
        // main and meta URL builders. Up to 20 meshes go into one request.
        super(context, requestQueue, headersProvider, queriesProvider,
                BYTE_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, MAX_REQUEST_MESH_SIZE, new NTMapUriBuilder(metaUrl, queriesProvider));
        mMainUriBuilder = new NTMapUriBuilder(url, queriesProvider);
    }

    /**
     * Params with equal group keys can share one request.
     */
    @Override
    protected Object getGroupKey(NTDefinedRegulationMainRequestParam param) {
        // Equal keys let params share one request, which is why makeMainRequestUrl can read the
        // key from the first param alone.
        return param.getKey();
    }

    @Override
    protected String makeMainRequestUrl(final List<NTDefinedRegulationMainRequestParam> paramList) {
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        // For example, two params for meshes A and B whose shared key has category c give a URL
        // with mesh list A, B and category=c, followed by each of the key's category queries.
        List<String> meshList = new ArrayList<>();
        for (NTDefinedRegulationMainRequestParam param : paramList) {
            meshList.add(param.getMeshName());
        }
        mMainUriBuilder.appendQueryMeshList(meshList);
        // 先頭のパラメータのキーを使用する(同じリクエストのキーは全て等しい)
        NTDefinedRegulationKey key = paramList.get(0).getKey();
        mMainUriBuilder.appendQueryParameter(QUERY_KEY_CATEGORY, key.getRegulationCategory());
        // The key's extra category queries follow the category; each map entry becomes one query
        // parameter.
        for (Map.Entry<String, String> query : key.getCategoryQueries().entrySet()) {
            mMainUriBuilder.appendQueryParameter(query.getKey(), query.getValue());
        }
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(final List<NTDefinedRegulationMainRequestParam> paramList, byte[] response) {
        // The reader below tells cacheMeshJsonZip which mesh name belongs to each param and how to
        // turn that mesh's JSON into main info.
        return cacheMeshJsonZip(paramList, response, new NTMeshJsonReader<NTDefinedRegulationMainRequestParam, NTDefinedRegulationMainInfo>() {
            @Override
            public String getMeshName(NTDefinedRegulationMainRequestParam param) {
                // The mesh name is used to match each param to its entry in the zip.
                return param.getMeshName();
            }

            @Override
            public NTDefinedRegulationMainInfo create(String json) {
                // Null from create means that mesh's JSON could not be parsed.
                return NTDefinedRegulationMainInfo.create(json);
            }
        });
    }

    @Override
    protected String makeMetaRequestUrl(NTDefinedRegulationMetaRequestParam param) {
        return metaUriBuilder(param.getSerial()).makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMetaRequest(NTDefinedRegulationMetaRequestParam param, String response) {
        // A body that does not parse, or carries no serial, is not cached, so the param can be
        // requested again.
        NTDefinedRegulationMetaInfo metaInfo = NTDefinedRegulationMetaInfo.createFromJson(response);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        // The result of cacheMetaInfo is returned unchanged.
        return cacheMetaInfo(param, metaInfo, metaInfo.getSerial());
    }

    @Override
    public NTDefinedRegulationMainRequestResult getMainCacheData(NTDefinedRegulationMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTDefinedRegulationMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        // A hit wraps the cached regulation info with the caller's param.
        return new NTDefinedRegulationMainRequestResult(param, mainInfo);
    }

    @Override
    public NTDefinedRegulationMetaRequestResult getMetaCacheData(NTDefinedRegulationMetaRequestParam param) {
        // Null here means no meta info has been cached for this param yet.
        NTDefinedRegulationMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        return new NTDefinedRegulationMetaRequestResult(param, metaInfo);
    }

    @Override
    public void clearCache() {
        // The cache lives in memory only and is empty while the loader is being set up, so there is
        // nothing stored to clear.
    }
}
