/*
 * Read-only access to everything one render pass needs. This covers the GL camera, texture cache,
 * floor data, event relay, projector, visible tiles, mesh code arrays and map accessor, plus one
 * getter per scene layer. requestRedraw is the only member that asks for work rather than
 * returning state. Implementations decide whether each getter returns a live object or null.
 */
package app.map.host;

import map.bridge.MapAccessor;
import map.bridge.MapEventRelay;
import map.bridge.MapProjector;
import app.map.pool.TextureCache;
import app.brasatec.BrasaTecLayer;
import app.busroute.BusRouteLayer;
import app.geojson.GeoJsonFigureLayer;
import app.map.elevation.ElevationLayer;
import app.map.figure.FigureLayer;
import app.map.overlay.OverlayLayer;
import app.map.overlay.item.ItemLayer;
import app.map.overlay.lettering.MapSpotLayer;
import app.map.traffic.TrafficLayer;
import app.marker.ObjectLayer;
import app.quadetix.QuadeTixLayer;
import app.render.route.RouteStrokeLayer;
import app.traffic.congestion.CongestionLayer;
import b.e.c.b.i.o.building.BuildingLayer;
import indoor.render.IndoorRenderer;
import map.openedroad.OpenedRoadLayer;
import map.overlay.label.LabelLayer;
import map.overlay.route.RouteOverlay;
import map.overlay.snowcover.SnowCoverOverlay;
import map.overlay.sprite.SpriteLayer;
import map.pollen.PollenLayer;
import map.render.overlay.TileTextureLayer;
import map.render.weather.WeatherForecastLayer;
import overlay.rainfall.RainfallOverlay;
import overlay.road.RoadOverlay;
import overlay.route.RouteLayer;
import overlay.stroke.StrokeOverlay;
import overlay.trafficdetail.TrafficDetailLayer;
import overlay.trafficregulation.TrafficRegulationLayer;
import map.layer2.TileCoordinate;

import com.sysazo.components.common.location.NTFloorData;

import java.util.List;

/**
 * Accessors for one render pass.
 */
public interface MapRenderData {
    /**
     * The GL-side camera, distinct from the MapCamera that holds zoom and tile size.
     */
    GLMapCamera getCamera();

    TextureCache getTextureCache();

    NTFloorData getFloorData();
    MapEventRelay getEventRelay();
    /**
     * Mesh codes as string arrays; this one, getDrawRectMeshArray and getMeshArray are three
     * separate sets that callers choose between.
     */
    String[] getWgs84MeshArray();
    MapProjector getProjector();

    /**
     * Tiles currently in view, as tile coordinates rather than mesh strings.
     */
    List<TileCoordinate> getVisibleTiles();

    String[] getDrawRectMeshArray();
    String[] getMeshArray();
    MapAccessor getMapAccessor();

    /**
     * Asks for the scene to be drawn again.
     */
    void requestRedraw();

    // ----------------------------------------------------------------
    // Layers of the scene, read by MapAccessor and MapEventRelay
    // ----------------------------------------------------------------
    BuildingLayer getBuildingLayer();
    BusRouteLayer getBusRouteLayer();
    BrasaTecLayer getBrasaTecLayer();
    RouteOverlay getRouteOverlay();
    RouteStrokeLayer getRouteStrokeLayer();
    ElevationLayer getElevationLayer();
    FigureLayer getFigureLayer();
    GeoJsonFigureLayer getGeoJsonFigureLayer();
    OverlayLayer getOverlayLayer();
    /**
     * Three getters of the same IndoorRenderer type, one each for areas, parts and shapes, so a
     * caller must pick by method, not type.
     */
    IndoorRenderer getIndoorAreaLayer();
    IndoorRenderer getIndoorPartsLayer();
    IndoorRenderer getIndoorShapeLayer();
    MapSpotLayer getMapSpotLayer();
    TileTextureLayer getTileTextureLayer();
    LabelLayer getLabelLayer();
    /**
     * A different OverlayLayer type from getOverlayLayer, named in full because the simple name is
     * already imported.
     */
    app.map.overlay2.OverlayLayer getOverlay2Layer();
    QuadeTixLayer getQuadeTixLayer();
    ItemLayer getItemLayer();
    SpriteLayer getSpriteLayer();
    OpenedRoadLayer getOpenedRoadLayer();
    PollenLayer getPollenLayer();
    /**
     * Deprecated, as is getVicsTrafficLayer; both return the same TrafficLayer type.
     */
    @Deprecated
    TrafficLayer getProbeTrafficLayer();
    RainfallOverlay getRainfallOverlay();
    RoadOverlay getRoadOverlay();
    StrokeOverlay getStrokeOverlay();
    RouteLayer getRouteLayer();
    SnowCoverOverlay getSnowCoverOverlay();
    CongestionLayer getCongestionLayer();
    TrafficDetailLayer getTrafficDetailLayer();
    TrafficRegulationLayer getTrafficRegulationLayer();
    ObjectLayer getObjectLayer();
    @Deprecated
    TrafficLayer getVicsTrafficLayer();
    WeatherForecastLayer getWeatherForecastLayer();
}
