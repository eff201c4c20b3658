/*
 * Serves map mesh data from local storage through an INTOfflineMapLoaderHelper, with no network.
 * Callers queue params between onPreUpdate, which empties the queue, and onPostUpdate, which trims
 * the cache and hands queued params to a single worker thread. The worker drops params the helper
 * has marked unavailable, loads the rest in one helper call, caches each result and fires the
 * status listener once per result. Callers then read results with getMainCacheData. Meta info is
 * loaded on demand, on whichever thread first needs it, and reused once a load succeeds.
 */
package com.sysazo.components.map3.options.access.loader.offline.map;

import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 地図のローダのオフライン用基底クラス.
 */
public abstract class NTAbstractOfflineMapLoader implements INTMapLoader, INTLoaderEvent {

    // ローダーの状態更新時のイベントリスナ.
    private NTOnChangeLoaderStatusListener mLoaderListener;

    // メインデータのリクエストヘルパー.
    private NTLoaderRequestHelper<NTMapMainRequestParam, NTMapMainInfo> mMainRequestHelper;

    // ストレージを読み込むヘルパークラス.
    private INTOfflineMapLoaderHelper mLoaderHelper;

    // ストレージのメタ情報(未読み込みの場合はnull).
    private NTMapMetaInfo mCurrentMetaInfo;

    // メインデータ更新をスレッド処理する場合用
    private final ExecutorService mMainExecutor;
    /**
     * True from scheduling until the worker's pass ends, so onPostUpdate never queues a second
     * pass behind a running one; volatile because the worker thread clears it.
     */
    private volatile boolean mIsMainBusy;

    /*
     * 新しく、オフライン地図ローダーを作成する.
     *
     * @param loaderHelper {@link INTOfflineMapLoaderHelper}
     */
    protected NTAbstractOfflineMapLoader(INTOfflineMapLoaderHelper loaderHelper) {
        mLoaderHelper = loaderHelper;
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        // One thread, so loads run in submission order and never overlap.
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
    }

    /*
     * メインデータを取得する.
     */
    private void fetchMainData() {
        // 要求がない場合は処理を行わない.
        List<NTMapMainRequestParam> mainParamList = mMainRequestHelper.createRequireRequestList();
        if (mainParamList.isEmpty()) {
            return;
        }
        // リクエストリストに格納した状態でロード処理.
        mMainRequestHelper.addAllRequestingList(mainParamList);
        // Runs on the worker thread and may also trigger the first meta load; params filtered as
        // unavailable are absent from the map and are simply not cached.
        Map<NTMapMainRequestParam, NTMapMainInfo> resultMap = loadStorage(mainParamList);
        for (Map.Entry<NTMapMainRequestParam, NTMapMainInfo> entry : resultMap.entrySet()) {
            mMainRequestHelper.addCache(entry.getKey(), entry.getValue());
            // Fires once per loaded mesh, so three results give three status events.
            onUpdate();
        }
        // リストから取り除く
        mMainRequestHelper.removeAllRequestingList(mainParamList);
    }

