/*
 * Builds and owns the overlays and rendering managers for one map, then fans every lifecycle call,
 * event and per-frame camera update out to them. The constructor has a MapLoaderManager create
 * loaders from the given access object and registers five overlays. It then builds one manager for
 * each feature whose required loaders came back non-null, so which managers exist depends on which
 * loaders exist. Overlays and managers sit in insertion-ordered maps keyed by simple class name,
 * and each broadcast walks the overlays first and then the managers, in registration order.
 * Getters fetch single entries by key and return null for any manager that was skipped.
 */
package app.map.host;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.sysazo.components.map3.options.access.NTMapAccess;
import com.sysazo.components.map3.options.access.loader.INTAdministrativeCodeLoader;
import com.sysazo.components.map3.options.access.loader.INTAdministrativePolygonLoader;
import com.sysazo.components.map3.options.access.loader.INTBusRouteLoader;
import com.sysazo.components.map3.options.access.loader.INTBrasaTecLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteInfoLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteShapeLoader;
import com.sysazo.components.map3.options.access.loader.INTDefinedRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTElevationLoader;
import com.sysazo.components.map3.options.access.loader.INTHolidayLoader;
import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.INTMapIndoorLoader;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.INTMapMarsConfigLoader;
import com.sysazo.components.map3.options.access.loader.INTMapSatelliteLoader;
import com.sysazo.components.map3.options.access.loader.INTMapSpotLoader;
import com.sysazo.components.map3.options.access.loader.INTQuadeTixLoader;
import com.sysazo.components.map3.options.access.loader.INTOpenedRoadLoader;
import com.sysazo.components.map3.options.access.loader.INTPaletteLoader;
import com.sysazo.components.map3.options.access.loader.INTPollenLoader;
import com.sysazo.components.map3.options.access.loader.INTRainfallLoader;
import com.sysazo.components.map3.options.access.loader.INTRoadRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTSnowCoverLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficCongestionLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficFineLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTTyphoonLoader;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.administrativecode.NTAdministrativeCodeManager;
import com.sysazo.components.map3.render.manager.administrativepolygon.NTAdministrativePolygonManager;
import com.sysazo.components.map3.render.manager.annotation.NTMapAnnotationManager;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteManager;
import com.sysazo.components.map3.render.manager.calender.NTCalenderManager;
import com.sysazo.components.map3.render.manager.clustermarker.NTClusterMarkerManager;
import com.sysazo.components.map3.render.manager.config.NTMapMarsConfigManager;
import com.sysazo.components.map3.render.manager.brasatec.NTBrasaTecManager;
import com.sysazo.components.map3.render.manager.customizedroute.NTCustomizedRouteManager;
import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationManager;
import com.sysazo.components.map3.render.manager.elevation.NTElevationManager;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureManager;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringManager;
import com.sysazo.components.map3.render.manager.maptile.NTMapTileManager;
import com.sysazo.components.map3.render.manager.quadetix.NTQuadeTixManager;
import com.sysazo.components.map3.render.manager.openedroad.NTOpenedRoadManager;
import com.sysazo.components.map3.render.manager.palette.NTPaletteManager;
import com.sysazo.components.map3.render.manager.pollen.NTPollenManager;
import com.sysazo.components.map3.render.manager.preloadmap.NTPreloadMapManager;
import com.sysazo.components.map3.render.manager.rainfall.NTRainfallManager;
import com.sysazo.components.map3.render.manager.roadregulation.NTRoadRegulationManager;
import com.sysazo.components.map3.render.manager.snowcover.NTSnowCoverManager;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficInfoManager;
import com.sysazo.components.map3.render.manager.typhoon.NTTyphoonManager;
import com.sysazo.components.map3.render.manager.weather.NTWeatherInfoManager;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

import map.view.overlay.AutoRefreshOverlay;
import map.view.overlay.CopyrightOverlay;
import map.view.overlay.HolidayOverlay;
import map.view.overlay.LayerLifecycle;
import map.view.overlay.OverlayType;
import map.view.overlay.PaletteOverlay;
import map.view.overlay.RouteOverlay;

