/*
 * Loads administrative code data per map mesh in two streams, metadata and main data, on top of
 * the shared meta-data loader. Main params that share a key are grouped, up to 20 meshes at a
 * time, into one LOW-priority byte request whose URL lists their mesh names. The returned bytes
 * are a zip of per-mesh JSON that cacheMeshJsonZip splits, matching entries to params by mesh
 * name. Meta requests carry only the optional serial, and a valid answer updates the single latest
 * serial the parent keeps.
 */
package com.sysazo.components.map3.options.access.loader.online.administrativecode;

import android.content.Context;

import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.INTAdministrativeCodeLoader;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.NTAdministrativeCodeMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.NTAdministrativeCodeMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request.NTAdministrativeCodeMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineMetaDataLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 行政コードのオンラインローダー. メッシュごとのJSONをまとめたZIPを取得する.
 */
public class NTOnlineAdministrativeCodeLoader extends NTAbstractOnlineMetaDataLoader<NTAdministrativeCodeMainRequestParam,
        NTAdministrativeCodeMainInfo, byte[], NTAdministrativeCodeMetaRequestParam, NTAdministrativeCodeMetaInfo>
        implements INTAdministrativeCodeLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /** 1回のリクエストに含めるメッシュの最大数 */
    private static final int MAX_REQUEST_MESH_SIZE = 20;

    /**
     * Main URL builder, reused by every main request and reset in makeMainRequestUrl.
     */
    private final NTMapUriBuilder mMainUriBuilder;

    public NTOnlineAdministrativeCodeLoader(Context context, String metaUrl, String url, RequestQueue requestQueue, HeadersProvider headersProvider, QueriesProvider queriesProvider) {
        // metaUrl seeds the parent's meta builder and url the main builder; both use the same
        // queries provider, and BYTE_REQUEST makes the main response a byte array.
        super(context, requestQueue, headersProvider, queriesProvider,
                BYTE_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, MAX_REQUEST_MESH_SIZE, new NTMapUriBuilder(metaUrl, queriesProvider));
        mMainUriBuilder = new NTMapUriBuilder(url, queriesProvider);
    }

    /**
     * Params with equal group keys can share one request.
     */
    @Override
    protected Object getGroupKey(NTAdministrativeCodeMainRequestParam param) {
        // Grouping on getKey keeps params with different keys out of the same mesh list.
        return param.getKey();
    }

    @Override
    protected String makeMainRequestUrl(final List<NTAdministrativeCodeMainRequestParam> paramList) {
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        // Mesh names keep the param order, so a group of three params puts their three names on
        // the URL in that order, in the form appendQueryMeshList gives them.
        List<String> meshList = new ArrayList<>();
        for (NTAdministrativeCodeMainRequestParam param : paramList) {
            meshList.add(param.getMeshName());
        }
        mMainUriBuilder.appendQueryMeshList(meshList);
        // The string is taken at once, before another request can reset the shared builder.
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(final List<NTAdministrativeCodeMainRequestParam> paramList, byte[] response) {
        // The reader tells the zip helper which entry name belongs to each param and how to turn
        // that entry's JSON into info.
        return cacheMeshJsonZip(paramList, response, new NTMeshJsonReader<NTAdministrativeCodeMainRequestParam, NTAdministrativeCodeMainInfo>() {
            @Override
            public String getMeshName(NTAdministrativeCodeMainRequestParam param) {
                return param.getMeshName();
            }

            @Override
            public NTAdministrativeCodeMainInfo create(String json) {
                return NTAdministrativeCodeMainInfo.create(json);
            }
        });
    }

    @Override
    protected String makeMetaRequestUrl(NTAdministrativeCodeMetaRequestParam param) {
        // A param without a serial gets the bare meta URL.
        return metaUriBuilder(param.getSerial()).makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMetaRequest(NTAdministrativeCodeMetaRequestParam param, String response) {
        // A body that does not parse, or carries no serial, is not cached, so the param can be
        // requested again.
        NTAdministrativeCodeMetaInfo metaInfo = NTAdministrativeCodeMetaInfo.createFromJson(response);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        // Stores the info and makes its serial the one isLatestMeta(String) compares against,
        // replacing any earlier serial.
        return cacheMetaInfo(param, metaInfo, metaInfo.getSerial());
    }

    @Override
    public NTAdministrativeCodeMainRequestResult getMainCacheData(NTAdministrativeCodeMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTAdministrativeCodeMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        // The result pairs the asked param with the cached info.
        return new NTAdministrativeCodeMainRequestResult(param, mainInfo);
    }

    @Override
    public NTAdministrativeCodeMetaRequestResult getMetaCacheData(NTAdministrativeCodeMetaRequestParam param) {
        NTAdministrativeCodeMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        // A miss returns null here too, and the param can then go to addMetaRequestQueue to be
        // fetched.
        return new NTAdministrativeCodeMetaRequestResult(param, metaInfo);
    }
}
