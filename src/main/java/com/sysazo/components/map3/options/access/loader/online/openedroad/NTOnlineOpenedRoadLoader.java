/*
 * Fetches opened-road data one mesh per request as bytes, parses each body as a zipped protobuf
 * and holds the result in memory only. A separate meta request returns JSON whose serial the base
 * class caches; unlike the map loaders, nothing is written to a database. The mesh URL carries the
 * mesh name and, when the param's key has one, a request date. The same mesh asked with different
 * dates therefore produces different URLs.
 */
package com.sysazo.components.map3.options.access.loader.online.openedroad;

import android.content.Context;

import app.net.request2.HeadersProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.INTOpenedRoadLoader;
import com.sysazo.components.map3.options.access.loader.common.value.openedroad.NTOpenedRoadMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.openedroad.NTOpenedRoadMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.openedroad.request.NTOpenedRoadMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.openedroad.request.NTOpenedRoadMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.openedroad.request.NTOpenedRoadMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.openedroad.request.NTOpenedRoadMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineMetaDataLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 開通道路情報のオンラインローダー. メッシュごとにGeobufのZIPを取得する.
 */
public class NTOnlineOpenedRoadLoader extends NTAbstractOnlineMetaDataLoader<NTOpenedRoadMainRequestParam,
        NTOpenedRoadMainInfo, byte[], NTOpenedRoadMetaRequestParam, NTOpenedRoadMetaInfo>
        implements INTOpenedRoadLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    private static final String QUERY_KEY_DATE = "date";
    /**
     * Dates are sent as eight digits in year, month, day order.
     */
    private static final String DATE_FORMAT = "yyyyMMdd";

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /**
     * Builds the mesh requests; the meta URL comes from the builder handed to the base class.
     */
    private final NTMapUriBuilder mMainUriBuilder;

    public NTOnlineOpenedRoadLoader(Context context, String metaUrl, String url, RequestQueue requestQueue, HeadersProvider headersProvider) {
        // BYTE_REQUEST makes responses arrive as byte[]. The 1 sits where the mesh loaders pass
        // their per-request maximum, and the methods below read only the first param.
        super(context, requestQueue, headersProvider, null,
                BYTE_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, 1, new NTMapUriBuilder(metaUrl, null));
        mMainUriBuilder = new NTMapUriBuilder(url, null);
    }

    @Override
    protected String makeMainRequestUrl(List<NTOpenedRoadMainRequestParam> paramList) {
        final NTOpenedRoadMainRequestParam param = paramList.get(0);
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        // A one-element list, so the mesh query holds just the name with no dot.
        mMainUriBuilder.appendQueryMeshList(Collections.singletonList(param.getMeshName()));
        Date requestDate = param.getKey().getRequestDate();
        // Without a date, no date query is sent.
        if (requestDate != null) {
            // A new formatter on each call, because SimpleDateFormat is not thread-safe.
            mMainUriBuilder.appendQueryParameter(QUERY_KEY_DATE, new SimpleDateFormat(DATE_FORMAT, Locale.JAPAN).format(requestDate));
        }
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(List<NTOpenedRoadMainRequestParam> paramList, byte[] response) {
        final NTOpenedRoadMainRequestParam param = paramList.get(0);
        NTOpenedRoadMainInfo info = NTOpenedRoadMainInfo.createFromProtoBufZip(response);
        // A response that cannot be parsed is reported as a failure and never cached, so the param
        // can be requested again.
        if (info == null) {
            return NTRequestResult.FAILURE;
        }
        // The param counts as loaded only once this entry exists.
        mMainRequestHelper.addCache(param, info);
        return NTRequestResult.SUCCESS;
    }

    @Override
    protected String makeMetaRequestUrl(NTOpenedRoadMetaRequestParam param) {
        // The param's serial is passed to the base class helper that builds the meta URL.
        return metaUriBuilder(param.getSerial()).makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMetaRequest(NTOpenedRoadMetaRequestParam param, String response) {
        // A body that does not parse, or carries no serial, is not cached, so the param can be
        // requested again.
        NTOpenedRoadMetaInfo metaInfo = NTOpenedRoadMetaInfo.createFromJson(response);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        // Only the in-memory meta cache is updated. There is no stored serial to compare, so a
        // changed serial drops nothing here.
        return cacheMetaInfo(param, metaInfo, metaInfo.getSerial());
    }

    @Override
    public NTOpenedRoadMainRequestResult getMainCacheData(NTOpenedRoadMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTOpenedRoadMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTOpenedRoadMainRequestResult(param, mainInfo);
    }

    @Override
    public NTOpenedRoadMetaRequestResult getMetaCacheData(NTOpenedRoadMetaRequestParam param) {
        // Null until onSuccessMetaRequest has cached meta for this param.
        NTOpenedRoadMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        return new NTOpenedRoadMetaRequestResult(param, metaInfo);
    }

    @Override
    public void clearCache() {
        // The cache lives in memory only and is empty while the loader is being set up, so there is
        // nothing stored to clear.
    }
}
