/*
 * Loads palette data offline for the map on a single background thread, handing the actual disk or
 * archive read to an INTOfflinePaletteLoaderHelper. Callers queue request params through
 * addMainRequestQueue, and onPostUpdate starts one background fetch when the queue is not empty.
 * That fetch drops params the helper has marked unavailable, loads the rest one by one, stores
 * each hit in the request helper's cache and notifies the status listener. Results are read back
 * later through getMainCacheData. The request helper and the busy flag are shared between the
 * caller's thread and the executor thread.
 */
package com.sysazo.components.map3.options.access.loader.offline.palette;

import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTPaletteLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * パレットデータのローダのオフライン用基底クラス.
 */
@SuppressWarnings("unused")
public class NTAbstractOfflinePaletteLoader implements INTPaletteLoader, INTLoaderEvent {

    /**
     * オフラインヘルパ.
     */
    private INTOfflinePaletteLoaderHelper mLoaderHelper;

    /**
     * 地図のリクエストヘルパ.
     */
    private NTLoaderRequestHelper<NTPaletteMainRequestParam, NTPaletteMainInfo> mMainRequestHelper;

    /**
     * 地図のリクエスト実行管理用のExecutor.
     */
    private final ExecutorService mMainExecutor;

    /**
     * 地図のリクエスト実行状態.
     */
    private volatile boolean mIsMainBusy;

    /**
     * 最新のシリアルマップ.
     */
    private Map<NTPaletteKey, String> mLatestMainSerialMap;

    /**
     * 状態が変化した時のリスナ.
     */
    private NTOnChangeLoaderStatusListener mLoaderListener;

    /**
     * コンストラクタ.
     *
     * @param loaderHelper オフライン用ローダヘルパ
     */
    public NTAbstractOfflinePaletteLoader(INTOfflinePaletteLoaderHelper loaderHelper) {
        mLoaderHelper = loaderHelper;
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        // A single-thread executor runs queued fetches one after another, off the caller's thread.
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
        mLatestMainSerialMap = new HashMap<>();
    }

    /*
     * 地図取得.
     */
    private void fetchMainData() {
        // The request helper builds the list of params still to load; an empty list ends the fetch
        // with no work and no notification.
        List<NTPaletteMainRequestParam> paramList = mMainRequestHelper.createRequireRequestList();
        if (paramList.isEmpty()) {
            return;
        }
        // Params are keyed by NTPaletteKey, so two params with the same key collapse into one map
        // entry and only the later one in list order is loaded.
        Map<NTPaletteKey, NTPaletteMainRequestParam> requestableParamMap = createRequestableMainParamMap(paramList);
        for (Map.Entry<NTPaletteKey, NTPaletteMainRequestParam> entry : requestableParamMap.entrySet()) {
            loadMainData(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 地図取得(非同期).
     */
    private void fetchMainDataAsync() {
        // Only one fetch is scheduled at a time, and none after onDestroy has shut the executor
        // down.
        if (mIsMainBusy || mMainExecutor.isShutdown()) {
            return;
        }
        mIsMainBusy = true;
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetchMainData();
                } finally {
                    // Resetting the flag in finally matters because a helper may throw a
                    // RuntimeException, for example when the file cannot be opened; without it
                    // every later onPostUpdate would see the loader as busy.
                    mIsMainBusy = false;
                }
            }
        });
    }

    /*
     * 地図取得.
     */
    private void loadMainData(NTPaletteKey key, NTPaletteMainRequestParam requestParam) {
        // リクエストリストに登録
        mMainRequestHelper.addRequestQueue(requestParam);
        // データ取得
        NTPaletteMainInfo mainInfo = loadStorage(key, requestParam);
        // A null result means the read failed, and the helpers shown also add the param to their
        // unavailable list, so the next fetch skips it.
        if (mainInfo != null) {
            // キャッシュに登録
            mMainRequestHelper.addCache(requestParam, mainInfo);
            // The listener is called once for each param that loads, and it runs on the executor
            // thread, not the caller's.
            onUpdate();
        }
        // リクエスト中リストから削除
        mMainRequestHelper.removeRequestingList(requestParam);
    }

    /*
     * 状態が変化した際の通知.
     */
    private void onUpdate() {
        // The listener is optional; with none set, cache updates happen silently.
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }

    @Override
    public boolean addMainRequestQueue(NTPaletteMainRequestParam param) {
        return mMainRequestHelper.addRequestQueue(param);
    }

    /**
     * リクエスト可能な地図リストの作成.
     *
     * @param requestList デフォルトのリクエストリスト
     * @return リクエスト可能なリクエストリスト
     */
    public Map<NTPaletteKey, NTPaletteMainRequestParam> createRequestableMainParamMap(List<NTPaletteMainRequestParam> requestList) {
        Map<NTPaletteKey, NTPaletteMainRequestParam> requestableParamMap = new HashMap<>();
        for (NTPaletteMainRequestParam requestParam : requestList) {
            NTPaletteKey key = requestParam.getKey();
            if (isUnavailableMainParam(requestParam)) {
                // 取得出来ない地図リスト
                continue;
            }
            requestableParamMap.put(key, requestParam);
        }
        return requestableParamMap;
    }

    @Override
    public NTPaletteMainRequestResult getMainCacheData(NTPaletteMainRequestParam requestParam) {
        NTPaletteMainInfo mainInfo = mMainRequestHelper.getCacheData(requestParam);
        if (mainInfo == null) {
            return null;
        }
        return new NTPaletteMainRequestResult(requestParam, mainInfo);
    }

    @Override
    public boolean isLatestSerial(NTPaletteKey key, String requestSerial) {
        // The containsKey check comes first so get never returns null for an unknown key; the
        // result is true only when a serial is stored and equals requestSerial.
        return mLatestMainSerialMap.containsKey(key) && mLatestMainSerialMap.get(key).equals(requestSerial);
    }

    /**
     * 取得出来ない地図を保持しているかどうか.
     *
     * @param requestParam 地図リクエストパラメータ
     * @return {@code true} 管理対象の場合, {@code false} 管理対象でない場合
     */
    public boolean isUnavailableMainParam(NTPaletteMainRequestParam requestParam) {
        return mLoaderHelper.isUnavailableMainParam(requestParam);
    }

    /**
     * データ読み込み.
     *
     * @param key          地図リクエストキー
     * @param requestParam 地図リクエストパラメータ
     * @return 地図情報(nullで取得失敗と判定)
     */
    public NTPaletteMainInfo loadStorage(NTPaletteKey key, NTPaletteMainRequestParam requestParam) {
        return mLoaderHelper.loadMainInfoMap(key, requestParam);
    }

    @Override
    public void onDestroy() {
        // The helper is destroyed before the executor shuts down; shutdown lets a fetch that is
        // already queued run to its end.
        mLoaderHelper.destroy();
        mMainExecutor.shutdown();
    }

    @Override
    public void onPause() {
        // Stub
    }

    @Override
    public void onPostUpdate() {
        // The cache is reduced on every post-update, even when nothing is queued.
        mMainRequestHelper.reductionCache();
        // With no queued requests there is nothing to fetch, so no background task is started.
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        fetchMainDataAsync();
    }

    @Override
    public void onPreUpdate() {
        // Clearing here means onPostUpdate only fetches the requests queued after this call.
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void clearCache() {
        // Stub
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }

}
