/*
 * Gives callers typed access to the map layers and overlays held by a MapRenderData, with one
 * getter per layer. Every getter forwards straight to the engine method of the same name and
 * returns its result. No copy or cache is kept here, so each call reflects whatever the engine
 * holds at that moment, including null if the engine returns null. The only state is the engine
 * reference passed to the constructor.
 */
package map.bridge;

import app.busroute.BusRouteLayer;
import app.brasatec.BrasaTecLayer;
import app.geojson.GeoJsonFigureLayer;
import app.map.elevation.ElevationLayer;
import app.map.figure.FigureLayer;
import app.map.host.MapRenderData;
import app.map.overlay.item.ItemLayer;
import app.map.overlay.lettering.MapSpotLayer;
import app.map.overlay2.OverlayLayer;
import app.map.traffic.TrafficLayer;
import app.marker.ObjectLayer;
import app.quadetix.QuadeTixLayer;
import app.render.route.RouteStrokeLayer;
import app.traffic.congestion.CongestionLayer;
import indoor.render.IndoorRenderer;
import b.e.c.b.i.o.building.BuildingLayer;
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

/**
 * MapAccessor
 *
 * MapScene が保持する各レイヤを取得するためのアクセサ
 */
public class MapAccessor {

    /**
     * Set once by the constructor with no null check, so a null engine makes every getter throw
     * NullPointerException on first use.
     */
    private MapRenderData engine;

    public MapAccessor(MapRenderData engine) {
        this.engine = engine;
    }

    public SnowCoverOverlay getSnowCoverOverlay() {
        return engine.getSnowCoverOverlay();
    }

    public CongestionLayer getCongestionLayer() {
        return engine.getCongestionLayer();
    }

    public TrafficDetailLayer getTrafficDetailLayer() {
        return engine.getTrafficDetailLayer();
    }

    public TrafficRegulationLayer getTrafficRegulationLayer() {
        return engine.getTrafficRegulationLayer();
    }

    public ObjectLayer getObjectLayer() {
        return engine.getObjectLayer();
    }

    /**
     * Kept for existing callers; returns the scene's probe traffic layer, while getVicsTrafficLayer
     * returns the separate VICS traffic layer of the same type.
     */
    @Deprecated
    public TrafficLayer getProbeTrafficLayer() {
        return engine.getProbeTrafficLayer();
    }

    public WeatherForecastLayer getWeatherForecastLayer() {
        return engine.getWeatherForecastLayer();
    }

    public BuildingLayer getBuildingLayer() {
        return engine.getBuildingLayer();
    }

    public BusRouteLayer getBusRouteLayer() {
        return engine.getBusRouteLayer();
    }

    public BrasaTecLayer getBrasaTecLayer() {
        return engine.getBrasaTecLayer();
    }

    public RouteOverlay getRouteOverlay() {
        return engine.getRouteOverlay();
    }

    public RouteStrokeLayer getRouteStrokeLayer() {
        return engine.getRouteStrokeLayer();
    }

    public ElevationLayer getElevationLayer() {
        return engine.getElevationLayer();
    }

    public FigureLayer getFigureLayer() {
        return engine.getFigureLayer();
    }

    public GeoJsonFigureLayer getGeoJsonFigureLayer() {
        return engine.getGeoJsonFigureLayer();
    }

    /**
     * The return type is fully qualified because the imported OverlayLayer is the app.map.overlay2
     * type returned by getOverlay2Layer, and the two are different classes.
     */
    public app.map.overlay.OverlayLayer getOverlayLayer() {
        return engine.getOverlayLayer();
    }

    /**
     * The three indoor getters return the same IndoorRenderer type but call three separate engine
     * methods, so callers must pick the one that matches the area, parts or shape layer they need.
     */
    public IndoorRenderer getIndoorAreaLayer() {
        return engine.getIndoorAreaLayer();
    }

    public IndoorRenderer getIndoorPartsLayer() {
        return engine.getIndoorPartsLayer();
    }

    public IndoorRenderer getIndoorShapeLayer() {
        return engine.getIndoorShapeLayer();
    }

    public MapSpotLayer getMapSpotLayer() {
        return engine.getMapSpotLayer();
    }

    public TileTextureLayer getTileTextureLayer() {
        return engine.getTileTextureLayer();
    }

    public LabelLayer getLabelLayer() {
        return engine.getLabelLayer();
    }

    public OverlayLayer getOverlay2Layer() {
        return engine.getOverlay2Layer();
    }

    public QuadeTixLayer getQuadeTixLayer() {
        return engine.getQuadeTixLayer();
    }

    public ItemLayer getItemLayer() {
        return engine.getItemLayer();
    }

    public SpriteLayer getSpriteLayer() {
        return engine.getSpriteLayer();
    }

    public OpenedRoadLayer getOpenedRoadLayer() {
        return engine.getOpenedRoadLayer();
    }

    public PollenLayer getPollenLayer() {
        return engine.getPollenLayer();
    }

    /**
     * Both deprecated traffic getters return TrafficLayer, so swapping one for the other still
     * compiles and silently targets the other traffic layer.
     */
    @Deprecated
    public TrafficLayer getVicsTrafficLayer() {
        return engine.getVicsTrafficLayer();
    }

    public RainfallOverlay getRainfallOverlay() {
        return engine.getRainfallOverlay();
    }

    public RoadOverlay getRoadOverlay() {
        return engine.getRoadOverlay();
    }

    public StrokeOverlay getStrokeOverlay() {
        return engine.getStrokeOverlay();
    }

    public RouteLayer getRouteLayer() {
        return engine.getRouteLayer();
    }
}
