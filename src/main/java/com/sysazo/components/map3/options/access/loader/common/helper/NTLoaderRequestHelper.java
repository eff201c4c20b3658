/*
 * Holds the request state for one loader, with every method locking the instance. In each update
 * cycle, callers fill the queue with addRequestQueue. createRequireRequestList then picks the
 * entries that are neither cached nor in flight, and addAllRequestingList marks them as in flight.
 * As results arrive, addCache stores them and removeRequestingList releases them. reductionCache
 * trims the cache back to its limit, keeping any entry still queued.
 */
package com.sysazo.components.map3.options.access.loader.common.helper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ローダーのリクエスト管理ヘルパ.
 * <p>
 * 1回の更新サイクルで要求されたパラメータ(リクエストキュー)、通信中のパラメータ(リクエスト中リスト)、
 * 取得済みの情報(キャッシュ)を保持する. 全てのメソッドはスレッドセーフ.
 *
 * @param <P> リクエストパラメータ
 * @param <I> 取得した情報
 */
public class NTLoaderRequestHelper<P, I> {

    /**
     * キャッシュの上限数.
     */
    private static final int MAX_CACHE_SIZE = 100;

    /**
     * リクエストキュー(追加順).
     */
    private final Set<P> mRequestQueue = new LinkedHashSet<>();

    /**
     * リクエスト中のパラメータ.
     */
    private final Set<P> mRequestingList = new HashSet<>();

    /**
     * キャッシュ. 参照順に並ぶので、先頭が最も長く参照されていない.
     */
    private final Map<P, I> mCache = new LinkedHashMap<>(16, 0.75f, true);

    /**
     * リクエストキューの上限数.
     */
    private int mMaxQueueSize = Integer.MAX_VALUE;

    /**
     * リクエストキューの上限数を設定します.
     *
     * @param maxQueueSize 上限数
     */
    public synchronized void setMaxQueueSize(int maxQueueSize) {
        // Not validated: a value of 0 or less makes every later addRequestQueue call return false,
        // because size >= max is then always true.
        mMaxQueueSize = maxQueueSize;
    }

    /**
     * リクエストキューに追加します.
     *
     * @param param リクエストパラメータ
     * @return 追加された場合は、true. 追加済み、またはキューが上限に達している場合は、false
     */
    public synchronized boolean addRequestQueue(P param) {
        // Rejects a duplicate before checking the limit. For example, with a limit of 3 and a
        // queue of A, B, C, adding D returns false, and so does adding A again.
        if (mRequestQueue.contains(param) || mRequestQueue.size() >= mMaxQueueSize) {
            return false;
        }
        return mRequestQueue.add(param);
    }

    /**
     * リクエストキューの件数を取得します.
     *
     * @return 件数
     */
    public synchronized int getRequestQueueCount() {
        return mRequestQueue.size();
    }

    /**
     * リクエストキューをクリアします.
     */
    public synchronized void clearRequestQueue() {
        // Only the queue is emptied; in-flight marks and cached entries stay, so results still
        // arriving are not lost.
        mRequestQueue.clear();
    }

    /**
     * リクエストが必要なパラメータのリストを作成します.
     * <p>
     * リクエストキューのうち、キャッシュに無く、リクエスト中でもないものをキューの順で返す.
     *
     * @return リクエストが必要なパラメータのリスト
     */
    public synchronized List<P> createRequireRequestList() {
        // Walks the queue in insertion order. For example, with a queue of A, B, C, where A is
        // cached and B is in flight, the result is [C]. containsKey does not count as an access,
        // so this scan leaves the cache's eviction order alone.
        List<P> result = new ArrayList<>();
        for (P param : mRequestQueue) {
            if (mCache.containsKey(param) || mRequestingList.contains(param)) {
                continue;
            }
            result.add(param);
        }
        return result;
    }

    /**
     * リクエスト中リストに追加します.
     *
     * @param params リクエストパラメータのリスト
     */
    public synchronized void addAllRequestingList(List<P> params) {
        // Marking the returned params here stops the next createRequireRequestList from asking for
        // them again while they are still loading.
        mRequestingList.addAll(params);
    }

    /**
     * リクエスト中リストから削除します.
     *
     * @param param リクエストパラメータ
     */
    public synchronized void removeRequestingList(P param) {
        mRequestingList.remove(param);
    }

    /**
     * リクエスト中リストから削除します.
     *
     * @param params リクエストパラメータのリスト
     */
    public synchronized void removeAllRequestingList(List<P> params) {
        mRequestingList.removeAll(params);
    }

    /**
     * キャッシュに登録します.
     *
     * @param param リクエストパラメータ
     * @param info  取得した情報
     */
    public synchronized void addCache(P param, I info) {
        // Replaces any earlier info for the same param and moves the entry to the most recently
        // used end.
        mCache.put(param, info);
    }

    /**
     * キャッシュから取得します.
     *
     * @param param リクエストパラメータ
     * @return キャッシュに存在すれば情報、存在しなければnull
     */
    public synchronized I getCacheData(P param) {
        // On this access-ordered map, get moves a hit to the most recently used end, so even a
        // read changes the map and needs the lock.
        return mCache.get(param);
    }

    /**
     * キャッシュを上限数まで削減します.
     * <p>
     * 最も長く参照されていないものから削除する. リクエストキューにあるものは削除しない.
     */
    public synchronized void reductionCache() {
        // Zero or negative when the cache holds 100 entries or fewer, in which case nothing is
        // removed. With 105 entries, the five oldest entries that are not queued are removed.
        int removeCount = mCache.size() - MAX_CACHE_SIZE;
        Iterator<P> iterator = mCache.keySet().iterator();
        while (removeCount > 0 && iterator.hasNext()) {
            P param = iterator.next();
            // Queued entries are skipped and do not count toward removeCount, so the cache can
            // stay above 100 if the oldest entries are all queued.
            if (mRequestQueue.contains(param)) {
                continue;
            }
            iterator.remove();
            removeCount--;
        }
    }
}
