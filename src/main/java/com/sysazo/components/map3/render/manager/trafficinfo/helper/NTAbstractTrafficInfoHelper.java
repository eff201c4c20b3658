/*
 * Shared machinery for traffic helpers that turn per-mesh GeoJSON into draw items. A subclass's
 * update queues ParseTasks into mParseTaskList, then calls checkCreatedItem to move a finished
 * result into the LRU cache and tryCreateItem to start the next parse. The parse thread stores its
 * result in mParseDataMap and asks the manager to invalidate, which leads to the next update. Only
 * one parse is in flight: mIsParseBusy is set when a task is submitted and cleared only when its
 * result is collected. Items leave the cache through eviction or clearCache, and each leaving item
 * is passed to destroyItem.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.helper;

import android.text.TextUtils;

import app.map.host.MapLayerHost;
import app.util.LruCache;

import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;
import com.sysazo.components.map3.render.manager.trafficinfo.INTTrafficInfoManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the traffic information helpers: parses queued meshes on one background thread and keeps
 * the resulting draw items in an LRU cache keyed by mesh.
 *
 * @param <T> 解析タスクの型
 * @param <I> 描画アイテムの型
 */
public abstract class NTAbstractTrafficInfoHelper<T extends NTAbstractTrafficInfoHelper.ParseTask, I> {

    /**
     * Subclasses size the cache at this multiple of the visible mesh count; 9 meshes give (int)
     * 13.5 = 13.
     */
    protected static final float DEFAULT_CACHE_JUMP_UP_SCALE = 1.5f;
    /**
     * Starting size only; update() raises the capacity from the number of visible meshes.
     */
    private static final int DEFAULT_CACHE_SIZE = 1;

    /**
     * A single thread, together with mIsParseBusy, means at most one mesh is parsed at a time.
     */
    private final ExecutorService mParseExecutor = Executors.newSingleThreadExecutor();
    protected final INTTrafficInfoManager mManagerListener;
    protected final MapLayerHost mMapGLContext;

    /**
     * Stays true while a finished result waits in mParseDataMap; tryCreateItem starts nothing
     * until checkCreatedItem clears it.
     */
    private boolean mIsParseBusy;
    protected LruCache<String, I> mDrawDataCache;
    /**
     * Tasks stay here while being parsed. The head is the next one to run, and whether a task is
     * still present at collection time decides if its result is kept.
     */
    protected LinkedList<T> mParseTaskList;
    /**
     * Filled by the parse thread under this helper's lock and emptied by checkCreatedItem; with
     * one parse at a time it holds at most one entry.
     */
    private Map<T, I> mParseDataMap;

    /**
     * Inputs for parsing one mesh: the request id it was queued under, the mesh and its GeoJSON.
     * Compared by identity.
     */
    protected static class ParseTask {
        final long requestId;
        final String mesh;
        final NTAbstractGeoJsonRoot root;

        ParseTask(long requestId, String mesh, NTAbstractGeoJsonRoot root) {
            this.requestId = requestId;
            this.mesh = mesh;
            this.root = root;
        }
    }

    protected NTAbstractTrafficInfoHelper(MapLayerHost mapContext, INTTrafficInfoManager managerListener) {
        mMapGLContext = mapContext;
        mManagerListener = managerListener;

        mDrawDataCache = new LruCache<>(DEFAULT_CACHE_SIZE);
        // Every item pushed out of the cache is passed to destroyItem, so cached items need no
        // other release.
        mDrawDataCache.setListener(createOnLeavedCacheListener());
        mParseTaskList = new LinkedList<>();
        mParseDataMap = new HashMap<>();
    }

    /**
     * GeoJsonから描画アイテムを作成する(解析スレッドで呼ばれる)
     */
    protected abstract I createDrawData(T task);

    /**
     * 描画アイテムを破棄する
     */
    protected abstract void destroyItem(I item);

    /**
     * Drops pending tasks from an older request or for meshes no longer in view.
     */
    private void checkCreateList(long requestId, List<String> meshList) {
        Iterator<T> iterator = mParseTaskList.iterator();
        while (iterator.hasNext()) {
            T parseTask = iterator.next();
            // With request 5 and view [A, B], a task queued under request 4 is dropped, and so is
            // a request-5 task for mesh C.
            if (requestId != parseTask.requestId || !meshList.contains(parseTask.mesh)) {
                iterator.remove();
            }
        }
    }

    /**
     * 作成済みアイテムを回収してキャッシュする
     *
     * @return キャッシュにアイテムを追加したか
     */
    protected boolean checkCreatedItem(long requestId) {
        // A busy flag with an empty map means the parse is still running, so nothing is collected
        // yet.
        if (!mIsParseBusy || mParseDataMap.isEmpty()) {
            return false;
        }
        boolean isAdded = false;
        for (Map.Entry<T, I> entry : mParseDataMap.entrySet()) {
            T task = entry.getKey();
            I item = entry.getValue();
            // A result from a stale request or a dropped task is released instead of cached.
            if (task.requestId != requestId || !mParseTaskList.contains(task)) {
                destroyItem(item);
            } else {
                mDrawDataCache.put(task.mesh, item);
                isAdded = true;
            }
            // The task is removed either way, so the same mesh is not parsed again from this
            // entry.
            mParseTaskList.remove(task);
        }
        mParseDataMap.clear();
        // Clearing the flag lets the next tryCreateItem submit another task.
        mIsParseBusy = false;
        return isAdded;
    }

    private LruCache.EvictionListener<String, I> createOnLeavedCacheListener() {
        return new LruCache.EvictionListener<String, I>() {
            @Override
            public void onLeavedEntry(Map.Entry<String, I> entry) {
                destroyItem(entry.getValue());
            }
        };
    }

    protected boolean hasCreateList(String mesh) {
        for (T parseTask : mParseTaskList) {
            // TextUtils.equals treats two nulls as equal, so a null mesh does not throw.
            if (TextUtils.equals(parseTask.mesh, mesh)) {
                return true;
            }
        }
        return false;
    }

    /**
     * リストにある必要な情報から描画アイテムを作成する
     */
    protected void tryCreateItem(long requestId, List<String> meshList) {
        if (mIsParseBusy) {
            return;
        }
        // Stale tasks are pruned before the head is chosen, so a parse never starts for a mesh
        // that has left the view.
        checkCreateList(requestId, meshList);
        if (mParseTaskList.isEmpty() || mParseExecutor.isShutdown()) {
            return;
        }

        // The head is read but not removed, so it stays in the list for checkCreatedItem to match.
        final T creatingTask = mParseTaskList.getFirst();
        mIsParseBusy = true;
        mParseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                I item = createDrawData(creatingTask);
                // Runs on the parse thread; locking this helper matches the synchronized update().
                synchronized (NTAbstractTrafficInfoHelper.this) {
                    mParseDataMap.put(creatingTask, item);
                }
                // Leads to another update() that collects this result.
                mManagerListener.requestInvalidate();
            }
        });
    }

    /**
     * キャッシュをクリアする
     */
    public synchronized void clearCache() {
        // A result still being parsed is not destroyed here; because its task is gone,
        // checkCreatedItem destroys it when collecting.
        mParseTaskList.clear();
        for (I item : mDrawDataCache.values()) {
            destroyItem(item);
        }
        mDrawDataCache.clear();
    }

    /**
     * キャッシュからメッシュの描画アイテムを取得する
     */
    public synchronized I getCacheData(String mesh) {
        // Returns null for a mesh that is not in the cache.
        return mDrawDataCache.get(mesh);
    }
}
