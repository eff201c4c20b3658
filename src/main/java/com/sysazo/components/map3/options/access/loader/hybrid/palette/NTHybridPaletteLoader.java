/*
 * Loads palette data from a local database, an offline loader and the map server, and caches the
 * results in a request helper. Each update cycle runs onPreUpdate, which clears the request queue,
 * then addMainRequestQueue calls, then onPostUpdate, which trims the cache and, if anything is
 * queued, runs fetchMainData on a single background thread. fetchMainData reads the database for
 * params with an empty serial and sends network requests for the rest; successful zip responses
 * are stored in the database and cache, and errors fall back to offline storage. Each cache change
 * and each request completion notifies the status listener.
 */
package com.sysazo.components.map3.options.access.loader.hybrid.palette;

import android.content.Context;

import com.android.volley.VolleyError;
import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.RequestQueue;
import map.request.RequestPriority;
import app.util.ZipUtils;
import app.net.request.WebRequest;
import map.request.MapRequest;

import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTPaletteLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestResult;
import com.sysazo.components.map3.options.access.loader.offline.palette.NTAbstractOfflinePaletteLoader;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.palette.database.NTPaletteProvider;
import com.sysazo.components.map3.options.access.loader.online.palette.internal.NTPaletteUriBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * パレット取得のハイブリッドタイプローダー.
 */
public class NTHybridPaletteLoader extends NTAbstractOnlineLoader implements INTPaletteLoader, INTLoaderEvent {

    private static final RequestPriority MAIN_PRIORITY = RequestPriority.FORCE;

    private NTAbstractOfflinePaletteLoader mOfflineLoader;
    private NTLoaderRequestHelper<NTPaletteMainRequestParam, NTPaletteMainInfo> mMainRequestHelper;
    private NTLoaderCheckDatabaseHelper<NTPaletteMainRequestParam> mMainCheckDBHelper;
    private NTOnChangeLoaderStatusListener mLoaderListener;
    private final ExecutorService mMainExecutor;
    /**
     * Set on the caller's thread before a fetch is submitted and cleared on the executor thread,
     * so a call made while a fetch is pending or running submits nothing; volatile makes the
     * cleared value visible across threads.
     */
    private volatile boolean mIsMainBusy;
    private NTPaletteProvider mDatabaseProvider;
    /**
     * Serial last confirmed for each palette key, written by onSuccessMainRequest and read by
     * isLatestSerial.
     */
    private Map<NTPaletteKey, String> mLatestMainSerialMap;
    private final NTPaletteUriBuilder mMainUriBuilder;

    /**
     * Passed to the request helper as its maximum queue size.
     */
    private final int MAX_MAIN_REQUEST_SIZE = 20;

    /**
     * コンストラクタ.
     *
     * @param context         コンテキスト
     * @param mapServerPath   マップサーバパス
     * @param offlineLoader   オフラインローダー
     * @param requestQueue    リクエストキュー
     * @param headerProvider  ヘッダー提供元
     * @param queriesProvider クエリ提供元
     */
    public NTHybridPaletteLoader(Context context, String mapServerPath,
                                 NTAbstractOfflinePaletteLoader offlineLoader,
                                 RequestQueue requestQueue,
                                 HeadersProvider headerProvider,
                                 QueriesProvider queriesProvider) {
        super(context, requestQueue, headerProvider, queriesProvider);

        mOfflineLoader = offlineLoader;
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mMainRequestHelper.setMaxQueueSize(MAX_MAIN_REQUEST_SIZE);

        mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();

        mDatabaseProvider = new NTPaletteProvider(context);

        // One worker thread, so fetchMainData runs off the caller's thread and never overlaps
        // itself.
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;

        mLatestMainSerialMap = new HashMap<>();

        mMainUriBuilder = new NTPaletteUriBuilder(mapServerPath, queriesProvider);
    }

