/*
 * Fetches the main map config as JSON text over the network and keeps the parsed results in a
 * cache held by a request helper. Callers queue parameters with addMainRequestQueue. onPreUpdate
 * clears that queue, and onPostUpdate trims the cache and, if anything is queued, starts a fetch
 * on a single background thread. The fetch turns the helper's required parameters into one
 * NTStringRequest each, marks them as in flight, and posts them. On success, error or cancel, each
 * request removes its parameter from the in-flight list, reports its result and notifies the
 * status listener, after which getMainCacheData can return the cached info.
 */
package com.sysazo.components.map3.options.access.loader.online.config;

import android.content.Context;

import com.android.volley.VolleyError;
import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import app.net.request.WebRequest.ErrorListener;
import app.net.request.WebRequest.SuccessListener;
import map.request.MapRequest.OnCancelListener;
import map.request.RequestPriority;
import map.request.RequestQueue;

import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTMapMarsConfigLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.config.NTMapMarsConfigMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.config.request.NTMapMarsConfigMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.config.request.NTMapMarsConfigMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTStringRequest;
import com.sysazo.components.map3.options.access.loader.online.config.internal.NTMapMarsConfigUriBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** NTMapMarsConfigのオンラインローダー */
public class NTOnlineMarsConfigLoader extends NTAbstractOnlineLoader implements INTMapMarsConfigLoader, INTLoaderEvent {
    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.FORCE;
    /** メインリクエストの最大数 */
    private final int MAX_MAIN_REQUEST_SIZE = 1;
    /** メインリクエストのURIビルダ */
    private final NTMapMarsConfigUriBuilder mMainUriBuilder;
    /** メインリクエストのヘルパークラス */
    private NTLoaderRequestHelper<NTMapMarsConfigMainRequestParam, NTMapMarsConfigMainInfo> mMainRequestHelper;
    /** メインリクエスト用のエグゼキューター */
    private final ExecutorService mMainExecutor;
    /** メインリクエストのフラグ */
    private volatile boolean mIsMainBusy;
    /** イベントリスナ */
    private NTOnChangeLoaderStatusListener mLoaderListener;

    /**
     * The helper is capped at one queued main request; addMainRequestQueue passes on the helper's
     * answer about whether a parameter was accepted.
     */
    public NTOnlineMarsConfigLoader(Context context, String webApiUrl,
            RequestQueue requestQueue, HeadersProvider webHeaderProvider, QueriesProvider webQueryProvider) {
        super(context, requestQueue, webHeaderProvider, webQueryProvider);

        // Mainリクエストヘルパー
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);
        // Mainリクエスト用UriBuilder
        mMainUriBuilder = new NTMapMarsConfigUriBuilder(webApiUrl, webQueryProvider);

