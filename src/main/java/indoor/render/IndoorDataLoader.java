/*
 * Fetches indoor mesh data by key. requestLoad does nothing without a loader; otherwise
 * loadUncached stops on an empty array or when the first key's scale is below 3, refreshes meta
 * data, and passes keys missing from the heap mesh cache to requestMainData. requestMainData
 * pushes cached main results into that cache or queues requests. Meta data is kept in metaResult
 * and replaced only by a cached result with a different serial, which triggers the UpdateListener.
 * Renderers read the same cache through getMeshLoader, and destroy releases it.
 */
package indoor.render;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.INTMapIndoorLoader;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.indoor.request.NTMapIndoorMetaRequestResult;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvMesh;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import java.util.LinkedList;
import java.util.List;

public class IndoorDataLoader {

    public interface UpdateListener {
        void onUpdate();
    }

    /**
     * May be null, in which case notifyUpdate sends nothing.
     */
    private final UpdateListener renderer;
    private final INTMapIndoorLoader loader;
    private final NTNvHeapMeshLoader meshCache;
    /**
     * Null until the first cached meta result is accepted; its serial is used both for the
     * freshness check and for the next request.
     */
    private NTMapIndoorMetaRequestResult metaResult;

    public IndoorDataLoader(Context context, INTMapIndoorLoader indoorLoader, UpdateListener renderer) {
        this.renderer = renderer;
        this.loader = indoorLoader;
        // The one cache instance that requestMainData fills and getMeshLoader hands out.
        this.meshCache = new NTNvHeapMeshLoader(1024);
    }

    private void requestMainData(List<String> keys) {
        for (String key : keys) {
            NTMapIndoorMainRequestParam param = new NTMapIndoorMainRequestParam(key);

            // A cache hit pushes the vertex format data into the mesh cache at once; a miss only
            // queues the request and pushes nothing now.
            NTMapIndoorMainRequestResult result = loader.getMainCacheData(param);
            if (result != null) {
                meshCache.push(key, result.getMainInfo().getVFormat());
            } else {
                loader.addMainRequestQueue(param);
            }
        }
    }

    private void refreshMeta() {
        // Skips all work while the loader reports the stored serial as the latest.
        if (metaResult != null && loader.isLatestMeta(metaResult.getMetaInfo().getSerial())) {
            return;
        }

        // Create parameter.
        NTMapIndoorMetaRequestParam param;
        // The first request carries no serial; later requests carry the last accepted one.
        if (metaResult == null) {
            param = new NTMapIndoorMetaRequestParam();
        } else {
            param = new NTMapIndoorMetaRequestParam(metaResult.getMetaInfo().getSerial());
        }

        // Refer to cache.
        NTMapIndoorMetaRequestResult result = loader.getMetaCacheData(param);
        if (result != null) {
            // Only a different serial replaces metaResult and notifies, so repeated identical
            // cache hits cause no redundant updates.
            if (metaResult == null || !metaResult.getMetaInfo().getSerial().equals(result.getMetaInfo().getSerial())) {
                metaResult = result;
                notifyUpdate();
            }
            return;
        }

        // Request data.
        loader.addMetaRequestQueue(param);
    }

    private void notifyUpdate() {
        if (renderer != null) {
            renderer.onUpdate();
        }
    }

    private void loadUncached(String[] serials) {
    	// Guards the serials[0] access below.
    	if (serials.length == 0) {
    		return;
    	}
    	
        //  Do nothing if the scale of the first mesh is less than three.
        if (NTNvMesh.getScale(serials[0]) < 3) {
            return;
        }
        // Refresh meta data.
        refreshMeta();

        // Load uncached main data.
        List<String> keys = new LinkedList<String>();
        // Cached keys are filtered out; duplicate keys within serials are not removed.
        for (String serial : serials) {
            if (!meshCache.hasCache(serial)) {
                keys.add(serial);
            }
        }
        if (keys.isEmpty()) {
            return;
        }
        requestMainData(keys);
    }

    /**
     * Get the object to load an indoor data.
     */
    public INTNvMeshLoader getMeshLoader() {
        // Returns the cache itself, so callers see data pushed by requestMainData and lose it
        // after destroy.
        return meshCache;
    }

    /**
     * Destroys the mesh cache.
     */
    public synchronized void destroy() {
        meshCache.destroy();
    }

    public synchronized void onIdle() {
    }

    /**
     * Make requests of the indoor data.<br>
     * @param serials An array of mesh keys.
     */
    public void requestLoad(String[] serials) {
        // A null loader makes loading a no-op.
        if (loader == null) {
            return;
        }

        loadUncached(serials);
    }

}
