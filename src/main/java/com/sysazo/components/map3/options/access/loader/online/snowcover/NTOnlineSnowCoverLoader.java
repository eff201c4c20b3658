package com.sysazo.components.map3.options.access.loader.online.snowcover;

import android.content.Context;

import com.android.volley.VolleyError;
import app.net.request.WebRequest;
import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.MapRequest;
import map.request.RequestPriority;
import map.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTSnowCoverLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.NTSnowCoverMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.request.NTSnowCoverMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.request.NTSnowCoverMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.snowcover.internal.NTSnowCoverUriBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 積雪情報のオンラインローダー. 全国の積雪情報を1つのJSONで取得する.
 */
public class NTOnlineSnowCoverLoader extends NTAbstractOnlineLoader implements INTSnowCoverLoader, INTLoaderEvent {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    /** 保持するリクエストキューの最大数 */
    private final int MAX_MAIN_REQUEST_SIZE = 1;

    private final NTLoaderRequestHelper<NTSnowCoverMainRequestParam, NTSnowCoverMainInfo> mMainRequestHelper;
    private final NTSnowCoverUriBuilder mMainUriBuilder;
    private final ExecutorService mMainExecutor;
    private boolean mIsMainBusy;
    private NTOnChangeLoaderStatusListener mLoaderListener;

    public NTOnlineSnowCoverLoader(Context context, String url, RequestQueue requestQueue, HeadersProvider headersProvider, QueriesProvider queriesProvider) {
        super(context, requestQueue, headersProvider, queriesProvider);
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        mMainUriBuilder = new NTSnowCoverUriBuilder(url, queriesProvider);
        // One worker thread means at most one fetch pass runs at a time.
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
    }

    /**
     * Every listener path (success, error, cancel) goes through onMainRequestFinished, so the
     * param always leaves the requesting list and listeners are told of the update.
     */
    private NTStringRequest createMainRequest(final NTSnowCoverMainRequestParam param) {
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

    private List<NTStringRequest> createMainRequestList(List<NTSnowCoverMainRequestParam> paramList) {
        List<NTStringRequest> requestList = new ArrayList<>();
        for (NTSnowCoverMainRequestParam param : paramList) {
            requestList.add(createMainRequest(param));
        }
        return requestList;
    }

    private void fetchMainData() {
        // An empty list means nothing is queued that is not already cached or in flight.
        List<NTSnowCoverMainRequestParam> paramList = mMainRequestHelper.createRequireRequestList();
        if (paramList.isEmpty()) {
            return;
        }
        postMainRequest(paramList);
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
                fetchMainData();
                mIsMainBusy = false;
            }
        });
    }

    private String makeMainRequestUrl(final NTSnowCoverMainRequestParam param) {
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        // The request carries only the provider queries.
        return mMainUriBuilder.makeURL();
    }

    private void onMainRequestFinished(final NTSnowCoverMainRequestParam param, NTRequestResult result) {
        mMainRequestHelper.removeRequestingList(param);
        onEndMapRequest(result);
        onUpdate();
    }

    private NTRequestResult onSuccessMainRequest(final NTSnowCoverMainRequestParam param, String response) {
        NTSnowCoverMainInfo info = NTSnowCoverMainInfo.create(response);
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

    private void postMainRequest(List<NTSnowCoverMainRequestParam> paramList) {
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

    @Override
    public boolean addMainRequestQueue(NTSnowCoverMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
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
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchDataAsync();
    }

    @Override
    public void onPreUpdate() {
        // The queues are rebuilt each update cycle, so only params added since onPreUpdate get
        // fetched.
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }
}