        // A single thread means fetches run one at a time and off the caller's thread.
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
    }

    /** Mainデータリクエストを実行(同期) */
    private void fetchMainData() {
        // Mainリクエストの準備
        final List<NTMapMarsConfigMainRequestParam> mainRequestList = mMainRequestHelper.createRequireRequestList();
        // An empty list means every queued parameter is already cached or in flight, so no request
        // is sent.
        if (mainRequestList.isEmpty()) {
            return;
        }
        postMainRequest(mainRequestList);
    }

    /** Mainデータリクエストを実行(非同期) */
    private void fetchMainDataAsync() {
        // すでに実行中
        if (mIsMainBusy) {
            return;
        }
        // すでに終了している
        if (mMainExecutor.isShutdown()) {
            return;
        }
        // The flag is set before execute, so a second call arriving before the task starts is
        // dropped rather than queued.
        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetchMainData();
                } finally {
                    // Clearing the flag in finally keeps it from staying set if fetchMainData
                    // throws, which would otherwise block every later fetch.
                    mIsMainBusy = false;
                }
            }
        });
    }

    /** メインデータの追加 */
    @Override
    public boolean addMainRequestQueue(NTMapMarsConfigMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
    }

    /** イベント送信 */
    private void onUpdate() {
        // イベントリスナに送信
        final NTOnChangeLoaderStatusListener listener = mLoaderListener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }

    @Override
    public void onPreUpdate() {
        // メインリクエストキューのクリア
        mMainRequestHelper.clearRequestQueue();
    }

    /**
     * The cache is trimmed first, then the queue is checked; with nothing queued, no background
     * task is started.
     */
    @Override
    public void onPostUpdate() {
        // 不要キャッシュの削減
        mMainRequestHelper.reductionCache();

        // リクエストキューが空の場合は通信を行わない
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchMainDataAsync();
    }

    @Override
    public void onDestroy() {
        destroyRequest();

        // shutdown lets a fetch that is already running finish but rejects new ones, which
        // fetchMainDataAsync checks for.
        mMainExecutor.shutdown();
        mIsMainBusy = false;
    }

    @Override
    public void onPause() {
        cancelRequest();
    }

    @Override
    public NTMapMarsConfigMainRequestResult getMainCacheData(NTMapMarsConfigMainRequestParam param) {
        final NTMapMarsConfigMainInfo mainData = mMainRequestHelper.getCacheData(param);
        // Null means the parameter has no cached result yet, for example while its request is
        // still in flight.
        if (mainData == null) {
            return null;
        }
        return new NTMapMarsConfigMainRequestResult(param, mainData);
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }

    /** Mainリクエスト生成 */
    private NTStringRequest createMainRequest(final NTMapMarsConfigMainRequestParam param) {
        // 成功時
        SuccessListener<String> successListener = new SuccessListener<String>() {
            @Override
            public void onSuccess(String response) {
                // Success, error and cancel all end in onMainRequestFinished, so the parameter
                // leaves the in-flight list whatever the outcome.
                final NTRequestResult requestResult = onSuccessMainRequest(param, response);
                onMainRequestFinished(param, requestResult);
            }
        };

        // エラー時
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                final NTRequestResult requestResult = onRequestError(error);
                onMainRequestFinished(param, requestResult);
            }
        };

        // キャンセル時
        OnCancelListener cancelListener = new OnCancelListener() {
            @Override
            public void onCancel() {
                final NTRequestResult requestResult = onRequestCancel();
                onMainRequestFinished(param, requestResult);
            }
        };

        // 通信リクエスト
        final String url = makeMainRequestUrl(param);
        // mWebHeaderListener comes from the base loader and supplies the request headers.
        final NTStringRequest request = new NTStringRequest(url, mWebHeaderListener,
                successListener, errorListener, cancelListener);
        // priority 設定
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    /** Mainリクエストのマッピング変換 */
    private List<NTStringRequest> createMainRequestList(List<NTMapMarsConfigMainRequestParam> list) {
        final List<NTStringRequest> requestList = new ArrayList<>();
        for (NTMapMarsConfigMainRequestParam param : list) {
            requestList.add(createMainRequest(param));
        }
        return requestList;
    }

    /** MainリクエストのURL作成 */
    private String makeMainRequestUrl(NTMapMarsConfigMainRequestParam param) {
        // URLの生成
        mMainUriBuilder.clearQuery();
        // The builder is shared across requests, so its queries are cleared first; without this,
        // format and user queries from earlier URLs would pile up. For example, format "json"
        // yields the base URL plus format=json, followed by any user queries.
        mMainUriBuilder.appendQueryFormat(param.getFormat());
        return mMainUriBuilder.makeURL();
    }

    /** Mainリクエスト開始 */
    private void postMainRequest(List<NTMapMarsConfigMainRequestParam> parseList) {
        // リクエスト可能かチェック
        if (!checkRequestable()) {
            // When requests are not allowed, nothing is marked in flight and the parameters are
            // not sent in this fetch.
            return;
        }

        // リクエスト生成
        final List<NTStringRequest> requestList = createMainRequestList(parseList);

        // リクエストリストに追加
        mMainRequestHelper.addAllRequestingList(parseList);

        // リクエスト送信
        for (NTStringRequest request : requestList) {
            addRequest(request);
        }
    }

    /** Mainリクエスト終了 */
    private void onMainRequestFinished(NTMapMarsConfigMainRequestParam param, NTRequestResult result) {
        mMainRequestHelper.removeRequestingList(param);

        onEndMapRequest(result);
        onUpdate();
    }

    /** Mainリクエスト成功時 */
    private NTRequestResult onSuccessMainRequest(NTMapMarsConfigMainRequestParam param, String jsonData) {
        NTMapMarsConfigMainInfo info = NTMapMarsConfigMainInfo.createFromData(jsonData);
        if (info == null) {
            // パースエラーの場合デフォルト値を使用する
            info = NTMapMarsConfigMainInfo.createDefaultValue();
        }
        mMainRequestHelper.addCache(param, info);
        return NTRequestResult.SUCCESS;
    }
}
