/*
 * Fetches holiday data for a date range as a string response and keeps the parsed result in the
 * base loader's in-memory main cache, keyed by the request param. The base class drives the flow:
 * makeMainRequestUrl turns a queued param into a URL, onSuccessMainRequest parses the body and
 * caches it, and getMainCacheData reads it back. There is no meta request and no database, so the
 * data lasts only as long as the in-memory cache.
 */
package com.sysazo.components.map3.options.access.loader.online.holiday;

import android.content.Context;

import app.net.request2.HeadersProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.INTHolidayLoader;
import com.sysazo.components.map3.options.access.loader.common.value.holiday.NTHolidayMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.holiday.request.NTHolidayMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.holiday.request.NTHolidayMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineDataLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 祝日リストのオンラインローダー. 期間ごとに祝日のJSONを取得する.
 */
public class NTOnlineHolidayLoader extends NTAbstractOnlineDataLoader<NTHolidayMainRequestParam, NTHolidayMainInfo, String>
        implements INTHolidayLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    private static final String QUERY_KEY_START = "start";
    private static final String QUERY_KEY_END = "end";
    /**
     * Year, month and day with no separators, so both ends of the range are sent as eight digits.
     */
    private static final String DATE_FORMAT = "yyyyMMdd";

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /**
     * Built once from the constructor's url, with null where the map loaders pass a
     * QueriesProvider.
     */
    private final NTMapUriBuilder mMainUriBuilder;

    public NTOnlineHolidayLoader(Context context, String url, RequestQueue requestQueue, HeadersProvider headersProvider) {
        // The last argument, 1, sits where the mesh loaders pass their per-request mesh maximum,
        // and the methods below read only the first param of each list.
        super(context, requestQueue, headersProvider, null, STRING_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, 1);
        mMainUriBuilder = new NTMapUriBuilder(url, null);
    }

    @Override
    protected String makeMainRequestUrl(List<NTHolidayMainRequestParam> paramList) {
        final NTHolidayMainRequestParam param = paramList.get(0);
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        // A new formatter on each call, because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.JAPAN);
        mMainUriBuilder.appendQueryParameter(QUERY_KEY_START, format.format(param.getStartDate()));
        mMainUriBuilder.appendQueryParameter(QUERY_KEY_END, format.format(param.getEndDate()));
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(List<NTHolidayMainRequestParam> paramList, String response) {
        final NTHolidayMainRequestParam param = paramList.get(0);
        NTHolidayMainInfo info = NTHolidayMainInfo.create(response);
        // A response that cannot be parsed is reported as a failure and never cached, so the param
        // can be requested again.
        if (info == null) {
            return NTRequestResult.FAILURE;
        }
        // Only a parsed info reaches the cache, and getMainCacheData later finds it under this
        // same param.
        mMainRequestHelper.addCache(param, info);
        return NTRequestResult.SUCCESS;
    }

    @Override
    public NTHolidayMainRequestResult getMainCacheData(NTHolidayMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTHolidayMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTHolidayMainRequestResult(param, mainInfo);
    }
}
