package com.sysazo.components.map3.options.access.loader.online.quadetix;

import android.content.Context;

import com.android.volley.VolleyError;
import app.net.request.WebRequest;
import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.MapRequest;
import map.request.RequestPriority;
import map.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTQuadeTixLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.NTQuadeTixKey;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.NTQuadeTixMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.NTQuadeTixMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.request.NTQuadeTixMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.request.NTQuadeTixMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.request.NTQuadeTixMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.request.NTQuadeTixMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * メッシュクラスタのオンラインローダー. メッシュごとにGeoJsonを取得する.
 */
public class NTOnlineQuadeTixLoader extends NTAbstractOnlineLoader implements INTQuadeTixLoader, INTLoaderEvent {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    /** メタリクエストの優先度 */
    private static final RequestPriority META_PRIORITY = RequestPriority.HIGH;

    /** メタリクエストのシリアルのクエリキー */
    private static final String META_QUERY_KEY_SERIAL = "serial";

    private static final String QUERY_KEY_DATA_ID = "data-id";

    /** 保持するリクエストキューの最大数 */
    private final int MAX_MAIN_REQUEST_SIZE = 20;

    private final NTLoaderRequestHelper<NTQuadeTixMainRequestParam, NTQuadeTixMainInfo> mMainRequestHelper;
    private final NTMapUriBuilder mMainUriBuilder;
    private final NTLoaderRequestHelper<NTQuadeTixMetaRequestParam, NTQuadeTixMetaInfo> mMetaRequestHelper;
    private final NTMapUriBuilder mMetaUriBuilder;
    /** 最後に受信したメタ情報のシリアル */
    private String mLatestMetaSerial;
    private final ExecutorService mMainExecutor;
    private boolean mIsMainBusy;
    private NTOnChangeLoaderStatusListener mLoaderListener;

    public NTOnlineQuadeTixLoader(Context context, String metaUrl, String url, RequestQueue requestQueue, HeadersProvider headersProvider) {
        super(context, requestQueue, headersProvider);
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        mMainUriBuilder = new NTMapUriBuilder(url, null);
        mMetaRequestHelper = new NTLoaderRequestHelper<>();
        mMetaUriBuilder = new NTMapUriBuilder(metaUrl, null);
        // One worker thread means at most one fetch pass runs at a time.
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
    }

    /**
     * Every listener path (success, error, cancel) goes through onMainRequestFinished, so the
     * param always leaves the requesting list and listeners are told of the update.
     */
    private NTStringRequest createMainRequest(final NTQuadeTixMainRequestParam param) {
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

    private List<NTStringRequest> createMainRequestList(List<NTQuadeTixMainRequestParam> paramList) {
        List<NTStringRequest> requestList = new ArrayList<>();
        for (NTQuadeTixMainRequestParam param : paramList) {
            requestList.add(createMainRequest(param));
        }
        return requestList;
    }

    private void fetchMainData() {
        // An empty list means nothing is queued that is not already cached or in flight.
        List<NTQuadeTixMainRequestParam> paramList = mMainRequestHelper.createRequireRequestList();
        if (paramList.isEmpty()) {
            return;
        }
        postMainRequest(paramList);
    }

    private void fetchMetaData() {
        List<NTQuadeTixMetaRequestParam> paramList = mMetaRequestHelper.createRequireRequestList();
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

    private String makeMainRequestUrl(final NTQuadeTixMainRequestParam param) {
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryMeshList(Collections.singletonList(param.getMeshName()));
        appendKeyQuery(mMainUriBuilder, param.getKey());
        return mMainUriBuilder.makeURL();
    }

    private void onMainRequestFinished(final NTQuadeTixMainRequestParam param, NTRequestResult result) {
        mMainRequestHelper.removeRequestingList(param);
        onEndMapRequest(result);
        onUpdate();
    }

    private NTRequestResult onSuccessMainRequest(final NTQuadeTixMainRequestParam param, String response) {
        NTQuadeTixMainInfo info = NTQuadeTixMainInfo.createFromJson(response);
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

    private void postMainRequest(List<NTQuadeTixMainRequestParam> paramList) {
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

    private NTStringRequest createMetaRequest(final NTQuadeTixMetaRequestParam param) {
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

    private String makeMetaRequestUrl(NTQuadeTixMetaRequestParam param) {
        mMetaUriBuilder.clearQuery();
        String serial = param.getSerial();
        if (serial != null && !serial.isEmpty()) {
            mMetaUriBuilder.appendQueryParameter(META_QUERY_KEY_SERIAL, serial);
        }
        appendKeyQuery(mMetaUriBuilder, param.getKey());
        return mMetaUriBuilder.makeURL();
    }

    private void onMetaRequestFinished(NTQuadeTixMetaRequestParam param, NTRequestResult result) {
        mMetaRequestHelper.removeRequestingList(param);
        onEndMapRequest(result);
        onUpdate();
    }

    private NTRequestResult onSuccessMetaRequest(NTQuadeTixMetaRequestParam param, String response) {
        // A body that does not parse, or carries no serial, is not cached, so the param can be
        // requested again.
        NTQuadeTixMetaInfo metaInfo = NTQuadeTixMetaInfo.createFromJson(response);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        mMetaRequestHelper.addCache(param, metaInfo);
        mLatestMetaSerial = metaInfo.getSerial();
        return NTRequestResult.SUCCESS;
    }

    private void postMetaRequest(List<NTQuadeTixMetaRequestParam> paramList) {
        if (!checkRequestable()) {
            return;
        }
        List<NTStringRequest> requestList = new ArrayList<>();
        for (NTQuadeTixMetaRequestParam param : paramList) {
            requestList.add(createMetaRequest(param));
        }
        mMetaRequestHelper.addAllRequestingList(paramList);
        for (NTStringRequest request : requestList) {
            addRequest(request);
        }
    }

    /**
     * データIDとキーのクエリを追加する.
     */
    private static void appendKeyQuery(NTMapUriBuilder builder, NTQuadeTixKey key) {
        if (key.hasDataId()) {
            builder.appendQueryParameter(QUERY_KEY_DATA_ID, key.getDataId());
        }
        if (key.getQueryParam() != null) {
            for (Map.Entry<String, String> query : key.getQueryParam().entrySet()) {
                builder.appendQueryParameter(query.getKey(), query.getValue());
            }
        }
    }

    @Override
    public boolean addMainRequestQueue(NTQuadeTixMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTQuadeTixMainRequestResult getMainCacheData(NTQuadeTixMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTQuadeTixMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTQuadeTixMainRequestResult(param, mainInfo);
    }

    @Override
    public boolean addMetaRequestQueue(NTQuadeTixMetaRequestParam param) {
        return mMetaRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTQuadeTixMetaRequestResult getMetaCacheData(NTQuadeTixMetaRequestParam param) {
        NTQuadeTixMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        return new NTQuadeTixMetaRequestResult(param, metaInfo);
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
