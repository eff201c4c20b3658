/*
 * Fetches nationwide snow cover data as a single JSON text and caches it under the requesting
 * param. The queue and the per-request limit are both 1, so there is one request at a time and it
 * holds one param. The URL carries only the queries added by the URI builder. A parsed response is
 * cached and read back through getMainCacheData.
 */
package com.sysazo.components.map3.options.access.loader.online.snowcover;

import android.content.Context;

import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.INTSnowCoverLoader;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.NTSnowCoverMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.request.NTSnowCoverMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.request.NTSnowCoverMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineDataLoader;
import com.sysazo.components.map3.options.access.loader.online.snowcover.internal.NTSnowCoverUriBuilder;

import java.util.List;

/**
 * 積雪情報のオンラインローダー. 全国の積雪情報を1つのJSONで取得する.
 */
public class NTOnlineSnowCoverLoader extends NTAbstractOnlineDataLoader<NTSnowCoverMainRequestParam, NTSnowCoverMainInfo, String>
        implements INTSnowCoverLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 1;

    /**
     * One builder is reused for every request, which is why makeMainRequestUrl clears it first.
     */
    private final NTSnowCoverUriBuilder mMainUriBuilder;

    public NTOnlineSnowCoverLoader(Context context, String url, RequestQueue requestQueue, HeadersProvider headersProvider, QueriesProvider queriesProvider) {
        // STRING_REQUEST gives a String body, matching the third type parameter; the queue holds
        // one request, and one param goes into each.
        super(context, requestQueue, headersProvider, queriesProvider,
                STRING_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, 1);
        // The builder gets the same queriesProvider that was passed to the super constructor.
        mMainUriBuilder = new NTSnowCoverUriBuilder(url, queriesProvider);
    }

    @Override
    protected String makeMainRequestUrl(List<NTSnowCoverMainRequestParam> paramList) {
        final NTSnowCoverMainRequestParam param = paramList.get(0);
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        // The request carries only the provider queries.
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(List<NTSnowCoverMainRequestParam> paramList, String response) {
        final NTSnowCoverMainRequestParam param = paramList.get(0);
        NTSnowCoverMainInfo info = NTSnowCoverMainInfo.create(response);
        // A response that cannot be parsed is reported as a failure and never cached, so the param
        // can be requested again.
        if (info == null) {
            return NTRequestResult.FAILURE;
        }
        // The parsed info is cached under the requesting param only.
        mMainRequestHelper.addCache(param, info);
        return NTRequestResult.SUCCESS;
    }

    @Override
    public NTSnowCoverMainRequestResult getMainCacheData(NTSnowCoverMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTSnowCoverMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTSnowCoverMainRequestResult(param, mainInfo);
    }
}