/**
 * Extends ContextWrapper so the host itself can be passed as the Context to every overlay and
 * manager it builds, all sharing the context given to the constructor.
 */
public class MapLayerHost extends ContextWrapper {

    /**
     * Keys for the layers map, taken from the overlays' simple class names. They stay unique only
     * while the overlay classes have distinct simple names; a clash would let a later put replace
     * an earlier overlay. Each key pairs with the overlay class named on its own line, for example
     * eventLayerName holds the PaletteOverlay key.
     */
    private static final String eventLayerName = PaletteOverlay.class.getSimpleName();
    private static final String modeLayerName = AutoRefreshOverlay.class.getSimpleName();
    private static final String trafficLayerName = CopyrightOverlay.class.getSimpleName();
    private static final String timeLayerName = RouteOverlay.class.getSimpleName();
    private static final String routeLayerName = HolidayOverlay.class.getSimpleName();

    /**
     * Keys for the managers map, one per manager class simple name. Each getter reads its entry
     * with the same constant and casts to the matching type, so a key and its getter's cast must
     * stay paired.
     */
    private static final String marsConfigManagerName = NTMapMarsConfigManager.class.getSimpleName();
    private static final String calenderManagerName = NTCalenderManager.class.getSimpleName();
    private static final String mapTileManagerName = NTMapTileManager.class.getSimpleName();
    private static final String mapAnnotationManagerName = NTMapAnnotationManager.class.getSimpleName();
    private static final String paletteManagerName = NTPaletteManager.class.getSimpleName();
    private static final String preloadMapManagerName = NTPreloadMapManager.class.getSimpleName();

    private static final String trafficInfoManagerName = NTTrafficInfoManager.class.getSimpleName();
    private static final String definedRegulationManagerName = NTDefinedRegulationManager.class.getSimpleName();
    private static final String roadRegulationManagerName = NTRoadRegulationManager.class.getSimpleName();
    private static final String administrativeCodeManagerName = NTAdministrativeCodeManager.class.getSimpleName();
    private static final String administrativePolygonManagerName = NTAdministrativePolygonManager.class.getSimpleName();
    private static final String elevationManagerName = NTElevationManager.class.getSimpleName();

    private static final String rainfallManagerName = NTRainfallManager.class.getSimpleName();
    private static final String pollenManagerName = NTPollenManager.class.getSimpleName();
    private static final String typhoonManagerName = NTTyphoonManager.class.getSimpleName();
    private static final String snowCoverManagerName = NTSnowCoverManager.class.getSimpleName();
    private static final String weatherInfoManagerName = NTWeatherInfoManager.class.getSimpleName();
    private static final String geoJsonFigureManagerName = NTGeoJsonFigureManager.class.getSimpleName();
    private static final String quadeTixManagerName = NTQuadeTixManager.class.getSimpleName();
    private static final String busRouteManagerName = NTBusRouteManager.class.getSimpleName();
    private static final String brasaTecManagerName = NTBrasaTecManager.class.getSimpleName();
    private static final String openedRoadManagerName = NTOpenedRoadManager.class.getSimpleName();
    private static final String customizedRouteManagerName = NTCustomizedRouteManager.class.getSimpleName();
    private static final String mapSpotLetteringManagerName = NTMapSpotLetteringManager.class.getSimpleName();
    private static final String clusterMarkerManagerName = NTClusterMarkerManager.class.getSimpleName();

    /**
     * LinkedHashMap keeps registration order, so initialization, lifecycle calls and drawing reach
     * PaletteOverlay first and HolidayOverlay last.
     */
    private Map<String, LayerLifecycle> layers = new LinkedHashMap<>();
    /**
     * Holds only the managers whose factory returned non-null, in the order createManagers inserts
     * them, from the Mars config manager through the cluster marker manager. A missing key is how
     * an unavailable feature shows up.
     */
    private Map<String, NTAbstractGLManager> managers = new LinkedHashMap<>();