    /*
     * メインデータをリクエストキューを元に非同期に取得する.
     */
    private void fetchMainDataAsync() {
        // 並行動作の禁止と例外を避けるためのshutdownチェック
        if (!mIsMainBusy && !mMainExecutor.isShutdown()) {
            // Set on the calling thread before submitting, so a repeated onPostUpdate before the
            // worker starts still sees the pass as pending.
            mIsMainBusy = true;
            mMainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        fetchMainData();
                    } finally {
                        // Cleared in finally, so an exception in the load cannot leave the loader
                        // unable to schedule further passes.
                        mIsMainBusy = false;
                    }
                }
            });
        }
    }

    /*
     * ストレージのメタ情報を取得する. 一度読み込んだメタ情報を使い続ける.
     */
    private synchronized NTMapMetaInfo loadMetaInfo() {
        // A null result is not remembered, so while the meta cannot be read every call goes back
        // to the helper; synchronized so two threads cannot both load it.
        if (mCurrentMetaInfo == null) {
            mCurrentMetaInfo = mLoaderHelper.loadMetaInfo();
        }
        return mCurrentMetaInfo;
    }

    /*
     * ローダーの状態更新イベントを発行する。.
     */
    private void onUpdate() {
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }

    @Override
    public boolean addMainRequestQueue(NTMapMainRequestParam mainParam) {
        return mMainRequestHelper.addRequestQueue(mainParam);
    }

    @Override
    public boolean addMetaRequestQueue(NTMapMetaRequestParam param) {
        // メタの保存場所から直接取得する前提.
        NTMapMetaInfo metaInfo = loadMetaInfo();
        // Loads meta synchronously on the caller's thread; the request counts as accepted only
        // when meta exists and is valid, and nothing is queued.
        return metaInfo != null && metaInfo.isValid();
    }

    @Override
    public NTMapMainRequestResult getMainCacheData(NTMapMainRequestParam mainParam) {
        // Only cached data is returned; a miss does not queue a load.
        NTMapMainInfo mainInfo = mMainRequestHelper.getCacheData(mainParam);
        if (mainInfo == null) {
            return null;
        }
        return new NTMapMainRequestResult(mainParam, mainInfo);
    }

    @Override
    public NTMapMetaRequestResult getMetaCacheData(NTMapMetaRequestParam param) {
        // Reads the field without loading, so this stays null until addMetaRequestQueue or a
        // storage load has read the meta.
        NTMapMetaInfo metaInfo = mCurrentMetaInfo;
        if (metaInfo == null || !metaInfo.isValid()) {
            return null;
        }
        return new NTMapMetaRequestResult(param, metaInfo);
    }

    @Override
    public boolean isLatestMeta(String serial) {
        NTMapMetaInfo metaInfo = mCurrentMetaInfo;
        // False when meta is absent or invalid, whatever serial is passed.
        return metaInfo != null && metaInfo.isValid() && metaInfo.getSerial().equals(serial);
    }

    /*
     * ストレージリクエストに対して、対象にならない可能性があるかチェックする.<br>
     * 例:存在しないファイルを叩き続けないようにする.
     *
     * @param mainParam 対象となるリクエストパラメータ.
     * @return trueで対象外.
     */
    public boolean isUnavailableMainParam(NTMapMainRequestParam mainParam) {
        return mLoaderHelper.isUnavailableMainParam(mainParam);
    }

    /*
     * ストレージからデータを取得する. 対象外のパラメータは読み込まない.
     *
     * @param mainParamList リクエストパラメータリスト
     */
    public Map<NTMapMainRequestParam, NTMapMainInfo> loadStorage(List<NTMapMainRequestParam> mainParamList) {
        List<NTMapMainRequestParam> requestableList = new ArrayList<>();
        for (NTMapMainRequestParam param : mainParamList) {
            // Example: for [a, b, c] with b marked unavailable, the helper is asked only for [a,
            // c].
            if (!isUnavailableMainParam(param)) {
                requestableList.add(param);
            }
        }
        // loadMetaInfo may read storage here on the first call.
        return mLoaderHelper.loadMainInfoMap(loadMetaInfo(), requestableList);
    }

    @Override
    public void clearCache() {
        // オフライン時はなにもしない.
    }

    @Override
    public void onDestroy() {
        // The helper is destroyed first; shutdown lets a pass already running finish, and later
        // onPostUpdate calls skip scheduling because of the isShutdown check.
        mLoaderHelper.destroy();
        mMainExecutor.shutdown();
    }

    @Override
    public void onPause() {
        // オフライン時はなにもしない.
    }

    @Override
    public void onPostUpdate() {
        // Cache trimming happens on every update, before the empty-queue early return.
        mMainRequestHelper.reductionCache();
        if (mMainRequestHelper.getRequestQueueCount() == 0) {
            return;
        }
        // 常に非同期処理.
        fetchMainDataAsync();
    }

    @Override
    public void onPreUpdate() {
        // キャッシュは破棄せず、リクエストキューのみクリアする
        mMainRequestHelper.clearRequestQueue();
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        // May be null; onUpdate checks for it.
        mLoaderListener = listener;
    }
}
