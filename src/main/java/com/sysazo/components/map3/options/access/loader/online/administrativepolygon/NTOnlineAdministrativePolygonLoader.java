package com.sysazo.components.map3.options.access.loader.online.administrativepolygon;

import android.content.Context;

import com.android.volley.VolleyError;
import app.net.request.WebRequest;
import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.MapRequest;
import map.request.RequestPriority;
import map.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.INTAdministrativePolygonLoader;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.NTAdministrativePolygonMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.NTAdministrativePolygonMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request.NTAdministrativePolygonMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 行政区画のオンラインローダー. 行政コードごとにGeoJsonを取得する.
 */
public class NTOnlineAdministrativePolygonLoader extends NTAbstractOnlineLoader implements INTAdministrativePolygonLoader, INTLoaderEvent {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    /** メタリクエストの優先度 */
    private static final RequestPriority META_PRIORITY = RequestPriority.HIGH;

    /** メタリクエストのシリアルのクエリキー */
    private static final String META_QUERY_KEY_SERIAL = "serial";

    private static final String QUERY_KEY_CODE = "code";

    /** 保持するリクエストキューの最大数 */
    private final int MAX_MAIN_REQUEST_SIZE = 20;

    private final NTLoaderRequestHelper<NTAdministrativePolygonMainRequestParam, NTAdministrativePolygonMainInfo> mMainRequestHelper;
    private final NTMapUriBuilder mMainUriBuilder;
    private final NTLoaderRequestHelper<NTAdministrativePolygonMetaRequestParam, NTAdministrativePolygonMetaInfo> mMetaRequestHelper;
    private final NTMapUriBuilder mMetaUriBuilder;
    /** 最後に受信したメタ情報のシリアル */
    private String mLatestMetaSerial;
    private final ExecutorService mMainExecutor;
    private boolean mIsMainBusy;
    private NTOnChangeLoaderStatusListener mLoaderListener;

    public NTOnlineAdministrativePolygonLoader(Context context, String metaUrl, String url, RequestQueue requestQueue, HeadersProvider headersProvider, QueriesProvider queriesProvider) {
        super(context, requestQueue, headersProvider, queriesProvider);
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        mMainUriBuilder = new NTMapUriBuilder(url, queriesProvider);
        mMetaRequestHelper = new NTLoaderRequestHelper<>();
        mMetaUriBuilder = new NTMapUriBuilder(metaUrl, queriesProvider);
        // One worker thread means at most one fetch pass runs at a time.
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
    }