    /**
     * Render data given at construction; it is also handed to MapLoaderManager and returned as is
     * by getConfig.
     */
    private MapRenderData config;
    /**
     * Source of every loader the factories read; destroy and pause also forward to it.
     */
    private MapLoaderManager loaders;

    /**
     * Set once by destroy so that repeated destroy calls do nothing; no other method reads it.
     */
    private boolean destroyed = false;

    /**
     * Order matters here: loaders must be created before createManagers runs, because each
     * loader-backed factory reads its loader and yields null when there is none. Built earlier,
     * the managers map would hold only the weather, GeoJSON figure and cluster marker managers.
     * access and demoMode go straight to createLoaders and decide which loaders exist.
     */
    public MapLayerHost(Context context, MapRenderData courseIntentRouter, NTMapAccess access, boolean demoMode) {
        super(context);
        config = courseIntentRouter;
        loaders = new MapLoaderManager(config);
        loaders.createLoaders(access, demoMode);
        registerLayers();
        createManagers();
    }

    /**
     * Needs no loader and calls the constructor directly, so this factory never returns null and
     * the weather manager is always registered.
     */
    private NTWeatherInfoManager createWeatherInfoManager() {
        return new NTWeatherInfoManager(this);
    }

    /**
     * Like most factories below, this returns null when its loader is absent, and createManagers
     * then leaves the administrative code key out of the map.
     */
    private NTAdministrativeCodeManager createAdministrativeCodeManager() {
        INTAdministrativeCodeLoader loader = loaders.getAdministrativeCodeLoader();
        return loader != null ? new NTAdministrativeCodeManager(this, loader) : null;
    }

    private NTAdministrativePolygonManager createAdministrativePolygonManager() {
        INTAdministrativePolygonLoader loader = loaders.getAdministrativePolygonLoader();
        return loader != null ? new NTAdministrativePolygonManager(this, loader) : null;
    }

    private NTMapAnnotationManager createMapAnnotationManager() {
        INTMapAnnotationLoader loader = loaders.getMapAnnotationLoader();
        return loader != null ? new NTMapAnnotationManager(this, loader) : null;
    }

    private NTBusRouteManager createBusRouteManager() {
        INTBusRouteLoader loader = loaders.getBusRouteLoader();
        return loader != null ? new NTBusRouteManager(this, loader) : null;
    }

    private NTCalenderManager createCalenderManager() {
        INTHolidayLoader loader = loaders.getHolidayLoader();
        return loader != null ? new NTCalenderManager(this, loader) : null;
    }

    /**
     * Needs no loader, so the cluster marker manager is always registered, as the last entry.
     */
    private NTClusterMarkerManager createClusterMarkerManager() {
        return new NTClusterMarkerManager(this);
    }

    private NTBrasaTecManager createBrasaTecManager() {
        INTBrasaTecLoader loader = loaders.getBrasaTecLoader();
        return loader != null ? new NTBrasaTecManager(this, loader) : null;
    }

    /**
     * Both the info and the shape loader are required. Example: info loader present and shape
     * loader null gives null, so no customized route key is stored.
     */
    private NTCustomizedRouteManager createCustomizedRouteManager() {
        INTCustomizedRouteInfoLoader infoLoader = loaders.getCustomizedRouteInfoLoader();
        INTCustomizedRouteShapeLoader shapeLoader = loaders.getCustomizedRouteShapeLoader();
        return infoLoader != null && shapeLoader != null ?
                new NTCustomizedRouteManager(this, infoLoader, shapeLoader) : null;
    }

    private NTDefinedRegulationManager createDefinedRegulationManager() {
        INTDefinedRegulationLoader loader = loaders.getDefinedRegulationLoader();
        return loader != null ? new NTDefinedRegulationManager(this, loader) : null;
    }

    private NTElevationManager createElevationManager() {
        INTElevationLoader loader = loaders.getElevationLoader();
        return loader != null ? new NTElevationManager(this, loader) : null;
    }

    /**
     * Needs no loader, so the GeoJSON figure manager is always registered.
     */
    private NTGeoJsonFigureManager createGeoJsonFigureManager() {
        return new NTGeoJsonFigureManager(this);
    }

