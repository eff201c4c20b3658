/*
 * Fetches traffic regulation data per mesh as ZIP archives and caches the parsed results in a
 * request helper. onPreUpdate clears the helper's queue and addMainRequestQueue fills it.
 * onPostUpdate then starts a fetch on a single background thread, and a busy flag stops another
 * fetch from being submitted while one is pending. The fetch groups pending parameters by key,
 * splits each group into pages of at most 20, and posts one request per page. Every request
 * outcome releases its page's parameters from the in-flight list and notifies the status listener,
 * and getMainCacheData then serves what was cached.
 */
package com.sysazo.components.map3.options.access.loader.online.trafficregulation;

import android.content.Context;

import com.android.volley.VolleyError;
import app.net.request.WebRequest;
import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.MapRequest;
import map.request.RequestPriority;
import map.request.RequestQueue;
import app.util.ZipUtils;

import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTTrafficRegulationLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.NTTrafficRegulationKey;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.NTTrafficRegulationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.request.NTTrafficRegulationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.request.NTTrafficRegulationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.trafficcongestion.internal.NTTrafficInfoUriBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NTOnlineTrafficRegulationLoader extends NTAbstractOnlineLoader
        implements INTTrafficRegulationLoader, INTLoaderEvent {

    private static final String JSON_EXTENSION = ".json";
    private static final String VICS_SUFFIX = "_vics";

    // Request優先度
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.HIGH;

    // パラメータで指定するオフセットの位置
    private static final int URL_PARAM_OFFSET = 0;

    /**
     * Page size: each request carries at most 20 parameters, and the helper's queue size is set to
     * the same number.
     */
    private final int MAX_MAIN_REQUEST_SIZE = 20;
    private final int MAX_REQUEST_MESH_SIZE = 20;

    /**
     * All requests share this builder, and it is used only on the executor thread through
     * fetchMainData, so clearing its query before each URL is enough.
     */
    private final NTTrafficInfoUriBuilder mMainUriBuilder;

    private NTLoaderRequestHelper<NTTrafficRegulationMainRequestParam, NTTrafficRegulationMainInfo> mMainRequestHelper;

    private final ExecutorService mMainExecutor;

    /**
     * Written on the executor thread and read on the caller thread.
     */
    private volatile boolean mIsMainBusy;

    private NTOnChangeLoaderStatusListener mLoaderListener;

    public NTOnlineTrafficRegulationLoader(Context context, String baseUrl, RequestQueue requestQueue,
                                           HeadersProvider headersProvider, QueriesProvider queriesProvider) {
        super(context, requestQueue, headersProvider);

        // Helper
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;

        // URL
        mMainUriBuilder = new NTTrafficInfoUriBuilder(baseUrl, queriesProvider);
    }

    /**
     * 1つのRequestを作成
     *
     * @param requestParamList
     * @return
     */
    private NTByteRequest createMainRequest(final List<NTTrafficRegulationMainRequestParam> requestParamList) {
        // Success, error and cancel each end in onMainRequestFinished with the same page list, so
        // the page leaves the in-flight list however the request ends.
        final WebRequest.SuccessListener<byte[]> successListener = new WebRequest.SuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] json) {
                NTRequestResult result = onSuccessMainRequest(requestParamList, json);
                onMainRequestFinished(requestParamList, result);
            }
        };
        final WebRequest.ErrorListener errorListener = new WebRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                NTRequestResult result = onRequestError(error);
                onMainRequestFinished(requestParamList, result);
            }
        };
        final MapRequest.OnCancelListener cancelListener = new MapRequest.OnCancelListener() {
            @Override
            public void onCancel() {
                NTRequestResult result = onRequestCancel();
                onMainRequestFinished(requestParamList, result);
            }
        };
        final String url = makeMainRequestUrl(requestParamList);
        NTByteRequest request = new NTByteRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    /**
     * Requestを作成
     * 同じキーのパラメータごとにまとめ、MAX_MAIN_REQUEST_SIZE件ずつ分割する
     *
     * @return
     */
    private List<NTByteRequest> createMainRequestList(final List<NTTrafficRegulationMainRequestParam> paramList) {
        List<NTByteRequest> result = new ArrayList<>();
        // Works on a copy because postMainRequest still needs the full list afterwards for
        // addAllRequestingList.
        final List<NTTrafficRegulationMainRequestParam> eachDateParamList = new ArrayList<>(paramList);
        // Each pass takes the first remaining parameter's key, collects every parameter with an
        // equal key and removes them. For example, keys [K1, K2, K1] give group [p0, p2] and then
        // [p1].
        while (eachDateParamList.size() != 0) {
            final List<NTTrafficRegulationMainRequestParam> reqList = new ArrayList<>();
            final NTTrafficRegulationKey key = eachDateParamList.get(0).getKey();
            for (NTTrafficRegulationMainRequestParam param : eachDateParamList) {
                if (key.equals(param.getKey())) {
                    reqList.add(param);
                }
            }
            eachDateParamList.removeAll(reqList);

            int totalSize = reqList.size();
            // With 45 parameters, pages start at 0, 20 and 40 with sizes 20, 20 and 5 (diff = 45 -
            // 40), and the loop stops at offsetPage 3 because 60 is not below 45. Every page holds
            // at least one parameter, which makeMainRequestUrl relies on.
            for (int offsetPage = 0; MAX_MAIN_REQUEST_SIZE * offsetPage < totalSize; ++offsetPage) {
                List<NTTrafficRegulationMainRequestParam> pageParamList = new ArrayList<>();
                int fromIndex = MAX_MAIN_REQUEST_SIZE * offsetPage;
                int diff = totalSize - fromIndex;
                int pageSize;
                if (MAX_MAIN_REQUEST_SIZE + fromIndex > totalSize) {
                    pageSize = diff;
                } else {
                    pageSize = MAX_MAIN_REQUEST_SIZE;
                }
                pageParamList.addAll(reqList.subList(fromIndex, fromIndex + pageSize));
                result.add(createMainRequest(pageParamList));
            }
        }
        return result;
    }

    /**
     * 同期的に主データをリクエスト
     */
    private void fetchMainData() {
        final List<NTTrafficRegulationMainRequestParam> paramList = mMainRequestHelper.createRequireRequestList();
        if (paramList.isEmpty()) {
            return;
        }
        postMainRequest(paramList);
    }

    /**
     * 非同期的に主データをリクエスト
     */
    private void fetchMainDataAsync() {
        // The flag is set before submitting rather than inside the task, so a second call before
        // the task starts also returns here. After onDestroy shuts the executor down, nothing more
        // is submitted.
        if (mIsMainBusy || mMainExecutor.isShutdown()) {
            return;
        }
        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The finally block clears the flag even if fetching throws, so later updates can
                // schedule another fetch.
                try {
                    fetchMainData();
                } finally {
                    mIsMainBusy = false;
                }
            }
        });
    }

    /**
     * URL作成
     *
     * @return
     */
    private String makeMainRequestUrl(final List<NTTrafficRegulationMainRequestParam> paramList) {
        final List<String> meshList = new ArrayList<>();
        for (NTTrafficRegulationMainRequestParam param : paramList) {
            meshList.add(param.getMeshName());
        }
        // The previous page's parameters are cleared first. All parameters of a page share one
        // key, so the first parameter's request date holds for the whole page.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQueryMeshList(meshList);
        mMainUriBuilder.appendQuerySourceParam(NTTrafficInfoUriBuilder.NTTrafficInfoRequestSource.VICS);
        mMainUriBuilder.appendQueryOffsetParam(URL_PARAM_OFFSET);
        // 先頭のパラメータの日時を使用する
        mMainUriBuilder.appendQueryRequestDateParam(paramList.get(0).getKey().getRequestDate());
        return mMainUriBuilder.makeURL();
    }

    /**
     * リクエストが完了した際のコールバック
     *
     * @param result
     */
    private void onMainRequestFinished(List<NTTrafficRegulationMainRequestParam> paramList, NTRequestResult result) {
        // The page leaves the in-flight list, the base class receives the result, and the listener
        // is notified whether or not anything was cached.
        mMainRequestHelper.removeAllRequestingList(paramList);
        onEndMapRequest(result);
        onUpdate();
    }

    /**
     * 成功時のコールバック
     *
     * @param zipData
     */
    private NTRequestResult onSuccessMainRequest(final List<NTTrafficRegulationMainRequestParam> paramList, byte[] zipData) {
        final Map<NTTrafficRegulationMainRequestParam, String> caches = new HashMap<>();
        // Only parts named "<mesh>_vics.json" are used. For example, "M_vics.json" becomes
        // "M_vics" and then "M", and its text is stored for each page parameter whose mesh name is
        // "M".
        boolean canRead = ZipUtils.forEachPart(zipData, new ZipUtils.ZipPartListener() {
            @Override
            public boolean onPartCompletion(String fileName, byte[] unzippedData) {
                // jsonファイル以外は対処しない
                if (!fileName.endsWith(JSON_EXTENSION)) {
                    return true;
                }
                fileName = fileName.replace(JSON_EXTENSION, "");
                if (fileName.endsWith(VICS_SUFFIX)) {
                    String meshCode = fileName.replace(VICS_SUFFIX, "");
                    for (NTTrafficRegulationMainRequestParam param : paramList) {
                        if (param.getMeshName().equals(meshCode)) {
                            caches.put(param, new String(unzippedData));
                        }
                    }
                }
                return true;
            }
        });
        // A parameter with no matching part gets no cache entry and does not change the result. A
        // part whose create() returns null marks FAILURE, but the other parts are still cached.
        boolean parseSuccess = true;
        for (Map.Entry<NTTrafficRegulationMainRequestParam, String> item : caches.entrySet()) {
            NTTrafficRegulationMainRequestParam param = item.getKey();
            NTTrafficRegulationMainInfo info = NTTrafficRegulationMainInfo.create(item.getValue());
            if (info != null) {
                mMainRequestHelper.addCache(param, info);
            } else {
                parseSuccess = false;
            }
        }
        return canRead && parseSuccess ? NTRequestResult.SUCCESS : NTRequestResult.FAILURE;
    }

    /**
     * Update処理
     */
    private void onUpdate() {
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }

    /**
     * リクエストのポスト処理
     *
     * @param paramList
     */
    private void postMainRequest(final List<NTTrafficRegulationMainRequestParam> paramList) {
        // Returns before any parameter is marked in flight.
        if (checkRequestable() == false) {
            return;
        }
        List<NTByteRequest> requestList = createMainRequestList(paramList);
        // All parameters are marked in flight before any request is added, so a finished callback
        // only removes parameters that are already marked.
        mMainRequestHelper.addAllRequestingList(paramList);
        for (NTByteRequest request : requestList) {
            addRequest(request);
        }
    }

    @Override
    public boolean addMainRequestQueue(NTTrafficRegulationMainRequestParam param) {
        // The result comes from the helper, which was given setMaxQueueSize(20).
        return mMainRequestHelper.addRequestQueue(param);
    }

    @Override
    public NTTrafficRegulationMainRequestResult getMainCacheData(NTTrafficRegulationMainRequestParam param) {
        // Returns null when the helper has no entry; otherwise it wraps the parameter with its
        // cached info.
        NTTrafficRegulationMainInfo info = mMainRequestHelper.getCacheData(param);
        if (info == null) {
            return null;
        }
        return new NTTrafficRegulationMainRequestResult(param, info);
    }

    @Override
    public void onDestroy() {
        // Requests are destroyed first. The executor then stops accepting new tasks, though a task
        // already submitted still runs and clears the flag when it finishes.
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
        // The cache is reduced on every post-update, even when nothing is queued.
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
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener l) {
        mLoaderListener = l;
    }

}
