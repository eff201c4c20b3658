/*
 * Fetches customized route info as one JSON document per mesh, with a single mesh in each request.
 * The base loader calls makeMainRequestUrl to build a URL from the mesh name, and then
 * onSuccessMainRequest to parse the body and cache it per param. getMainCacheData reads that cache
 * back. Unlike the meta-data loaders, this one has no meta request.
 */
package com.sysazo.components.map3.options.access.loader.online.customizedrouteinfo;

import android.content.Context;

import app.net.request2.HeadersProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteInfoLoader;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.NTCustomizedRouteInfoMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.request.NTCustomizedRouteInfoMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.request.NTCustomizedRouteInfoMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineDataLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;

import java.util.Collections;
import java.util.List;

/**
 * カスタマイズ経路情報のオンラインローダー. メッシュごとに経路情報のJSONを取得する.
 */
public class NTOnlineCustomizedRouteInfoLoader extends NTAbstractOnlineDataLoader<NTCustomizedRouteInfoMainRequestParam, NTCustomizedRouteInfoMainInfo, String>
        implements INTCustomizedRouteInfoLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /**
     * Builds the per-mesh URLs and is reused across requests.
     */
    private final NTMapUriBuilder mMainUriBuilder;

    public NTOnlineCustomizedRouteInfoLoader(Context context, String url, RequestQueue requestQueue, HeadersProvider headersProvider) {
        // STRING_REQUEST makes responses arrive as String. The 1 fits the methods below, which
        // read only the first param of each list. No queries provider is used.
        super(context, requestQueue, headersProvider, null, STRING_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, 1);
        mMainUriBuilder = new NTMapUriBuilder(url, null);
    }

    @Override
    protected String makeMainRequestUrl(List<NTCustomizedRouteInfoMainRequestParam> paramList) {
        // Only the first param is read, matching the one-param-per-request setting passed to the
        // base class.
        final NTCustomizedRouteInfoMainRequestParam param = paramList.get(0);
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryMeshList(Collections.singletonList(param.getMeshName()));
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(List<NTCustomizedRouteInfoMainRequestParam> paramList, String response) {
        final NTCustomizedRouteInfoMainRequestParam param = paramList.get(0);
        // Parses the JSON body; null means it could not be turned into route info.
        NTCustomizedRouteInfoMainInfo info = NTCustomizedRouteInfoMainInfo.create(response);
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
    public NTCustomizedRouteInfoMainRequestResult getMainCacheData(NTCustomizedRouteInfoMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTCustomizedRouteInfoMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        // A hit wraps the cached info with the caller's param.
        return new NTCustomizedRouteInfoMainRequestResult(param, mainInfo);
    }
}
