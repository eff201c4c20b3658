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
     * Every getter returns whatever the scene holds at call time; nothing is cached, so a layer
     * replaced in the scene is seen on the next call.
     */
    private MapRenderData engine;

    /**
     * The scene is stored as given and never checked; a null scene makes every getter throw
     * NullPointerException.
     */
    public MapAccessor(MapRenderData engine) {
        this.engine = engine;
    }

    /**
     * Getter names here do not match the layer types they return; go by the return type, not the
     * method name, when choosing an accessor.
     */
    public SnowCoverOverlay getStyleState() {
        return engine.getSnowCoverOverlay();
    }

    public CongestionLayer getMarkerState() {
        return engine.getCongestionLayer();
    }

    public TrafficDetailLayer getRouteState() {
        return engine.getTrafficDetailLayer();
    }

    public TrafficRegulationLayer getTrafficState() {
        return engine.getTrafficRegulationLayer();
    }

    public ObjectLayer getCameraController() {
        return engine.getObjectLayer();
    }

    /**
     * Kept for existing callers; returns the scene's traffic layer, while getLegacyCache returns
     * the separate legacy traffic layer of the same type.
     */
    @Deprecated
    public TrafficLayer getLegacyLayer() {
        return engine.getProbeTrafficLayer();
    }

    public WeatherForecastLayer getMapMarkerState() {
        return engine.getWeatherForecastLayer();
    }

    public BuildingLayer getTileLayer() {
        return engine.getBuildingLayer();
    }

    public BusRouteLayer getLocationLayer() {
        return engine.getBusRouteLayer();
    }

    public BrasaTecLayer getCompassLayer() {
        return engine.getBrasaTecLayer();
    }

    public RouteOverlay getAnnotationLayer() {
        return engine.getRouteOverlay();
    }

    public RouteStrokeLayer getPoiLayer() {
        return engine.getRouteStrokeLayer();
    }

    public ElevationLayer getBuildingLayer() {
        return engine.getElevationLayer();
    }

    public FigureLayer getGestureHandler() {
        return engine.getFigureLayer();
    }

    public GeoJsonFigureLayer getLabelLayer() {
        return engine.getGeoJsonFigureLayer();
    }

    public app.map.overlay.OverlayLayer getCopyrightLayer() {
        return engine.getOverlayLayer();
    }

    /**
     * The next three getters all return IndoorRenderer, from three different scene accessors; they
     * are not interchangeable.
     */
    public IndoorRenderer getScaleLayer() {
        return engine.getIndoorAreaLayer();
    }

    public IndoorRenderer getRoadLayer() {
        return engine.getIndoorPartsLayer();
    }

    public IndoorRenderer getIconLayer() {
        return engine.getIndoorShapeLayer();
    }

    public MapSpotLayer getCameraHelper() {
        return engine.getMapSpotLayer();
    }

    public TileTextureLayer getTouchHandler() {
        return engine.getTileTextureLayer();
    }

    public LabelLayer getOverlayGroup() {
        return engine.getLabelLayer();
    }

    public OverlayLayer getRouteHolder() {
        return engine.getOverlay2Layer();
    }

    public QuadeTixLayer getMapDrawer() {
        return engine.getQuadeTixLayer();
    }

    public ItemLayer getZoomController() {
        return engine.getItemLayer();
    }

    public SpriteLayer getGlLayer() {
        return engine.getSpriteLayer();
    }

    public OpenedRoadLayer getWeatherLayer() {
        return engine.getOpenedRoadLayer();
    }

    /**
     * Returns the pollen layer, even though the scene method is named for floors.
     */
    public PollenLayer getPreferenceLayer() {
        return engine.getPollenLayer();
    }

    @Deprecated
    public TrafficLayer getLegacyCache() {
        return engine.getVicsTrafficLayer();
    }

    public RainfallOverlay getCacheLayer() {
        return engine.getRainfallOverlay();
    }

    public RoadOverlay getSymbolLayer() {
        return engine.getRoadOverlay();
    }

    public StrokeOverlay getTextLayer() {
        return engine.getStrokeOverlay();
    }

    /**
     * The same scene accessor is used by MapEventRelay.setOverlayEnabled, so both reach the same
     * route layer.
     */
    public RouteLayer getOrientationController() {
        return engine.getRouteLayer();
    }
}
