package app.map.host;

import map.bridge.MapAccessor;
import map.bridge.MapEventRelay;
import map.bridge.MapProjector;
import app.map.pool.TextureCache;
import map.layer2.TileCoordinate;

import com.sysazo.components.common.location.NTFloorData;

import java.util.List;

/**
 * Accessors for one render pass; call release when finished with it.
 */
public interface MapRenderData {
    GLMapCamera getType();

    TextureCache getState();

    NTFloorData getFloorData();
    MapEventRelay getRouteData();
    String[] getNames();
    MapProjector getPoiSource();

    List<TileCoordinate> getItems();

    String[] getTags();
    String[] getLayerIds();
    MapAccessor getRouteInfo();

    /**
     * Frees the held data; the object should not be used afterwards.
     */
    void release();
}
