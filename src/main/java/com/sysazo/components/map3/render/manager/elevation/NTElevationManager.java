/*
 * Drives elevation drawing on each camera update. It reads the mesh ids of the current frame,
 * fills a native mesh cache with elevation data it does not yet hold, and applies the current
 * condition's 3D and visibility flags to the elevation layer. Data is taken from the loader's main
 * cache when present; otherwise a request is queued, and the id is looked up again on a later
 * frame. A condition change marked isMust clears both the drawn and data caches before redrawing.
 * init must run before any camera update, because it is where the layer is obtained.
 */
package com.sysazo.components.map3.render.manager.elevation;

import app.map.host.MapLayerHost;
import app.map.host.MapRenderData;
import app.map.elevation.ElevationLayer;

import com.sysazo.components.map3.options.access.loader.INTElevationLoader;
import com.sysazo.components.map3.options.access.loader.common.value.elevation.request.NTElevationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.elevation.request.NTElevationMainRequestResult;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class NTElevationManager extends NTAbstractGLManager {

    /**
     * Starting capacity of the mesh cache. updateElevation grows it to the number of mesh ids in a
     * frame.
     */
    private static final int DEFAULT_CACHE_CAPACITY = 1;

    private INTElevationLoader mElevationLoader;
    private NTNvHeapMeshLoader mHeapMeshLoader;
    private NTElevationCondition mCondition;
    private ElevationLayer mElevationLayer;

    public NTElevationManager(MapLayerHost grContext, INTElevationLoader elevationLoader) {
        super(grContext);
        if (elevationLoader == null) {
            return;
        }
        mElevationLoader = elevationLoader;
        mHeapMeshLoader = new NTNvHeapMeshLoader(DEFAULT_CACHE_CAPACITY);
    }

    @Override
    public void init() {
        mElevationLayer = getGLLayerHelper().getElevationLayer();
        mElevationLayer.createRenderer();
        // The layer draws from the same heap cache that fetchElevationIfNeeded fills.
        mElevationLayer.setMeshLoader(mHeapMeshLoader);
    }

    @Override
    public synchronized void onDestroy() {
        mHeapMeshLoader.destroy();
        mElevationLayer.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Stopping drops both drawn meshes and cached data, so updateElevation fetches them again
        // on the next frame after restart.
        clearCache();
        super.onStop();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, MapRenderData renderData) {
        updateElevation(renderData);
    }

    private void clearCache() {
        clearDrawCache();
        clearDataCache();
    }

    private synchronized void clearDataCache() {
        mHeapMeshLoader.clear();
    }

    private synchronized void clearDrawCache() {
        mElevationLayer.clear();
    }

    private void fetchElevationIfNeeded(List<String> layerIdList) {
        for (String layerId : layerIdList) {
            NTElevationMainRequestParam param = new NTElevationMainRequestParam(layerId);
            // A hit goes straight into the mesh cache. A miss is queued with the loader, and
            // because the id is still absent from the mesh cache it is retried on a later camera
            // update.
            NTElevationMainRequestResult result = mElevationLoader.getMainCacheData(param);
            if (result != null) {
                mHeapMeshLoader.push(layerId, result.getMainInfo().getElevationData());
            } else {
                mElevationLoader.addMainRequestQueue(param);
            }
        }
    }

    private boolean hasCache(String id) {
        return mHeapMeshLoader.hasCache(id);
    }

    private synchronized void refreshElevationCondition() {
        clearCache();
        invalidate();
    }

    private void resizeCache(int size) {
        // Capacity only grows. With capacity 1 and 9 mesh ids, the cache jumps to 9; a later frame
        // with 4 ids leaves it at 9.
        if (mHeapMeshLoader.getCapacity() < size) {
            mHeapMeshLoader.jumpUpCapacity(size);
        }
    }

    private void updateElevation(MapRenderData renderData) {
        // Nothing is fetched or flagged until a condition has been set.
        if (mCondition == null) {
            return;
        }

        String[] layerIds = renderData.getMeshArray();
        if (layerIds == null || layerIds.length == 0) {
            return;
        }

        if (mCondition.isVisible()) {
            resizeCache(layerIds.length);
            List<String> searchList = new ArrayList<>();
            for (String key : layerIds) {
                if (!hasCache(key)) {
                    searchList.add(key);
                }
            }
            fetchElevationIfNeeded(searchList);
        } else {
            // When hidden, only drawn meshes are cleared, and the fetched data stays cached for
            // when elevation is shown again.
            clearDrawCache();
        }
        // Flags are applied every frame, even when hidden, so the layer always follows the
        // condition.
        mElevationLayer.setThreeDimensional(mCondition.is3D());
        mElevationLayer.setVisible2(mCondition.isVisible());
    }

    public synchronized void setElevationCondition(final NTElevationCondition condition) {
        if (condition == null) {
            return;
        }
        // The previous condition is detached so its later changes no longer reach this manager.
        if (mCondition != null) {
            mCondition.setStatusChangeListener(null);
        }
        mCondition = condition;
        mCondition.setStatusChangeListener(new NTElevationCondition.NTOnElevationStatusChangeListener() {
            @Override
            public void onChangeStatus(boolean isMust) {
                if (isMust) {
                    refreshElevationCondition();
                } else {
                    invalidate();
                }
            }
        });
        // Setting a condition always forces a full cache clear and a redraw.
        refreshElevationCondition();
    }
}