    /**
     * Each overlay is created with this host as its Context, so all five always exist after
     * construction and are never null.
     */
    private void registerLayers() {
        this.layers.put(eventLayerName, new PaletteOverlay(this));
        this.layers.put(modeLayerName, new AutoRefreshOverlay(this));
        this.layers.put(trafficLayerName, new CopyrightOverlay(this));
        this.layers.put(timeLayerName, new RouteOverlay(this));
        this.layers.put(routeLayerName, new HolidayOverlay(this));
    }

    /**
     * Each manager is built and inserted only when non-null, so a feature without loaders leaves
     * no key and its getter returns null. Insertion order here is the order used by initAll,
     * dispatchEvent, every lifecycle call and updateCamera, so moving a block changes when that
     * manager runs relative to the others.
     */
    private void createManagers() {
        NTMapMarsConfigManager marsConfigManager = createMapMarsConfigManager();
        if (marsConfigManager != null) {
            this.managers.put(marsConfigManagerName, marsConfigManager);
        }

        NTCalenderManager calenderManager = createCalenderManager();
        if (calenderManager != null) {
            this.managers.put(calenderManagerName, calenderManager);
        }

        NTPaletteManager paletteManager = createPaletteManager();
        if (paletteManager != null) {
            this.managers.put(paletteManagerName, paletteManager);
        }

        // The tile manager and the preload manager below are both gated on getMapLoader, so
        // without a map loader neither is registered.
        NTMapTileManager tileManager = createMapTileManager();
        if (tileManager != null) {
            this.managers.put(mapTileManagerName, tileManager);
        }

        NTMapAnnotationManager mapAnnotationManager = createMapAnnotationManager();
        if (mapAnnotationManager != null) {
            this.managers.put(mapAnnotationManagerName, mapAnnotationManager);
        }

        NTPreloadMapManager preloadMapManager = createPreloadMapManager();
        if (preloadMapManager != null) {
            this.managers.put(preloadMapManagerName, preloadMapManager);
        }

        // Gated on two loaders at once; see createTrafficInfoManager.
        NTTrafficInfoManager trafficManager = createTrafficInfoManager();
        if (trafficManager != null) {
            this.managers.put(trafficInfoManagerName, trafficManager);
        }

        NTDefinedRegulationManager definedRegulationManager = createDefinedRegulationManager();
        if (definedRegulationManager != null) {
            this.managers.put(definedRegulationManagerName, definedRegulationManager);
        }

        NTRoadRegulationManager roadRegulationManager = createRoadRegulationManager();
        if (roadRegulationManager != null) {
            this.managers.put(roadRegulationManagerName, roadRegulationManager);
        }

        NTAdministrativeCodeManager administrativeCodeManager = createAdministrativeCodeManager();
        if (administrativeCodeManager != null) {
            this.managers.put(administrativeCodeManagerName, administrativeCodeManager);
        }

        NTAdministrativePolygonManager administrativePolygonManager = createAdministrativePolygonManager();
        if (administrativePolygonManager != null) {
            this.managers.put(administrativePolygonManagerName, administrativePolygonManager);
        }

        NTElevationManager elevationManager = createElevationManager();
        if (elevationManager != null) {
            this.managers.put(elevationManagerName, elevationManager);
        }

        NTBrasaTecManager brasaTecManager = createBrasaTecManager();
        if (brasaTecManager != null) {
            this.managers.put(brasaTecManagerName, brasaTecManager);
        }

        NTRainfallManager rainfallManager = createRainfallManager();
        if (rainfallManager != null) {
            this.managers.put(rainfallManagerName, rainfallManager);
        }

        NTPollenManager pollenManager = createPollenManager();
        if (pollenManager != null) {
            this.managers.put(pollenManagerName, pollenManager);
        }

        NTTyphoonManager typhoonManager = createTyphoonManager();
        if (typhoonManager != null) {
            this.managers.put(typhoonManagerName, typhoonManager);
        }

        NTSnowCoverManager snowCoverManager = createSnowCoverManager();
        if (snowCoverManager != null) {
            this.managers.put(snowCoverManagerName, snowCoverManager);
        }

        // The weather, GeoJSON figure and cluster marker factories call a constructor directly, so
        // these three null checks always pass.
        NTWeatherInfoManager weatherInfoManager = createWeatherInfoManager();
        if (weatherInfoManager != null) {
            this.managers.put(weatherInfoManagerName, weatherInfoManager);
        }

        NTGeoJsonFigureManager loaderManager = createGeoJsonFigureManager();
        if (loaderManager != null) {
            this.managers.put(geoJsonFigureManagerName, loaderManager);
        }

        NTQuadeTixManager quadeTixManager = createQuadeTixManager();
        if (quadeTixManager != null) {
            this.managers.put(quadeTixManagerName, quadeTixManager);
        }

        NTBusRouteManager busRouteManager = createBusRouteManager();
        if (busRouteManager != null) {
            this.managers.put(busRouteManagerName, busRouteManager);
        }

        NTOpenedRoadManager openedRoadManager = createOpenedRoadManager();
        if (openedRoadManager != null) {
            this.managers.put(openedRoadManagerName, openedRoadManager);
        }

        // Gated on both customized route loaders; a missing one drops only this manager and leaves
        // later blocks unaffected.
        NTCustomizedRouteManager customizedRouteManager = createCustomizedRouteManager();
        if (customizedRouteManager != null) {
            this.managers.put(customizedRouteManagerName, customizedRouteManager);
        }

        NTMapSpotLetteringManager mapSpotLetteringManager = createMapSpotLetteringManager();
        if (mapSpotLetteringManager != null) {
            this.managers.put(mapSpotLetteringManagerName, mapSpotLetteringManager);
        }

        NTClusterMarkerManager clusterMarkerManager = createClusterMarkerManager();
        if (clusterMarkerManager != null) {
            this.managers.put(clusterMarkerManagerName, clusterMarkerManager);
        }
    }