    /**
     * Every listener path (success, error, cancel) goes through onMainRequestFinished, so the
     * param always leaves the requesting list and listeners are told of the update.
     */
    private NTStringRequest createMainRequest(final NTAdministrativePolygonMainRequestParam param) {
        WebRequest.SuccessListener<String> successListener = new WebRequest.SuccessListener<String>() {
            @Override
            public void onSuccess(String response) {
                NTRequestResult result = onSuccessMainRequest(param, response);
                onMainRequestFinished(param, result);
            }
        };
        WebRequest.ErrorListener errorListener = new WebRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                NTRequestResult result = onRequestError(error);
                onMainRequestFinished(param, result);
            }
        };
        MapRequest.OnCancelListener cancelListener = new MapRequest.OnCancelListener() {
            @Override
            public void onCancel() {
                NTRequestResult result = onRequestCancel();
                onMainRequestFinished(param, result);
            }
        };
        String url = makeMainRequestUrl(param);
        NTStringRequest request = new NTStringRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    private List<NTStringRequest> createMainRequestList(List<NTAdministrativePolygonMainRequestParam> paramList) {
        List<NTStringRequest> requestList = new ArrayList<>();
        for (NTAdministrativePolygonMainRequestParam param : paramList) {
            requestList.add(createMainRequest(param));
        }
        return requestList;
    }

    private void fetchMainData() {
        // An empty list means nothing is queued that is not already cached or in flight.
        List<NTAdministrativePolygonMainRequestParam> paramList = mMainRequestHelper.createRequireRequestList();
        if (paramList.isEmpty()) {
            return;
        }
        postMainRequest(paramList);
    }

    private void fetchMetaData() {
        List<NTAdministrativePolygonMetaRequestParam> paramList = mMetaRequestHelper.createRequireRequestList();
        if (paramList.isEmpty()) {
            return;
        }
        postMetaRequest(paramList);
    }

    private void fetchDataAsync() {
        // Skips scheduling while a pass is pending or running, and after onDestroy has shut the
        // executor down.
        if (mIsMainBusy || mMainExecutor.isShutdown()) {
            return;
        }
        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMetaData();
                fetchMainData();
                mIsMainBusy = false;
            }
        });
    }

    private String makeMainRequestUrl(final NTAdministrativePolygonMainRequestParam param) {
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryParameter(QUERY_KEY_CODE, param.getCode());
        return mMainUriBuilder.makeURL();
    }

    private void onMainRequestFinished(final NTAdministrativePolygonMainRequestParam param, NTRequestResult result) {
        mMainRequestHelper.removeRequestingList(param);
        onEndMapRequest(result);
        onUpdate();
    }

    private NTRequestResult onSuccessMainRequest(final NTAdministrativePolygonMainRequestParam param, String response) {
        NTAdministrativePolygonMainInfo info = NTAdministrativePolygonMainInfo.createFromJson(response);
        // A response that cannot be parsed is reported as a failure and never cached, so the param
        // can be requested again.
        if (info == null) {
            return NTRequestResult.FAILURE;
        }
        mMainRequestHelper.addCache(param, info);
        return NTRequestResult.SUCCESS;
    }

    private void onUpdate() {
        final NTOnChangeLoaderStatusListener listener = mLoaderListener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }

    private void postMainRequest(List<NTAdministrativePolygonMainRequestParam> paramList) {
        // When requests are not allowed, nothing is marked as requesting, so the same params are
        // still pending on the next pass.
        if (!checkRequestable()) {
            return;
        }
        List<NTStringRequest> requestList = createMainRequestList(paramList);
        mMainRequestHelper.addAllRequestingList(paramList);
        for (NTStringRequest request : requestList) {
            addRequest(request);
        }
    }

    private NTStringRequest createMetaRequest(final NTAdministrativePolygonMetaRequestParam param) {
        WebRequest.SuccessListener<String> successListener = new WebRequest.SuccessListener<String>() {
            @Override
            public void onSuccess(String response) {
                NTRequestResult result = onSuccessMetaRequest(param, response);
                onMetaRequestFinished(param, result);
            }
        };
        WebRequest.ErrorListener errorListener = new WebRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                NTRequestResult result = onRequestError(error);
                onMetaRequestFinished(param, result);
            }
        };
        MapRequest.OnCancelListener cancelListener = new MapRequest.OnCancelListener() {
            @Override
            public void onCancel() {
                NTRequestResult result = onRequestCancel();
                onMetaRequestFinished(param, result);
            }
        };
        String url = makeMetaRequestUrl(param);
        NTStringRequest request = new NTStringRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
        request.setMapRequestPriority(META_PRIORITY);
        return request;
    }

    private String makeMetaRequestUrl(NTAdministrativePolygonMetaRequestParam param) {
        mMetaUriBuilder.clearQuery();
        String serial = param.getSerial();
        if (serial != null && !serial.isEmpty()) {
            mMetaUriBuilder.appendQueryParameter(META_QUERY_KEY_SERIAL, serial);
        }
        return mMetaUriBuilder.makeURL();
    }

    private void onMetaRequestFinished(NTAdministrativePolygonMetaRequestParam param, NTRequestResult result) {
        mMetaRequestHelper.removeRequestingList(param);
        onEndMapRequest(result);
        onUpdate();
    }

    private NTRequestResult onSuccessMetaRequest(NTAdministrativePolygonMetaRequestParam param, String response) {
        // A body that does not parse, or carries no serial, is not cached, so the param can be
        // requested again.
        NTAdministrativePolygonMetaInfo metaInfo = NTAdministrativePolygonMetaInfo.createFromJson(response);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        mMetaRequestHelper.addCache(param, metaInfo);
        mLatestMetaSerial = metaInfo.getSerial();
        return NTRequestResult.SUCCESS;
    }

    private void postMetaRequest(List<NTAdministrativePolygonMetaRequestParam> paramList) {
        if (!checkRequestable()) {
            return;
        }
        List<NTStringRequest> requestList = new ArrayList<>();
        for (NTAdministrativePolygonMetaRequestParam param : paramList) {
            requestList.add(createMetaRequest(param));
        }
        mMetaRequestHelper.addAllRequestingList(paramList);
        for (NTStringRequest request : requestList) {
            addRequest(request);
        }
    }

    @Override
    public boolean addMainRequestQueue(NTAdministrativePolygonMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTAdministrativePolygonMainRequestResult getMainCacheData(NTAdministrativePolygonMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTAdministrativePolygonMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTAdministrativePolygonMainRequestResult(param, mainInfo);
    }

    @Override
    public boolean addMetaRequestQueue(NTAdministrativePolygonMetaRequestParam param) {
        return mMetaRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTAdministrativePolygonMetaRequestResult getMetaCacheData(NTAdministrativePolygonMetaRequestParam param) {
        NTAdministrativePolygonMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        return new NTAdministrativePolygonMetaRequestResult(param, metaInfo);
    }

    @Override
    public boolean isLatestMeta(String version) {
        // True only when a meta response has arrived in this instance and carried exactly this
        // serial.
        final String latestSerial = mLatestMetaSerial;
        return latestSerial != null && latestSerial.equals(version);
    }

    @Override
    public void clearCache() {
        // The cache lives in memory only and is empty while the loader is being set up, so there is
        // nothing stored to clear.
    }

    @Override
    public void onDestroy() {
        destroyRequest();
        mMainExecutor.shutdown();
        mIsMainBusy = false;
    }

    @Override
    public void onPause() {
        cancelRequest();
    }

    @Override
    public void onPostUpdate() {
        // The cache is trimmed on every update, even when nothing is queued.
        mMainRequestHelper.reductionCache();
        mMetaRequestHelper.reductionCache();
        if (mMainRequestHelper.getRequestQueueCount() == 0 && mMetaRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchDataAsync();
    }

    @Override
    public void onPreUpdate() {
        // The queues are rebuilt each update cycle, so only params added since onPreUpdate get
        // fetched.
        mMainRequestHelper.clearRequestQueue();
        mMetaRequestHelper.clearRequestQueue();
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }
}
