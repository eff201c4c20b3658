/*
 * Fetches road regulation data for map meshes, together with a meta record chosen by serial. Main
 * params with equal keys are batched, up to 20 meshes per request. Each batch becomes one URL
 * carrying the mesh list and an optional date. The returned ZIP goes to cacheMeshJsonZip, which
 * matches entries to params by mesh name through the reader given here. Meta responses are parsed,
 * checked and cached with their serial, and both caches are read back through the inherited
 * request helpers.
 */
package com.sysazo.components.map3.options.access.loader.online.roadregulation;

import android.content.Context;

import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.INTRoadRegulationLoader;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.NTRoadRegulationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.NTRoadRegulationMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request.NTRoadRegulationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request.NTRoadRegulationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request.NTRoadRegulationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request.NTRoadRegulationMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineMetaDataLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 道路規制情報のオンラインローダー. メッシュごとのGeoJsonをまとめたZIPを取得する.
 */
public class NTOnlineRoadRegulationLoader extends NTAbstractOnlineMetaDataLoader<NTRoadRegulationMainRequestParam,
        NTRoadRegulationMainInfo, byte[], NTRoadRegulationMetaRequestParam, NTRoadRegulationMetaInfo>
        implements INTRoadRegulationLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    /**
     * Query key for the request date, written with DATE_FORMAT as twelve digits: four-digit year,
     * then two digits each for month, day, hour (24-hour) and minute.
     */
    private static final String QUERY_KEY_DATE = "date";
    private static final String DATE_FORMAT = "yyyyMMddHHmm";

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /** 1回のリクエストに含めるメッシュの最大数 */
    private static final int MAX_REQUEST_MESH_SIZE = 20;

    /**
     * Builds main (mesh) request URLs from url; meta URLs come from the builder given to the super
     * constructor, built from metaUrl with the same queriesProvider.
     */
    private final NTMapUriBuilder mMainUriBuilder;

    /**
     * metaUrl and url are separate base URLs, so meta and main requests can go to different
     * endpoints.
     */
    public NTOnlineRoadRegulationLoader(Context context, String metaUrl, String url, RequestQueue requestQueue, HeadersProvider headersProvider, QueriesProvider queriesProvider) {
        // BYTE_REQUEST gives a byte[] response, matching the third type parameter; the queue keeps
        // at most 20 requests and each request holds at most 20 meshes.
        super(context, requestQueue, headersProvider, queriesProvider,
                BYTE_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, MAX_REQUEST_MESH_SIZE, new NTMapUriBuilder(metaUrl, queriesProvider));
        mMainUriBuilder = new NTMapUriBuilder(url, queriesProvider);
    }

    /**
     * Params with equal group keys can share one request.
     */
    @Override
    protected Object getGroupKey(NTRoadRegulationMainRequestParam param) {
        // The key carries the request date, so params sharing one request also share a date, which
        // lets makeMainRequestUrl read the date from the first param alone.
        return param.getKey();
    }

    @Override
    protected String makeMainRequestUrl(final List<NTRoadRegulationMainRequestParam> paramList) {
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        // Mesh names are collected in param order, one per param, so a batch of n params yields n
        // names.
        List<String> meshList = new ArrayList<>();
        for (NTRoadRegulationMainRequestParam param : paramList) {
            meshList.add(param.getMeshName());
        }
        mMainUriBuilder.appendQueryMeshList(meshList);
        // 先頭のパラメータの日時を使用する. 日時の無いキーは最新を要求する.
        Date requestDate = paramList.get(0).getKey().getRequestDate();
        // A key with no date sends no date query.
        if (requestDate != null) {
            // Locale.JAPAN fixes how the digits are written whatever the device locale; the time
            // zone is the JVM default.
            mMainUriBuilder.appendQueryParameter(QUERY_KEY_DATE, new SimpleDateFormat(DATE_FORMAT, Locale.JAPAN).format(requestDate));
        }
        // makeURL appends the provider queries after the mesh and date queries.
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(final List<NTRoadRegulationMainRequestParam> paramList, byte[] response) {
        // The anonymous reader tells cacheMeshJsonZip how to match a ZIP entry to a param (by mesh
        // name) and how to parse its text; the base method's result is returned unchanged.
        return cacheMeshJsonZip(paramList, response, new NTMeshJsonReader<NTRoadRegulationMainRequestParam, NTRoadRegulationMainInfo>() {
            @Override
            public String getMeshName(NTRoadRegulationMainRequestParam param) {
                return param.getMeshName();
            }

            @Override
            public NTRoadRegulationMainInfo create(String json) {
                return NTRoadRegulationMainInfo.createFromJson(json);
            }
        });
    }

    @Override
    protected String makeMetaRequestUrl(NTRoadRegulationMetaRequestParam param) {
        // The param's serial selects the meta URL through the inherited metaUriBuilder.
        return metaUriBuilder(param.getSerial()).makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMetaRequest(NTRoadRegulationMetaRequestParam param, String response) {
        // A body that does not parse, or carries no serial, is not cached, so the param can be
        // requested again.
        NTRoadRegulationMetaInfo metaInfo = NTRoadRegulationMetaInfo.createFromJson(response);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        // The serial stored is the one read from the response, not the one in the param.
        return cacheMetaInfo(param, metaInfo, metaInfo.getSerial());
    }

    @Override
    public NTRoadRegulationMainRequestResult getMainCacheData(NTRoadRegulationMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTRoadRegulationMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTRoadRegulationMainRequestResult(param, mainInfo);
    }

    @Override
    public NTRoadRegulationMetaRequestResult getMetaCacheData(NTRoadRegulationMetaRequestParam param) {
        // Same pattern as the main cache: null on a miss, otherwise the info wrapped with its
        // param.
        NTRoadRegulationMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        return new NTRoadRegulationMetaRequestResult(param, metaInfo);
    }

    @Override
    public void clearCache() {
        // The cache lives in memory only and is empty while the loader is being set up, so there is
        // nothing stored to clear.
    }
}