    /**
     * ベースリクエストを生成します.
     *
     * @param param リクエストパラメータ
     * @return 生成されたリクエスト
     */
    private NTByteRequest createMainRequest(NTPaletteMainRequestParam param) {
        // Each listener captures param so that completion removes exactly this request from the
        // requesting list in onMainRequestFinished.
        WebRequest.SuccessListener<byte[]> successListener = new WebRequest.SuccessListener<byte[]>() {

            @Override
            public void onSuccess(byte[] response) {
                NTRequestResult requestResult = onSuccessMainRequest(param, response);
                onMainRequestFinished(param, requestResult);
            }
        };

        WebRequest.ErrorListener errorListener = new WebRequest.ErrorListener() {

            @Override
            public void onError(VolleyError error) {
                // On a network error the offline copy for this param is loaded into the cache
                // before the request is marked finished, so the listener's update can already see
                // it.
                loadOfflineMainData(Arrays.asList(param));
                NTRequestResult requestResult = onRequestError(error);
                onMainRequestFinished(param, requestResult);
            }
        };

        MapRequest.OnCancelListener cancelListener = new MapRequest.OnCancelListener() {

            @Override
            public void onCancel() {
                // Cancellation also goes through onMainRequestFinished, so a cancelled param
                // leaves the requesting list like a finished one.
                NTRequestResult requestResult = onRequestCancel();
                onMainRequestFinished(param, requestResult);
            }
        };

        String url = makeMainRequestUrl(param);
        NTByteRequest request = new NTByteRequest(url, mWebHeaderListener, successListener, errorListener, cancelListener);
        request.setMapRequestPriority(MAIN_PRIORITY);
        return request;
    }

    /**
     * ベースリクエストのリストを生成します.
     *
     * @param params リクエストパラメータ
     * @return 生成されたリクエストのリスト
     */
    private List<NTByteRequest> createMainRequestList(List<NTPaletteMainRequestParam> params) {
        List<NTByteRequest> requests = new ArrayList<>();
        for (NTPaletteMainRequestParam param : params) {
            requests.add(createMainRequest(param));
        }
        return requests;
    }

    /**
     * メインレスポンスを取得します.
     */
    private void fetchMainData() {
        // The helper supplies the params still to be fetched; with none there is nothing to do.
        List<NTPaletteMainRequestParam> params = mMainRequestHelper.createRequireRequestList();
        if (params.isEmpty()) {
            return;
        }

        // The database is tried first; only params it cannot satisfy reach the network.
        List<NTPaletteMainRequestParam> failedParams = loadMainRequest(params);
        if (failedParams.isEmpty()) {
            return;
        }

        postMainRequest(failedParams);
    }

