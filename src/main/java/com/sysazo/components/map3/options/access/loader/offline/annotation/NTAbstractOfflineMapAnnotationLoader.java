/*
 * Loads offline map annotation data: meta info on request and main data in the background, caching
 * both for the map renderer. Each cycle starts with onPreUpdate, which clears the request queue,
 * then callers enqueue main requests, then onPostUpdate trims the cache and, if anything is
 * queued, runs fetchMainData on a single worker thread. fetchMainData groups the required requests
 * by annotation key. It drops keys with no meta entry and params the helper rejects, loads each
 * group through the helper with that key's meta, caches every result and notifies the listener.
 * Meta info is looked up once per key through addMetaRequestQueue and kept in mCurrentMetaInfo, so
 * it must be called for a key before that key's main requests can load.
 */
package com.sysazo.components.map3.options.access.loader.offline.annotation;

import map.regulation.RoadRegulation;

import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderRequestHelper;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMetaRequestResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class NTAbstractOfflineMapAnnotationLoader implements INTMapAnnotationLoader, INTLoaderEvent {

    /**
     * Sentinel stored for keys whose meta lookup failed; getMetaCacheData compares against it with
     * equals and returns null instead of exposing it.
     */
    public final static NTMapAnnotationMetaInfo UNKNOWN_META_INFO = NTMapAnnotationMetaInfo.createDefault();

    // ローダーの状態更新時のイベントリスナ.
    private NTOnChangeLoaderStatusListener mLoaderListener;

    // メインデータのリクエストヘルパー.
    private NTLoaderRequestHelper<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> mMainRequestHelper;

    // メタ情報を管理するヘルパークラス.
    private INTOfflineMapAnnotationLoaderHelper mLoaderHelper;
    // 最新のメタ情報マップ.
    private Map<NTMapAnnotationKey, NTMapAnnotationMetaInfo> mCurrentMetaInfo;

    // メインデータ更新をスレッド処理する場合用
    private final ExecutorService mMainExecutor;
    /**
     * Set on the caller thread before submission and cleared on the worker thread, so at most one
     * fetch is pending or running at a time.
     */
    private volatile boolean mIsMainBusy;

    /*
     * 新しく、オフラインアノテーションローダーを作成する.
     * 
     * @param loaderHelper {@link INTOfflineMapAnnotationLoaderHelper}
     */
    protected NTAbstractOfflineMapAnnotationLoader(INTOfflineMapAnnotationLoaderHelper loaderHelper) {
        mLoaderHelper = loaderHelper;

        // Owns the request queue, the in-flight list and the cache of loaded main info that the
        // worker thread fills and getMainCacheData reads.
        mMainRequestHelper = new NTLoaderRequestHelper<>();
        mCurrentMetaInfo = new ConcurrentHashMap<>(); // ConcurrentHashMapは、putOnlyの状態。操作されるのは、アノテーションキー単位.
        // A single thread runs fetches one after another, so two loads never touch the helper's
        // temp file at the same time.
        mMainExecutor = Executors.newSingleThreadExecutor();
        mIsMainBusy = false;
    }

    /*
     * メインデータを取得する.
     */
    private void fetchMainData() {
        // 要求がない場合は処理を行わない.
        List<NTMapAnnotationMainRequestParam> mainParamList = mMainRequestHelper.createRequireRequestList();
        // An empty list means every queued request is already cached or in flight, so no storage
        // access happens.
        if (mainParamList.isEmpty()) {
            return;
        }

        // ロード対象をアノテーションごとに分けて取得.
        Map<NTMapAnnotationKey, List<NTMapAnnotationMainRequestParam>> loadMap = createRequestableMainParamMap(mainParamList);
        for (Map.Entry<NTMapAnnotationKey, List<NTMapAnnotationMainRequestParam>> entry : loadMap.entrySet()) {
            // One helper call per key, so each group is read with that key's own meta info and
            // directory.
            loadMainData(entry.getKey(), entry.getValue());
        }
    }

    /*
     * メインデータをリクエストキューを元に非同期に取得する.
     */
    private void fetchMainDataAsync() {
        // 並行動作の禁止と例外を避けるためのshutdownチェック
        if (!mIsMainBusy && !mMainExecutor.isShutdown()) {
            // The shutdown check keeps execute from being called after onDestroy, and the flag is
            // set before submitting so a second onPostUpdate does not queue a duplicate fetch.
            mIsMainBusy = true;
            // メインデータ更新処理をスレッド処理に任せる.
            mMainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        fetchMainData();
                    } finally {
                        // Cleared even when fetchMainData throws; otherwise the flag would stay
                        // true and no later fetch could ever be scheduled.
                        mIsMainBusy = false;
                    }
                }
            });
        }
    }

    /*
     * リクエストキューを元にデータ取得を行う.
     * 
     * @param key アノテーション種別.
     * @param list リクエストキュー.
     */
    private void loadMainData(NTMapAnnotationKey key, List<NTMapAnnotationMainRequestParam> list) {
        // リクエストリストに格納した状態でロード処理.
        mMainRequestHelper.addAllRequestingList(list);
        // ストレージ取得リクエスト.
        Map<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> resultMap = loadStorage(key, list);
        // 取得データのセット.
        if (!resultMap.isEmpty()) {
            // The list was marked as in flight before loadStorage and is unmarked after the loop;
            // params missing from resultMap are simply left uncached.
            for (Map.Entry<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> entry : resultMap.entrySet()) {
                mMainRequestHelper.addCache(entry.getKey(), entry.getValue());
                // The listener fires once per loaded entry, not once per batch, and it fires on
                // the worker thread.
                onUpdate();
            }
        }
        // リストから取り除く
        mMainRequestHelper.removeAllRequestingList(list);
    }

    /*
     * ローダーの状態更新イベントを発行する。.
     */
    private void onUpdate() {
        // The listener stays null until setOnChangeLoaderStatusListener is called, and updates are
        // silently dropped until then.
        if (mLoaderListener != null) {
            mLoaderListener.onChangeStatus();
        }
    }

    @Override
    public boolean addMainRequestQueue(NTMapAnnotationMainRequestParam mainParam) {
        // Only enqueues the request; loading happens on the next onPostUpdate.
        return mMainRequestHelper.addRequestQueue(mainParam);
    }

    @Override
    public boolean addMetaRequestQueue(NTMapAnnotationMetaRequestParam param) {
        // キーに対応するメタ情報が検索済みの場合は何もしない.
        if (mCurrentMetaInfo.containsKey(param.getKey())) {
            // Returns true for any key already looked up, including one that failed earlier and
            // holds UNKNOWN_META_INFO.
            return true;
        }

        // メタの保存場所から直接取得する前提.
        NTMapAnnotationMetaInfo metaInfo = mLoaderHelper.loadMetaInfo(param.getKey());
        // A null or invalid result from the helper counts as a failed lookup.
        if (metaInfo != null && metaInfo.isValid()) {
            mCurrentMetaInfo.put(param.getKey(), metaInfo);
            return true;
        }
        // Storing the sentinel means a failed key is never looked up again; only the first failing
        // call returns false.
        mCurrentMetaInfo.put(param.getKey(), UNKNOWN_META_INFO);
        return false;
    }

    /*
     * リクエスト対象にするメインパラメータをアノテーションキーごとにまとめる.
     * 
     * @param mainParamList {@link NTMapAnnotationMainRequestParam}
     */
    public Map<NTMapAnnotationKey, List<NTMapAnnotationMainRequestParam>> createRequestableMainParamMap(List<NTMapAnnotationMainRequestParam> mainParamList) {
        // Example: A(key1), B(key1) and C(key2), with meta looked up only for key1, give
        // {key1:[A,B]}. A key holding UNKNOWN_META_INFO still passes containsKey and is loaded
        // with the sentinel.
        Map<NTMapAnnotationKey, List<NTMapAnnotationMainRequestParam>> map = new HashMap<>();
        for (NTMapAnnotationMainRequestParam param : mainParamList) {
            NTMapAnnotationKey key = param.getAnnotationKey();
            if (!mCurrentMetaInfo.containsKey(key) || isUnavailableMainParam(param)) {
                continue;
            }
            if (!map.containsKey(key)) {
                map.put(key, new ArrayList<NTMapAnnotationMainRequestParam>());
            }
            map.get(key).add(param);
        }
        return map;
    }

    /*
     * メインデータをキャッシュから取得する.
     * 
     * @param mainParam {@link NTMapAnnotationMainRequestParam}
     * @return　キャッシュ対象がない場合はnullで返す.
     */
    @Override
    public NTMapAnnotationMainRequestResult getMainCacheData(NTMapAnnotationMainRequestParam mainParam) {
        // Null means the param is not cached yet, either still queued or never loadable.
        NTMapAnnotationMainInfo mainInfo = mMainRequestHelper.getCacheData(mainParam);
        if (mainInfo == null) {
            return null;
        }
        return new NTMapAnnotationMainRequestResult(mainParam, mainInfo);
    }

    @Override
    public NTMapAnnotationMetaRequestResult getMetaCacheData(NTMapAnnotationMetaRequestParam param) {
        NTMapAnnotationMetaInfo metaInfo = mCurrentMetaInfo.get(param.getKey());
        // Both a key never looked up and one marked unknown read as no data.
        if (metaInfo == null || metaInfo.equals(UNKNOWN_META_INFO)) {
            return null;
        }
        return new NTMapAnnotationMetaRequestResult(param, metaInfo);
    }

    @Override
    public boolean isLatestMeta(NTMapAnnotationKey key, String serial) {
        // A key never passed to addMetaRequestQueue is never reported as latest.
        if (!mCurrentMetaInfo.containsKey(key)) {
            return false;
        }
        // Compares the stored serial with the given one using String.equals.
        return mCurrentMetaInfo.get(key).getSerial().equals(serial);
    }

    /*
     * ストレージリクエストに対して、対象にならない可能性があるかチェックする.<br>
     * 例:存在しないファイルを叩き続けないようにする.
     * 
     * @param mainParam 対象となるリクエストパラメータ.
     * @return trueで対象外.
     */
    public boolean isUnavailableMainParam(NTMapAnnotationMainRequestParam mainParam) {
        // Delegates fully to the helper, which also decides the scale rule.
        return mLoaderHelper.isUnavailableMainParam(mainParam);
    }

    /*
     * ストレージからデータを取得する.
     * 
     * @param key アノテーションキー
     * @param mainParamList リクエストパラメータリスト
     */
    public Map<NTMapAnnotationMainRequestParam, NTMapAnnotationMainInfo> loadStorage(NTMapAnnotationKey key, List<NTMapAnnotationMainRequestParam> mainParamList) {
        // 最新のメタ情報を取得.
        NTMapAnnotationMetaInfo metaInfo = mCurrentMetaInfo.get(key);
        // ストレージからデータを取得.
        return mLoaderHelper.loadMainInfoMap(key, metaInfo, mainParamList);
    }

    /**
     * The offline cache is kept, since data is re-read only from the local archive.
     */
    @Override
    public void clearCache() {
        // オフライン時はなにもしない.
    }

    @Override
    public void onDestroy() {
        mLoaderHelper.destroy();
        // Queued fetches still finish; after shutdown fetchMainDataAsync submits nothing more.
        mMainExecutor.shutdown();
    }

    @Override
    public void onPause() {
        // オフライン時はなにもしない.
    }

    @Override
    public void onPostUpdate() {
        // The cache is trimmed every cycle before deciding whether a load is needed.
        mMainRequestHelper.reductionCache();

        // Nothing is queued, so no work is handed to the worker thread.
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
    public void setMapDrawPriority(RoadRegulation.MapStyle priority) {
        // オフライン時は描画切替はなし
    }

    @Override
    public void setOnChangeLoaderStatusListener(NTOnChangeLoaderStatusListener listener) {
        mLoaderListener = listener;
    }

}
