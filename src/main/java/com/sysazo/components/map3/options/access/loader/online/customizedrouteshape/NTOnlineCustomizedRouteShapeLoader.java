/*
 * Fetches customized route shapes as GeoJSON, one route ID per request, and also meta info located
 * by serial. The base loader calls makeMainRequestUrl and makeMetaRequestUrl for URLs, and the
 * onSuccess methods parse each body and store it in the main or meta cache. getMainCacheData and
 * getMetaCacheData read those caches back. Requests are keyed by route ID rather than by mesh, so
 * the main URL carries no mesh list.
 */
package com.sysazo.components.map3.options.access.loader.online.customizedrouteshape;

import android.content.Context;

import app.net.request2.HeadersProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteShapeLoader;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.NTCustomizedRouteShapeMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.NTCustomizedRouteShapeMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request.NTCustomizedRouteShapeMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request.NTCustomizedRouteShapeMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request.NTCustomizedRouteShapeMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request.NTCustomizedRouteShapeMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineMetaDataLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;

import java.util.List;

/**
 * カスタマイズ経路形状のオンラインローダー. 経路IDごとにGeoJsonを取得する.
 */
public class NTOnlineCustomizedRouteShapeLoader extends NTAbstractOnlineMetaDataLoader<NTCustomizedRouteShapeMainRequestParam,
        NTCustomizedRouteShapeMainInfo, String, NTCustomizedRouteShapeMetaRequestParam, NTCustomizedRouteShapeMetaInfo>
        implements INTCustomizedRouteShapeLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    /**
     * Query key for the route whose shape is requested.
     */
    private static final String QUERY_KEY_ROUTE_ID = "route-id";

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /**
     * Builds the main shape URLs; meta URLs use the builder the constructor hands to the base
     * class.
     */
    private final NTMapUriBuilder mMainUriBuilder;

    public NTOnlineCustomizedRouteShapeLoader(Context context, String metaUrl, String url, RequestQueue requestQueue, HeadersProvider headersProvider) {
        // STRING_REQUEST makes both main and meta bodies arrive as String. The 1 fits
        // makeMainRequestUrl and onSuccessMainRequest, which read only the first param.
        super(context, requestQueue, headersProvider, null,
                STRING_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, 1, new NTMapUriBuilder(metaUrl, null));
        mMainUriBuilder = new NTMapUriBuilder(url, null);
    }

    @Override
    protected String makeMainRequestUrl(List<NTCustomizedRouteShapeMainRequestParam> paramList) {
        // Only the first param is read, so each request covers one route.
        final NTCustomizedRouteShapeMainRequestParam param = paramList.get(0);
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        // The main URL carries only the route-id query, taken unchanged from the param.
        mMainUriBuilder.appendQueryParameter(QUERY_KEY_ROUTE_ID, param.getRouteId());
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(List<NTCustomizedRouteShapeMainRequestParam> paramList, String response) {
        final NTCustomizedRouteShapeMainRequestParam param = paramList.get(0);
        // Parses the GeoJSON body; null means it could not be turned into shape info.
        NTCustomizedRouteShapeMainInfo info = NTCustomizedRouteShapeMainInfo.createFromJson(response);
        // A response that cannot be parsed is reported as a failure and never cached, so the param
        // can be requested again.
        if (info == null) {
            return NTRequestResult.FAILURE;
        }
        // Keyed by the param, so an equal param passed to getMainCacheData later finds this entry.
        mMainRequestHelper.addCache(param, info);
        return NTRequestResult.SUCCESS;
    }

    @Override
    protected String makeMetaRequestUrl(NTCustomizedRouteShapeMetaRequestParam param) {
        // The meta URL depends only on the serial in the param, built through the base class's
        // meta builder.
        return metaUriBuilder(param.getSerial()).makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMetaRequest(NTCustomizedRouteShapeMetaRequestParam param, String response) {
        // A body that does not parse, or carries no serial, is not cached, so the param can be
        // requested again.
        NTCustomizedRouteShapeMetaInfo metaInfo = NTCustomizedRouteShapeMetaInfo.createFromJson(response);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        // The result of cacheMetaInfo is returned unchanged, so caching decides the outcome of a
        // valid meta body.
        return cacheMetaInfo(param, metaInfo, metaInfo.getSerial());
    }

    @Override
    public NTCustomizedRouteShapeMainRequestResult getMainCacheData(NTCustomizedRouteShapeMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTCustomizedRouteShapeMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        // A hit wraps the cached shape with the caller's param.
        return new NTCustomizedRouteShapeMainRequestResult(param, mainInfo);
    }

    @Override
    public NTCustomizedRouteShapeMetaRequestResult getMetaCacheData(NTCustomizedRouteShapeMetaRequestParam param) {
        // Null here means no meta info has been cached for this param yet.
        NTCustomizedRouteShapeMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        return new NTCustomizedRouteShapeMetaRequestResult(param, metaInfo);
    }

    @Override
    public void clearCache() {
        // The cache lives in memory only and is empty while the loader is being set up, so there is
        // nothing stored to clear.
    }
}