    /**
     * Returns null without a map spot loader, so lettering is then absent from the managers map.
     */
    private NTMapSpotLetteringManager createMapSpotLetteringManager() {
        INTMapSpotLoader loader = loaders.getMapSpotLoader();
        return loader != null ? new NTMapSpotLetteringManager(this, loader) : null;
    }

    /**
     * Only the map loader is required; the satellite loader is passed through even when null.
     * Example: map loader present and satellite loader null builds a tile manager with a null
     * satellite loader, while a null map loader builds nothing.
     */
    private NTMapTileManager createMapTileManager() {
        INTMapLoader mapLoader = loaders.getMapLoader();
        INTMapSatelliteLoader satelliteLoader = loaders.getSatelliteLoader();
        return mapLoader != null ? new NTMapTileManager(this, mapLoader, satelliteLoader) : null;
    }

    /**
     * This manager is the first one inserted, so it is the first to receive init, events and
     * camera updates.
     */
    private NTMapMarsConfigManager createMapMarsConfigManager() {
        INTMapMarsConfigLoader loader = loaders.getMapMarsConfigLoader();
        return loader != null ? new NTMapMarsConfigManager(this, loader) : null;
    }

    private NTQuadeTixManager createQuadeTixManager() {
        INTQuadeTixLoader loader = loaders.getQuadeTixLoader();
        return loader != null ? new NTQuadeTixManager(this, loader) : null;
    }

    private NTOpenedRoadManager createOpenedRoadManager() {
        INTOpenedRoadLoader loader = loaders.getOpenedRoadLoader();
        return loader != null ? new NTOpenedRoadManager(this, loader) : null;
    }

    private NTPaletteManager createPaletteManager() {
        INTPaletteLoader loader = loaders.getPaletteLoader();
        return loader != null ? new NTPaletteManager(this, loader) : null;
    }

    private NTPollenManager createPollenManager() {
        INTPollenLoader loader = loaders.getPollenLoader();
        return loader != null ? new NTPollenManager(this, loader) : null;
    }

