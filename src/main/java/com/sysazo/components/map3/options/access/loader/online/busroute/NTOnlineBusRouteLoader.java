/*
 * Fetches bus route data from two endpoints: per-mesh route data as a zipped protobuf, and meta
 * info located by serial. The base loader drives both request kinds and calls back into this
 * class: makeMainRequestUrl and makeMetaRequestUrl build the URLs, and the onSuccess methods parse
 * each response and store it in the helpers' caches. getMainCacheData and getMetaCacheData then
 * read those same caches. Each main request covers one mesh, optionally narrowed by the course
 * type in the param's key.
 */
package com.sysazo.components.map3.options.access.loader.online.busroute;

import android.content.Context;

import app.net.request2.HeadersProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.INTBusRouteLoader;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.NTBusRouteMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.NTBusRouteMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineMetaDataLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;

import java.util.Collections;
import java.util.List;

/**
 * バス路線のオンラインローダー. メッシュごとにGeobufのZIPを取得する.
 */
public class NTOnlineBusRouteLoader extends NTAbstractOnlineMetaDataLoader<NTBusRouteMainRequestParam,
        NTBusRouteMainInfo, byte[], NTBusRouteMetaRequestParam, NTBusRouteMetaInfo>
        implements INTBusRouteLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    /**
     * Query key for the course type, added only when the param's key has a non-empty course type
     * value.
     */
    private static final String QUERY_KEY_COURSE_TYPE = "course-type";

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /**
     * Builds the mesh data URLs; meta URLs come from the separate builder that the constructor
     * hands to the base class.
     */
    private final NTMapUriBuilder mMainUriBuilder;

    public NTOnlineBusRouteLoader(Context context, String metaUrl, String url, RequestQueue requestQueue, HeadersProvider headersProvider) {
        // BYTE_REQUEST makes main responses arrive as byte[]. The 1 fits makeMainRequestUrl and
        // onSuccessMainRequest, which read only the first param of each list. No queries provider
        // is used for either URL builder.
        super(context, requestQueue, headersProvider, null,
                BYTE_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, 1, new NTMapUriBuilder(metaUrl, null));
        mMainUriBuilder = new NTMapUriBuilder(url, null);
    }

    @Override
    protected String makeMainRequestUrl(List<NTBusRouteMainRequestParam> paramList) {
        // Only the first param is read, matching the one-param-per-request setting passed to the
        // base class.
        final NTBusRouteMainRequestParam param = paramList.get(0);
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryMeshList(Collections.singletonList(param.getMeshName()));
        String courseType = param.getKey().getCourseTypeValue();
        // A null or empty course type adds no course-type query, so the URL then carries only the
        // single mesh name.
        if (courseType != null && !courseType.isEmpty()) {
            mMainUriBuilder.appendQueryParameter(QUERY_KEY_COURSE_TYPE, courseType);
        }
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(List<NTBusRouteMainRequestParam> paramList, byte[] response) {
        final NTBusRouteMainRequestParam param = paramList.get(0);
        // Unzips and decodes the protobuf body; null means the body could not be turned into route
        // info.
        NTBusRouteMainInfo info = NTBusRouteMainInfo.createFromProtoBufZip(response);
        // A response that cannot be parsed is reported as a failure and never cached, so the param
        // can be requested again.
        if (info == null) {
            return NTRequestResult.FAILURE;
        }
        // The cache is keyed by the param, so a later getMainCacheData with an equal param finds
        // this entry.
        mMainRequestHelper.addCache(param, info);
        return NTRequestResult.SUCCESS;
    }

    @Override
    protected String makeMetaRequestUrl(NTBusRouteMetaRequestParam param) {
        // The meta URL depends only on the serial the param carries, built through the base
        // class's meta builder.
        return metaUriBuilder(param.getSerial()).makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMetaRequest(NTBusRouteMetaRequestParam param, String response) {
        // A body that does not parse, or carries no serial, is not cached, so the param can be
        // requested again.
        NTBusRouteMetaInfo metaInfo = NTBusRouteMetaInfo.createFromJson(response);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        // The result of cacheMetaInfo is returned unchanged, so caching decides the final outcome
        // of a parsed meta response.
        return cacheMetaInfo(param, metaInfo, metaInfo.getSerial());
    }

    @Override
    public NTBusRouteMainRequestResult getMainCacheData(NTBusRouteMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTBusRouteMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        // A hit wraps the cached info together with the param the caller asked for.
        return new NTBusRouteMainRequestResult(param, mainInfo);
    }

    @Override
    public NTBusRouteMetaRequestResult getMetaCacheData(NTBusRouteMetaRequestParam param) {
        // Null here means no meta info has been cached for this param yet.
        NTBusRouteMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        return new NTBusRouteMetaRequestResult(param, metaInfo);
    }

    @Override
    public void clearCache() {
        // The cache lives in memory only and is empty while the loader is being set up, so there is
        // nothing stored to clear.
    }
}
