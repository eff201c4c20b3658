/*
 * Builds a MapScene the way MapView does, from NTMapOptions, and checks which managers its
 * MapLayerHost holds. Each data kind gets a manager only when the map access gives a loader for
 * it. The second test drives NTPreloadMapManager directly with a stub INTMapLoader, to show that a
 * mesh asked for before the meta information exists is requested once the meta arrives.
 * RenderListener is an empty anonymous class, so no render callbacks take part.
 */
package app.map.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.map.config.MapAccessFactory;

import com.sysazo.components.map3.options.NTMapOptions;
import com.sysazo.components.map3.options.access.NTOnlineMapAccess;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMetaRequestResult;
import com.sysazo.components.map3.render.manager.preloadmap.NTPreloadMapManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The scene makes a manager for each data kind whose loader the map access gives, and none for
 * the kinds it has no loader for.
 */
@RunWith(RobolectricTestRunner.class)
public class MapSceneManagersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The scene as MapView builds it from the map options. */
    private MapLayerHost managers(NTMapOptions options) {
        // The scene takes the access and the clear-cache flag from the options, and getSceneBase
        // gives the host whose getters the tests check.
        return new MapScene(context, new RenderListener() { }, options.getAccess(), options.isClearCache()).getSceneBase();
    }

    @Test
    public void managersOnlyForTheKindsWithALoader() {
        // the app's access: palette, map, annotation, 3D landmarks, rainfall and elevation
        MapLayerHost app = managers(new NTMapOptions(MapAccessFactory.createMapAccess(context, null)));
        assertNotNull(app.getPaletteManager());
        assertNotNull(app.getMapTileManager());
        assertNotNull(app.getPreloadMapManager());
        assertNotNull(app.getMapAnnotationManager());
        assertNotNull(app.getRainfallManager());
        assertNotNull(app.getElevationManager());

        // palette and map only: no annotation, rainfall or elevation managers
        String base = "http://127.0.0.1/map/mars/";
        // Both suppliers return empty maps; the builder only needs them to exist.
        NTOnlineMapAccess.Builder builder = NTOnlineMapAccess.builder(context,
                () -> Collections.<String, String>emptyMap(), () -> Collections.<String, String>emptyMap());
        // Only a cache directory and the palette, metadata and map URLs are set, so the builder
        // has no annotation, rainfall or elevation loaders to give.
        builder.cacheDirectory(context.getCacheDir().toString());
        builder.palette(base + "palette");
        builder.map(base + "metadata", base + "map");
        MapLayerHost tilesOnly = managers(new NTMapOptions(builder.build()));
        assertNotNull(tilesOnly.getPaletteManager());
        assertNotNull(tilesOnly.getMapTileManager());
        // The preload manager is present in both setups, and each of them has a map loader.
        assertNotNull(tilesOnly.getPreloadMapManager());
        assertNull(tilesOnly.getMapAnnotationManager());
        assertNull(tilesOnly.getRainfallManager());
        assertNull(tilesOnly.getElevationManager());
    }

    @Test
    public void meshesAskedForBeforeTheMetaArePreloadedOnceItArrives() {
        // Collects, in call order, the mesh names passed to addMainRequestQueue; this list is what
        // the test checks.
        List<String> requested = new ArrayList<>();
        // A one-element array lets the anonymous loader read a value the test changes later. It
        // starts as null, so no meta is cached at first.
        NTMapMetaRequestResult[] meta = {null};
        INTMapLoader loader = new INTMapLoader() {
            public boolean addMainRequestQueue(NTMapMainRequestParam param) {
                return requested.add(param.getMeshName());
            }
            public NTMapMainRequestResult getMainCacheData(NTMapMainRequestParam param) {
                return null;
            }
            public boolean addMetaRequestQueue(NTMapMetaRequestParam param) {
                return true;
            }
            public NTMapMetaRequestResult getMetaCacheData(NTMapMetaRequestParam param) {
                // Returns whatever meta the test has placed, so the first frame finds none.
                return meta[0];
            }
            public boolean isLatestMeta(String version) {
                return true;
            }
            public void clearCache() {
            }
        };
        // The preload manager gets a real scene host built from the app's access, but it makes all
        // its requests through the stub loader.
        NTPreloadMapManager preload = new NTPreloadMapManager(
                managers(new NTMapOptions(MapAccessFactory.createMapAccess(context, null))), loader);
        // Only the mesh m1 is asked for; the LinkedHashSet keeps insertion order.
        preload.updatePreloadMap(new LinkedHashSet<>(Collections.singleton("m1")));
        // the first frame only asks for the meta; the mesh waits for it
        preload.updateCamera(null, null);
        // From here on the loader reports a cached meta result, so the next frame finds one.
        meta[0] = new NTMapMetaRequestResult(new NTMapMetaRequestParam("", false), NTMapMetaInfo.createSerial("1"));
        preload.updateCamera(null, null);
        // Exactly one entry means m1 was not requested on the first frame and was not requested
        // twice.
        assertEquals(Collections.singletonList("m1"), requested);
    }
}