    /**
     * Gated on getMapLoader exactly as the tile manager is, and receives a map loader rather than
     * a loader of its own type.
     */
    private NTPreloadMapManager createPreloadMapManager() {
        INTMapLoader loader = loaders.getMapLoader();
        return loader != null ? new NTPreloadMapManager(this, loader) : null;
    }

    private NTRainfallManager createRainfallManager() {
        INTRainfallLoader loader = loaders.getRainfallLoader();
        return loader != null ? new NTRainfallManager(this, loader) : null; }

    private NTRoadRegulationManager createRoadRegulationManager() {
        INTRoadRegulationLoader loader = loaders.getRoadRegulationLoader();
        return loader != null ? new NTRoadRegulationManager(this, loader) : null;
    }

    private NTSnowCoverManager createSnowCoverManager() {
        INTSnowCoverLoader loader = loaders.getSnowCoverLoader();
        return loader != null ? new NTSnowCoverManager(this, loader) : null;
    }

    /**
     * The congestion and regulation loaders are required, while the fine loader is not checked and
     * may be passed as null. Example: congestion and regulation present with fine null builds the
     * manager; regulation null builds nothing.
     */
    private NTTrafficInfoManager createTrafficInfoManager() {
        INTTrafficCongestionLoader congestionLoader = loaders.getTrafficCongestionLoader();
        INTTrafficRegulationLoader regulationLoader = loaders.getTrafficRegulationLoader();
        INTTrafficFineLoader fineLoader = loaders.getTrafficFineLoader();
        return congestionLoader != null && regulationLoader != null ?
                new NTTrafficInfoManager(this, congestionLoader, regulationLoader, fineLoader) : null;
    }

    private NTTyphoonManager createTyphoonManager() {
        INTTyphoonLoader loader = loaders.getTyphoonLoader();
        return loader != null ? new NTTyphoonManager(this, loader) : null;
    }

    /**
     * Returns the HolidayOverlay stored under routeLayerName; registerLayers always adds it, so
     * this is non-null after construction.
     */
    public HolidayOverlay getRouteLayer() {
        return (HolidayOverlay) this.layers.get(routeLayerName);
    }

    /**
     * Returns null when no elevation loader was available at construction; the cast cannot fail
     * because this key is only ever bound to an NTElevationManager.
     */
    public NTElevationManager getElevationManager() {
        return (NTElevationManager) this.managers.get(elevationManagerName);
    }

    /**
     * Hands out the loader straight from the loader manager; no manager in this host is built from
     * the indoor loader.
     */
    @Deprecated
    public INTMapIndoorLoader getMapIndoorLoader() {
        return this.loaders.getIndoorLoader();
    }

    /**
     * Null when no annotation loader existed at construction.
     */
    public NTMapAnnotationManager getMapAnnotationManager() {
        return (NTMapAnnotationManager) this.managers.get(mapAnnotationManagerName);
    }

    /**
     * Returns the object stored by the constructor, not the render data passed to updateCamera.
     */
    public MapRenderData getConfig() {
        return this.config;
    }

    /**
     * Null when no map loader existed; see createMapTileManager.
     */
    public NTMapTileManager getMapTileManager() {
        return (NTMapTileManager) this.managers.get(mapTileManagerName);
    }

    /**
     * Returns the PaletteOverlay stored under eventLayerName; it is always present after
     * construction.
     */
    public PaletteOverlay getEventLayer() {
        return (PaletteOverlay) this.layers.get(eventLayerName);
    }

    /**
     * Null when no palette loader existed.
     */
    public NTPaletteManager getPaletteManager() {
        return (NTPaletteManager) this.managers.get(paletteManagerName);
    }

    /**
     * Null when no map loader existed, in which case getMapTileManager is null too.
     */
    public NTPreloadMapManager getPreloadMapManager() {
        return (NTPreloadMapManager) this.managers.get(preloadMapManagerName);
    }

    /**
     * Null when no rainfall loader existed.
     */
    public NTRainfallManager getRainfallManager() {
        return (NTRainfallManager) this.managers.get(rainfallManagerName);
    }