    /**
     * メインレスポンスを非同期で取得します.
     */
    private void fetchMainDataAsync() {
        // A fetch is skipped while one is pending or running, and after onDestroy has shut the
        // executor down, which would otherwise reject the task.
        if (!mIsMainBusy && !mMainExecutor.isShutdown()) {
            mIsMainBusy = true;

            mMainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        fetchMainData();
                    } finally {
                        // Reset in finally so an exception in fetchMainData cannot leave the
                        // loader busy for good.
                        mIsMainBusy = false;
                    }
                }
            });
        }
    }

    /**
     * メインレスポンスをロードします.
     *
     * @param params リクエストパラメータのリスト
     * @return ロードに失敗したリクエストパラメータのリスト
     */
    private List<NTPaletteMainRequestParam> loadMainRequest(List<NTPaletteMainRequestParam> params) {
        List<NTPaletteMainRequestParam> failedParams = new ArrayList<>();
        for (NTPaletteMainRequestParam param : params) {
            NTPaletteMainInfo mainInfo = null;
            // Only params with an empty serial are read from the database, and each at most once
            // until a successful response clears its checked mark; a non-empty serial always goes
            // to the network.
            if (param.getSerial().equals("")) {
                if (!mMainCheckDBHelper.isCheckedData(param)) {
                    // DBから読み込み
                    byte[] data = mDatabaseProvider.findMainData(param.getKey());
                    mainInfo = NTPaletteMainInfo.create(data);
                }
            }

            // mainInfo stays null for a non-empty serial, an already checked param, or a missing
            // or unparseable database row; each of these is marked checked and passed on to the
            // network.
            if (mainInfo != null) {
                // キャッシュ登録
                mMainRequestHelper.addCache(param, mainInfo);
                onUpdate();
            } else {
                // 一度DB参照を行ったキーとして保持
                mMainCheckDBHelper.addCheckedDatabase(param);

                // ネットワークから取得する
                failedParams.add(param);
            }
        }
        return failedParams;
    }

    /**
     * オフラインのメインレスポンスをロードします.
     *
     * @param params リクエストパラメータ
     */
    private void loadOfflineMainData(List<NTPaletteMainRequestParam> params) {
        // The offline loader decides which params it can serve, keyed by palette key.
        Map<NTPaletteKey, NTPaletteMainRequestParam> paramMap = mOfflineLoader.createRequestableMainParamMap(params);
        for (Map.Entry<NTPaletteKey, NTPaletteMainRequestParam> entry : paramMap.entrySet()) {
            NTPaletteKey key = entry.getKey();
            NTPaletteMainRequestParam param = entry.getValue();

            // As in loadMainRequest, only params with an empty serial are served from storage.
            if (!param.getSerial().equals("")) {
                continue;
            }

            NTPaletteMainInfo mainInfo = mOfflineLoader.loadStorage(key, param);
            if (mainInfo != null) {
                // メインキャッシュ登録
                mMainRequestHelper.addCache(param, mainInfo);
                onUpdate();
            }
        }
    }

    /**
     * リクエストパラメータからリクエストURLを生成します.
     *
     * @param param リクエストパラメータ
     * @return リクエストURL
     */
    private String makeMainRequestUrl(NTPaletteMainRequestParam param) {
        // The builder is shared by every request, so the previous query is cleared before the
        // serial, density, name and language are appended.
        mMainUriBuilder.clearQuery();
        mMainUriBuilder.appendQuerySerialParam(param.getSerial());
        mMainUriBuilder.appendQueryDensityParam(param.getKey().getDensity());
        mMainUriBuilder.appendQueryNameParam(param.getKey().getName());
        mMainUriBuilder.appendQueryLanguageParam(param.getKey().getLang());
        return mMainUriBuilder.makeURL();
    }

    /**
     * メインレスポンスが完了した際の処理を行います.
     *
     * @param param         対象リクエストパラメータ
     * @param requestResult リクエストの結果
     */
    private void onMainRequestFinished(NTPaletteMainRequestParam param, NTRequestResult requestResult) {
        // The param is removed from the requesting list before the result is reported and the
        // listener is notified.
        mMainRequestHelper.removeRequestingList(param);
        onEndMapRequest(requestResult);
        onUpdate();
    }

    /**
     * メインレスポンスが完了した際の処理を行います.
     *
     * @param param    対象リクエストパラメータ
     * @param response リクエストのレスポンス
     */
    private NTRequestResult onSuccessMainRequest(NTPaletteMainRequestParam param, byte[] response) {
        // The response is a zip archive; a count of zero or less is treated as a failed response.
        long totalLength = ZipUtils.countEntries(response);
        if (totalLength <= 0) {
            return NTRequestResult.FAILURE;
        }

        // 1件を超える場合は新しいデータを受信した
        boolean isModified = (totalLength > 1);
        // For example, three entries take the first branch, which parses, stores and caches the
        // new palette and records its own serial; exactly one entry means the data is unchanged,
        // so the stored database copy is cached instead and the request's serial becomes the
        // latest.
        if (isModified) {
            // スタイルを読み込み
            NTPaletteMainInfo mainInfo = NTPaletteMainInfo.create(response);
            if (mainInfo == null) {
                return NTRequestResult.FAILURE;
            }

            // DBへ登録
            mDatabaseProvider.insertMainData(param.getKey(), response);

            // キャッシュ登録
            mMainRequestHelper.addCache(param, mainInfo);

            // 最新のシリアルとして登録
            mLatestMainSerialMap.put(param.getKey(), mainInfo.getSerial());
        } else {
            // DBから読み込み
            byte[] data = mDatabaseProvider.findMainData(param.getKey());
            // If no database row exists the cache is left as it is, but the request's serial is
            // still recorded and SUCCESS is returned.
            if (data != null) {
                NTPaletteMainInfo mainInfo = NTPaletteMainInfo.create(data);
                mMainRequestHelper.addCache(param, mainInfo);
            }

            // 最新のシリアルとして登録
            mLatestMainSerialMap.put(param.getKey(), param.getSerial());
        }

        // DB参照を行ったキーから除外
        mMainCheckDBHelper.removeCheckedDatabase(param);

        // Reached on both branches once the param's checked database mark has been cleared, so a
        // later pass may read the database for it again.
        return NTRequestResult.SUCCESS;
    }

    /**
     * 更新時のイベント処理.
     */
    private void onUpdate() {
        // Read into a local once so a concurrent setOnChangeLoaderStatusListener cannot change it
        // between the null check and the call.
        NTOnChangeLoaderStatusListener listener = mLoaderListener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }

    /**
     * リクエストを登録します.
     *
     * @param params リクエストパラメータ
     */
    private void postMainRequest(List<NTPaletteMainRequestParam> params) {
        // When requests are not allowed, the params are served from offline storage only and
        // nothing is sent.
        if (!checkRequestable()) {
            loadOfflineMainData(params);
            return;
        }
        List<NTByteRequest> requests = createMainRequestList(params);

        // The params are marked as requesting before any request is queued, so a callback that
        // fires quickly still finds them to remove.
        mMainRequestHelper.addAllRequestingList(params);
        for (NTByteRequest request : requests) {
            addRequest(request);
        }
    }

    @Override
    public boolean addMainRequestQueue(NTPaletteMainRequestParam key) {
        return mMainRequestHelper.addRequestQueue(key);
    }

    /**
     * キャッシュクリア時の処理.
     */
    @Override
    public void clearCache() {
        // Clears offline data and every database row; the in-memory cache and the latest serial
        // map are left untouched.
        mOfflineLoader.clearCache();
        mDatabaseProvider.deleteAllMainData();
    }

    @Override
    public NTPaletteMainRequestResult getMainCacheData(NTPaletteMainRequestParam key) {
        // Returns null when the param is not cached yet.
        NTPaletteMainInfo resource = mMainRequestHelper.getCacheData(key);
        if (resource == null) {
            return null;
        }
        return new NTPaletteMainRequestResult(key, resource);
    }

    @Override
    public boolean isLatestSerial(NTPaletteKey key, String targetSerial) {
        // False for a key with no recorded serial; the containsKey check keeps get from returning
        // null before equals is called.
        return mLatestMainSerialMap.containsKey(key) && mLatestMainSerialMap.get(key).equals(targetSerial);
    }

    /**
     * 破棄時の処理.
     */
    @Override
    public void onDestroy() {
        mOfflineLoader.onDestroy();

        destroyRequest();

        // shutdown lets a running fetch finish but makes fetchMainDataAsync submit nothing
        // afterwards.
        mMainExecutor.shutdown();

        mDatabaseProvider.destroy();

        mIsMainBusy = false;
    }

    /**
     * 一時停止時の処理.
     */
    @Override
    public void onPause() {
        mOfflineLoader.onPause();
        // Pausing cancels outstanding requests but, unlike onDestroy, leaves the executor and
        // database open.
        cancelRequest();
    }

    /**
     * 更新後の処理.
     */
    @Override
    public void onPostUpdate() {
        // The cache is trimmed on every update, even when nothing is queued and no fetch starts.
        mMainRequestHelper.reductionCache();
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchMainDataAsync();
    }

    /**
     * 更新前の処理.
     */
    @Override
    public void onPreUpdate() {
        mOfflineLoader.onPreUpdate();
        // The queue is emptied at the start of each cycle, so it only holds params added during
        // that cycle.
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }
}
