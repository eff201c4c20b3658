/*
 * Fetches typhoon main data over the network and caches it per request param, driven by the
 * loader's update cycle. Callers queue params with addMainRequestQueue between onPreUpdate, which
 * empties the queue, and onPostUpdate, which trims the cache and, if anything is queued, hands the
 * work to a single background thread. That thread asks the request helper for the params that
 * still need a fetch, marks them as requesting and posts one string request per param. Each
 * request's success, error or cancel callback removes its param from the requesting list, reports
 * the result to the base class and notifies the status listener. Once a fetch has succeeded,
 * getMainCacheData returns the parsed info for that param.
 */
package com.sysazo.components.map3.options.access.loader.online.typhoon;

import android.content.Context;

import com.android.volley.VolleyError;
import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.MapRequest;
import map.request.RequestPriority;
import map.request.RequestQueue;
import app.net.request.WebRequest;

import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTTyphoonLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.typhoon.NTTyphoonMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.typhoon.request.NTTyphoonMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.typhoon.request.NTTyphoonMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.typhoon.internal.NTTyphoonUriBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NTOnlineTyphoonLoader extends NTAbstractOnlineLoader implements INTTyphoonLoader, INTLoaderEvent {

    /*優先度*/
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    /** 保持するリクエストキューの最大数 */
    private final int MAX_MAIN_REQUEST_SIZE = 10;

    /**
     * Holds the queue of wanted params, the params currently in flight and the cache of parsed
     * results; the constructor caps the queue at MAX_MAIN_REQUEST_SIZE entries.
     */
    private NTLoaderRequestHelper<NTTyphoonMainRequestParam, NTTyphoonMainInfo> mMainRequestHelper = new NTLoaderRequestHelper<>();
    private final ExecutorService mMainExecutor;
    private final NTTyphoonUriBuilder mMainUriBuilder;

    private NTOnChangeLoaderStatusListener mLoaderListener;
    /**
     * Volatile because it is set on the caller's thread and cleared on the executor thread; while
     * it is true, further onPostUpdate calls skip scheduling, so at most one fetch task is pending
     * or running.
     */
    private volatile boolean mIsMainBusy;

    public NTOnlineTyphoonLoader(Context context, String baseHost,RequestQueue requestQueue, HeadersProvider headerListProvider, QueriesProvider queriesProvider) {
        super(context, requestQueue, headerListProvider, queriesProvider);
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
        mMainUriBuilder = new NTTyphoonUriBuilder(baseHost, queriesProvider);
    }

    /**
     * Every request targets the URL from makeMainRequestUrl; param is captured only so the
     * callbacks can file the result and clear the in-flight entry under it.
     */
    private NTStringRequest createMainRequest(final NTTyphoonMainRequestParam param) {
        WebRequest.SuccessListener<String> listener = new WebRequest.SuccessListener<String>() {
            @Override
            public void onSuccess(String response) {
                // All three outcomes end in onMainRequestFinished, so the param leaves the
                // requesting list whichever way the request ends.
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

        String requestURL = makeMainRequestUrl();
        NTStringRequest request = new NTStringRequest(requestURL, mWebHeaderListener, listener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    private List<NTStringRequest> createMainRequestList(List<NTTyphoonMainRequestParam> paramList) {
        List<NTStringRequest> requestList = new ArrayList<>();
        for (NTTyphoonMainRequestParam param : paramList) {
            requestList.add(createMainRequest(param));
        }
        return requestList;
    }

    private void fetchMainData() {
        List<NTTyphoonMainRequestParam> paramList = mMainRequestHelper.createRequireRequestList();
        if (paramList.isEmpty()) {
            return;
        }
        postMainRequest(paramList);
    }

    private void fetchMainDataAsync() {
        if (mIsMainBusy) {
            return;
        }
        if (mMainExecutor.isShutdown()) {
            return;
        }
        // Set before submitting rather than inside the task, so a second call made before the task
        // starts returns early.
        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchMainData();
                mIsMainBusy = false;
            }
        });
    }

    private String makeMainRequestUrl() {
        final NTTyphoonUriBuilder builder = mMainUriBuilder;
        // makeURL appends the provider's queries onto the shared builder, so clearing first keeps
        // them from piling up across calls; without it, a provider with two queries would yield
        // four parameters on the second request.
        builder.clearQuery();
        // built url
        return builder.makeURL();
    }

    private void onMainRequestFinished(NTTyphoonMainRequestParam param, NTRequestResult result) {
        mMainRequestHelper.removeRequestingList(param);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * A null parse counts as failure and nothing is cached, so getMainCacheData keeps returning
     * null for this param.
     */
    private NTRequestResult onSuccessMainRequest(NTTyphoonMainRequestParam param, String response) {
        NTTyphoonMainInfo mainInfo = NTTyphoonMainInfo.create(response);
        if (mainInfo == null) {
            return NTRequestResult.FAILURE;
        }
        mMainRequestHelper.addCache(param, mainInfo);
        return NTRequestResult.SUCCESS;
    }

    private void onUpdate() {
        final NTOnChangeLoaderStatusListener listener = mLoaderListener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }

    private void postMainRequest(List<NTTyphoonMainRequestParam> paramList) {
        // When the base class reports it cannot request, nothing is posted and the params are not
        // marked as requesting.
        if (!checkRequestable()) {
            return;
        }
        final List<NTStringRequest> requestList = createMainRequestList(paramList);
        // Marked as requesting before the requests are added, so a callback that fires right away
        // finds its param in the list to remove.
        mMainRequestHelper.addAllRequestingList(paramList);
        for (NTStringRequest request : requestList) {
            addRequest(request);
        }
    }



    @Override
    public boolean addMainRequestQueue(NTTyphoonMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
    }


    @Override
    public NTTyphoonMainRequestResult getMainCacheData(NTTyphoonMainRequestParam requestParam) {
        NTTyphoonMainInfo mainInfo = mMainRequestHelper.getCacheData(requestParam);
        if (mainInfo == null) {
            return null;
        } else {
            return new NTTyphoonMainRequestResult(requestParam, mainInfo);
        }
    }

    @Override
    public void onDestroy() {
        destroyRequest();
        // After shutdown, fetchMainDataAsync returns early, so later onPostUpdate calls schedule
        // nothing.
        mMainExecutor.shutdown();
        mIsMainBusy = false;
    }

    @Override
    public void onPause() {
        cancelRequest();
    }

    @Override
    public void onPostUpdate() {
        // The cache is trimmed on every post-update, even when nothing is queued.
        mMainRequestHelper.reductionCache();
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }

        fetchMainDataAsync();
    }

    @Override
    public void onPreUpdate() {
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }
}