    /**
     * Returns the RouteOverlay stored under timeLayerName; it is always present after
     * construction.
     */
    public RouteOverlay getTimeLayer() {
        return (RouteOverlay) this.layers.get(timeLayerName);
    }

    /**
     * Initializes every overlay before any manager, then each registered manager in insertion
     * order; managers skipped at construction are never initialized.
     */
    public void initAll() {
        for (LayerLifecycle layer : this.layers.values()) {
            layer.initialize();
        }
        for (NTAbstractGLManager manager : this.managers.values()) {
            manager.init();
        }
    }

    /**
     * Sends the event and its Intent to managers only; overlays never receive it. Every manager
     * gets the same Intent object, in managers-map order.
     */
    public void dispatchEvent(OverlayType event, Intent data) {
        for (NTAbstractGLManager manager : this.managers.values()) {
            manager.notifyHandlerEvent(event, data);
        }
    }

    /**
     * Tears down overlays first, then the loaders, then calls onDestroy on each manager. The
     * destroyed flag makes a second call a no-op. The maps are not cleared, so the getters still
     * return the same objects afterwards.
     */
    public void destroy() {
        if (!this.destroyed) {
            this.destroyed = true;
            for (LayerLifecycle overlay : this.layers.values()) {
                overlay.destroy();
            }
            this.loaders.destroyLoaders();
            for (NTAbstractGLManager manager : this.managers.values()) {
                manager.onDestroy();
            }
        }
    }

    /**
     * Pauses overlays, then loaders, then managers; this and destroy are the only lifecycle calls
     * that reach the loader manager.
     */
    public void pause() {
        for (LayerLifecycle overlay : this.layers.values()) {
            overlay.pause();
        }
        this.loaders.pauseLoaders();
        for (NTAbstractGLManager manager : this.managers.values()) {
            manager.onPause();
        }
    }

    /**
     * Resumes overlays and then managers; loaders are not touched here.
     */
    public void resume() {
        for (LayerLifecycle overlay : this.layers.values()) {
            overlay.resume();
        }
        for (NTAbstractGLManager manager : this.managers.values()) {
            manager.onResume();
        }
    }

    /**
     * Starts overlays and then managers in registration order; loaders are not touched here.
     */
    public void start() {
        for (LayerLifecycle overlay : this.layers.values()) {
            overlay.start();
        }
        for (NTAbstractGLManager manager : this.managers.values()) {
            manager.onStart();
        }
    }

    /**
     * Stops overlays and then managers in registration order; loaders are not touched here.
     */
    public void stop() {
        for (LayerLifecycle overlay : this.layers.values()) {
            overlay.stop();
        }
        for (NTAbstractGLManager manager : this.managers.values()) {
            manager.onStop();
        }
    }

    /**
     * Unloads overlays and then managers in registration order; loaders are not touched here.
     */
    public void unload() {
        for (LayerLifecycle overlay : this.layers.values()) {
            overlay.unload();
        }
        for (NTAbstractGLManager manager : this.managers.values()) {
            manager.onUnload();
        }
    }

    /**
     * Only delegates to postUpdateLoaders on the loader manager; no overlay or manager is called.
     */
    public void startLoaders() {
        this.loaders.postUpdateLoaders();
    }

    /**
     * Only delegates to preUpdateLoaders on the loader manager; no overlay or manager is called.
     */
    public void stopLoaders() {
        this.loaders.preUpdateLoaders();
    }

    /**
     * Per-frame path: each overlay draws with the GL handle and the given render data, then each
     * manager updates its camera with the same pair. The argument is used as given instead of the
     * stored config, so the caller decides which render data a frame uses.
     */
    public void updateCamera(GL11 gl, MapRenderData courseIntentRouter) {
        for (LayerLifecycle overlay : this.layers.values()) {
            overlay.onDraw(gl, courseIntentRouter);
        }
        for (NTAbstractGLManager manager : this.managers.values()) {
            manager.updateCamera(gl, courseIntentRouter);
        }
    }
}
