/*
 * Collects mesh names to preload and, on each camera update, looks for their main data in the map
 * loader's cache, queuing a request for any name that is missing. The public updatePreloadMap only
 * adds names; the work runs under the same lock in updateCamera. No main request is made until a
 * meta result is held. Found names leave the pending set, queued ones stay and are checked again
 * on later updates; pause, stop and destroy drop both the pending set and the record of found
 * meshes.
 */
package com.sysazo.components.map3.render.manager.preloadmap;

import map.regulation.RoadRegulation.MapStyle;
import app.map.host.MapLayerHost;
import app.map.host.MapRenderData;
import app.util.LruCache;

import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestResult;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class NTPreloadMapManager extends NTAbstractGLManager {

    private static final int DEFAULT_CACHE_SIZE = 1000;

    private INTMapLoader mMapLoader;
    /**
     * Null until the loader's meta cache first returns a result; replaced when the loader reports
     * a newer serial.
     */
    private NTMapMetaRequestResult mMetaResult;

    /**
     * Scratch list of names to drop after the loop, since removing from the set while iterating it
     * would throw ConcurrentModificationException.
     */
    private List<String> mHasMeshList;
    /**
     * Pending names in insertion order; a name leaves only once its main data is found, or when
     * the set is cleared.
     */
    private LinkedHashSet<String> mPreloadMeshSet;
    /**
     * Only keys matter: every put stores null, and containsKey spares a second lookup in the
     * loader.
     */
    private LruCache<String, Object> mMeshCache;

    private boolean mIsLocalMode;

    public NTPreloadMapManager(MapLayerHost host, INTMapLoader mapLoader) {
        super(host);
        mMapLoader = mapLoader;
        mHasMeshList = new ArrayList<String>();
        mPreloadMeshSet = new LinkedHashSet<String>();
        mMeshCache = new LruCache<String, Object>(DEFAULT_CACHE_SIZE);
        mIsLocalMode = false;
    }

    @Override
    public void init() {
    }

    /**
     * Duplicates collapse in the set; the fetching happens later in updateCamera.
     */
    public synchronized void updatePreloadMap(LinkedHashSet<String> meshSet) {
        mPreloadMeshSet.addAll(meshSet);
        invalidate();
    }

    /**
     * In local mode pending names are discarded rather than fetched. Without meta the names stay
     * pending for the next pass.
     */
    private void updatePreloadMap() {
        if (mPreloadMeshSet.isEmpty()) {
            return;
        }
        if (mIsLocalMode) {
            mPreloadMeshSet.clear();
            return;
        }

        fetchMetaRequestIfNeeded();
        if (mMetaResult == null) {
            return;
        }

        // 保持するキャッシュ数をリクエスト数分拡大する.
        mMeshCache.jumpUpCapacity(mPreloadMeshSet.size());
        fetchMainRequestIfNeeded();
    }

    private void clearCache() {
        mPreloadMeshSet.clear();
        mMeshCache.clear();
    }

    /**
     * Example: pending {A, B}, only A in the loader cache: A is recorded and removed, B is queued
     * and stays, so it is looked up, and queued again if still absent, on the next pass.
     */
    private void fetchMainRequestIfNeeded() {
        mHasMeshList.clear();
        for (String meshName : mPreloadMeshSet) {
            if (mMeshCache.containsKey(meshName)) {
                mHasMeshList.add(meshName);
                continue;
            }
            final NTMapMainRequestParam param = new NTMapMainRequestParam(meshName, false, MapStyle.DEFAULT);
            if (mMapLoader.getMainCacheData(param) != null) {
                mHasMeshList.add(meshName);
                mMeshCache.put(meshName, null);
            } else {
                mMapLoader.addMainRequestQueue(param);
            }
        }
        mPreloadMeshSet.removeAll(mHasMeshList);
        mHasMeshList.clear();
    }

    /**
     * Meta is looked up only when none is held or the held serial is not the latest. A differing
     * serial also clears the pending set, so earlier names are dropped. On a cache miss a request
     * is queued and any older result is kept for this pass.
     */
    private void fetchMetaRequestIfNeeded() {
        if (mMetaResult == null
                || !mMapLoader.isLatestMeta(mMetaResult.getMetaInfo().getSerial())) {
            final NTMapMetaRequestParam metaParam;
            if (mMetaResult == null) {
                metaParam = new NTMapMetaRequestParam("", false);
            } else {
                metaParam = new NTMapMetaRequestParam(mMetaResult.getMetaInfo().getSerial(), false);
            }
            final NTMapMetaRequestResult metaResult = mMapLoader.getMetaCacheData(metaParam);
            if (metaResult != null) {
                if (mMetaResult == null) {
                    mMetaResult = metaResult;
                } else if (!mMetaResult.getMetaInfo().getSerial().equals(metaResult.getMetaInfo().getSerial())) {
                    mMetaResult = metaResult;
                    // 変更があった場合は一度キャッシュをクリアする.
                    clearCache();
                }
            } else {
                mMapLoader.addMetaRequestQueue(metaParam);
            }
        }
    }

    /**
     * Not synchronized; the flag is read on the next camera update.
     */
    public void setLocalMode(boolean isLocal) {
        if (mIsLocalMode == isLocal) {
            return;
        }
        mIsLocalMode = isLocal;
    }

    @Override
    public synchronized void onDestroy() {
        clearCache();
        super.onDestroy();
    }

    @Override
    public synchronized void onPause() {
        clearCache();
        super.onPause();
    }

    @Override
    public synchronized void onStop() {
        clearCache();
        super.onStop();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, MapRenderData renderData) {
        updatePreloadMap();
    }
}
