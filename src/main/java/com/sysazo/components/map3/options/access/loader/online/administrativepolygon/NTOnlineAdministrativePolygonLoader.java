/*
 * Loads administrative boundary data, one administrative code per request, plus metadata, on top
 * of the shared meta-data loader. The mesh limit passed to the parent is 1, so every main request
 * holds exactly one param: its URL carries that param's code and its string answer is parsed as
 * GeoJSON into one cache entry. Main requests go out at LOW priority. Meta requests carry the
 * optional serial, and a valid answer becomes the parent's latest serial. Main and meta results
 * are read back from the two in-memory caches.
 */
package com.sysazo.components.map3.options.access.loader.online.administrativepolygon;

import android.content.Context;

import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.INTAdministrativePolygonLoader;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.NTAdministrativePolygonMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.NTAdministrativePolygonMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineMetaDataLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;

import java.util.List;

/**
 * 行政区画のオンラインローダー. 行政コードごとにGeoJsonを取得する.
 */
public class NTOnlineAdministrativePolygonLoader extends NTAbstractOnlineMetaDataLoader<NTAdministrativePolygonMainRequestParam,
        NTAdministrativePolygonMainInfo, String, NTAdministrativePolygonMetaRequestParam, NTAdministrativePolygonMetaInfo>
        implements INTAdministrativePolygonLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    /**
     * Query key under which the single administrative code is sent.
     */
    private static final String QUERY_KEY_CODE = "code";

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /**
     * Main URL builder shared by all main requests and cleared before each one.
     */
    private final NTMapUriBuilder mMainUriBuilder;

    public NTOnlineAdministrativePolygonLoader(Context context, String metaUrl, String url, RequestQueue requestQueue, HeadersProvider headersProvider, QueriesProvider queriesProvider) {
        // The 1 is the mesh limit per request, which is what lets the main methods read only
        // paramList.get(0).
        super(context, requestQueue, headersProvider, queriesProvider,
                STRING_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, 1, new NTMapUriBuilder(metaUrl, queriesProvider));
        mMainUriBuilder = new NTMapUriBuilder(url, queriesProvider);
    }

    @Override
    protected String makeMainRequestUrl(List<NTAdministrativePolygonMainRequestParam> paramList) {
        // Only the first param matters, since each request holds one; for a param whose code is X,
        // the URL gets a code query of X.
        final NTAdministrativePolygonMainRequestParam param = paramList.get(0);
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryParameter(QUERY_KEY_CODE, param.getCode());
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(List<NTAdministrativePolygonMainRequestParam> paramList, String response) {
        final NTAdministrativePolygonMainRequestParam param = paramList.get(0);
        // The whole response body is parsed as one GeoJSON document for this single param.
        NTAdministrativePolygonMainInfo info = NTAdministrativePolygonMainInfo.createFromJson(response);
        // A response that cannot be parsed is reported as a failure and never cached, so the param
        // can be requested again.
        if (info == null) {
            return NTRequestResult.FAILURE;
        }
        // Cached under the requesting param, so getMainCacheData with an equal param finds it.
        mMainRequestHelper.addCache(param, info);
        return NTRequestResult.SUCCESS;
    }

    @Override
    protected String makeMetaRequestUrl(NTAdministrativePolygonMetaRequestParam param) {
        // A null or empty serial leaves the serial query off.
        return metaUriBuilder(param.getSerial()).makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMetaRequest(NTAdministrativePolygonMetaRequestParam param, String response) {
        // A body that does not parse, or carries no serial, is not cached, so the param can be
        // requested again.
        NTAdministrativePolygonMetaInfo metaInfo = NTAdministrativePolygonMetaInfo.createFromJson(response);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        // The info is cached, and its serial replaces the latest serial that isLatestMeta(String)
        // checks.
        return cacheMetaInfo(param, metaInfo, metaInfo.getSerial());
    }

    @Override
    public NTAdministrativePolygonMainRequestResult getMainCacheData(NTAdministrativePolygonMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTAdministrativePolygonMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        // Pairs the param with its cached polygon info.
        return new NTAdministrativePolygonMainRequestResult(param, mainInfo);
    }

    @Override
    public NTAdministrativePolygonMetaRequestResult getMetaCacheData(NTAdministrativePolygonMetaRequestParam param) {
        NTAdministrativePolygonMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        // A miss returns null; the param can then be queued with addMetaRequestQueue.
        return new NTAdministrativePolygonMetaRequestResult(param, metaInfo);
    }

    @Override
    public void clearCache() {
        // The cache lives in memory only and is empty while the loader is being set up, so there is
        // nothing stored to clear.
    }
}
