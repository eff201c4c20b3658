/*
 * Builds and runs the whole map scene on the GL thread. The constructor creates the layer host,
 * loaders, icon managers and the overlay layers. It nests them into one root LayerGroup with
 * under-route, route, over-route and hidden sub-groups, then initialises the host. Layers call
 * back into the scene through MapRenderData to read the shared camera, mesh arrays, visible tiles,
 * texture cache and projector. Each drawFrame runs only after setViewport and between onStart and
 * onStop: it rescans tiles, updates loaders and icons, sets lighting and clear colour, draws the
 * root group, then posts floor changes and screenshots to the main thread.
 */
package app.map.host;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import app.map.view.MapViewController;
import app.animation.Animation2;
import map.bridge.MapAccessor;
import map.bridge.MapEventRelay;
import map.bridge.MapProjector;
import map.layer.LayerGroup;
import app.map.overlay.item.ItemLayer;
import map.overlay.label.LabelLayer;
import map.overlay.sprite.SpriteLayer;
import map.render.route.RouteArrowLayer;
import b.e.c.b.i.o.building.BuildingLayer;
import app.busroute.BusRouteLayer;
import b.e.c.b.i.o.button.ButtonLayer;
import app.brasatec.BrasaTecLayer;
import app.map.elevation.ElevationLayer;
import app.map.figure.FigureLayer;
import app.map.overlay.fill.ScreenFill;
import app.geojson.GeoJsonFigureLayer;
import indoor.render.IndoorDataLoader;
import indoor.render.IndoorRenderer;
import map.landmark3d.Landmark3DLayer;
import overlay.marker.LocationRingOverlay;
import app.marker2.MarkerLayer;
import app.quadetix.QuadeTixLayer;
import app.marker.ObjectLayer;
import map.openedroad.OpenedRoadLayer;
import app.map.overlay.OverlayLayer;
import map.pollen.PollenLayer;
import app.map.pool.BitmapFactoryHelper;
import app.map.pool.TextureCache;
import overlay.rainfall.RainfallOverlay;
import overlay.road.RoadOverlay;
import overlay.route.RouteLayer;
import map.overlay.route.RouteOverlay;
import app.render.route.RouteStrokeLayer;
import app.daltebex.SkyImageLayer;
import app.daltebex.SkyImageSizes;
import map.overlay.snowcover.SnowCoverOverlay;
import app.map.overlay.lettering.MapSpotLayer;
import overlay.stroke.StrokeOverlay;
import b.e.c.b.i.o.text.ScaleBarOverlay;
import map.render.overlay.TileBorderLayer;
import map.render.overlay.TileTextureLayer;
import app.traffic.congestion.CongestionLayer;
import overlay.trafficdetail.TrafficDetailLayer;
import overlay.trafficregulation.TrafficRegulationLayer;
import app.map.traffic.TrafficLayer;
import map.overlay.trail.TrailLayer;
import map.render.weather.WeatherForecastLayer;
import map.state.BackgroundExecutor;
import map.state.TouchEvent;
import map.state.VisibleTileScanner;
import map.regulation.RoadRegulation;
import map.layer2.TileCoordinate;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.access.NTMapAccess;
import com.sysazo.components.map3.options.access.loader.INTLandmark3DLoader;
import com.sysazo.components.map3.options.access.loader.INTMapIndoorLoader;
import com.sysazo.components.map3.render.manager.preloadmap.NTPreloadMapManager;
import com.sysazo.components.map3.render.mapIcon.MapIconBase;
import com.sysazo.components.map3.render.mapIcon.MapIconManager2;
import com.sysazo.components.map3.render.mapIcon.TrafficIconLayer;
import com.sysazo.components.map3.render.ndk.NTNvDatumUtil;
import com.sysazo.components.map3.render.ndk.NTNvPolygonReductor;

import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer of the map scene.
 * <p>
 * Owns every GL layer, data loader, and manager of the map view,
 * answers MapRenderData queries from the layers and drives the
 * per-frame render sequence.</p>
 */
public class MapScene extends BaseGLRenderer implements MapRenderData {

    /**
     * Receiver of floor changes; updateFloors does nothing while it is null and only ever calls it
     * from a task posted to the main looper.
     */
    private MapViewController.FloorDataListener floorListener;
    /**
     * Floors last sent to floorListener, null until the first send; an array equal to this one is
     * not sent again.
     */
    private NTFloorData[] lastFloors;
    /**
     * Mesh codes computed from viewState on each drawn frame; the indoor loader, the icon manager
     * and the traffic icon layer all receive this same array within one frame.
     */
    private String[] meshArray;
    private String[] drawRectMeshArray;

    /** True once the first setViewport call has been received. */
    private boolean locationReady = false;
    /** True while the render target is active (set by onStart, cleared by onStop). */
    private boolean renderActive = false;
    /** Pending screenshot callbacks, dispatched from drawFrame on the next frame. */
    private List<MapViewController.BitmapListener> pendingCaptures = new CopyOnWriteArrayList<>();

    /**
     * The live camera: setViewport binds new state into it, and drawFrame, the icon source,
     * updateFloors and processCaptures read it.
     */
    private final GLMapCamera viewState = new GLMapCamera();
    /**
     * Scratch camera for getWgs84MeshArray, so the datum conversion never moves viewState itself.
     */
    private final GLMapCamera tempViewState = new GLMapCamera();
    /**
     * Holds the tiles found by the per-frame scan; getVisibleTiles returns its list.
     */
    private final VisibleTileScanner tileHolder = new VisibleTileScanner();
    /**
     * The stub keeps the projector and requestRedraw() usable before setEventHandler provides a
     * real handler.
     */
    private MapViewport mapEventHandler = new MapViewport.MapViewportStub();
    private MapAccessor accessor = new MapAccessor(this);
    /**
     * The projection callbacks read mapEventHandler at call time, not at construction, so they
     * reach the stub first and whatever handler setEventHandler installs later.
     */
    private MapProjector projector = createProjector();
    /**
     * The relay's listener uses sceneColor and layerHost, which the constructor assigns only
     * later; it reads them only when an event arrives.
     */
    private MapEventRelay eventRelay = createEventRelay();
    /**
     * Created first in the constructor, because the indoor loader and the building and road layers
     * take their loaders from it.
     */
    private MapLayerHost layerHost;
    private final TextureCache textureCache;
    private final SceneColor sceneColor;
    private final IndoorDataLoader indoorDataLoader;
    private final MapIconManager2 iconManager;
    /**
     * Shared by both TrafficLayer instances; drawFrame refreshes its tiles only while one of those
     * layers is visible.
     */
    private final TrafficIconLayer trafficIconLayer;
    /** Shared NDK polygon reductor, released in onDestroy. */
    private final NTNvPolygonReductor polygonReductor;

    private LocationRingOverlay locationRing;
    private RouteLayer routeLayer;
    private RouteArrowLayer routeArrowLayer;
    private QuadeTixLayer quadeTixLayer;
    private GeoJsonFigureLayer geoJsonFigureLayer;
    private TrafficLayer probeTrafficLayer;
    private TrafficLayer vicsTrafficLayer;
    private CongestionLayer congestionLayer;
    private TrafficRegulationLayer trafficRegulationLayer;
    private RouteStrokeLayer routeStrokeLayer;
    private StrokeOverlay strokeOverlay;
    private TrafficDetailLayer trafficDetailLayer;
    private TrailLayer trailLayer;
    private ObjectLayer objectLayer;
    private SnowCoverOverlay snowCoverOverlay;
    private WeatherForecastLayer weatherForecastLayer;
    private ElevationLayer elevationLayer;
    private RainfallOverlay rainfallOverlay;
    private PollenLayer pollenLayer;
    private MarkerLayer markerLayer;
    private app.map.overlay2.OverlayLayer overlay2Layer;
    private OverlayLayer overlayLayer;
    private FigureLayer figureLayer;
    private FigureLayer figureLayer2;
    private ButtonLayer buttonLayer;
    private ScaleBarOverlay scaleBarOverlay;
    private BuildingLayer buildingLayer;
    private Landmark3DLayer landmark3DLayer;
    private TileBorderLayer tileBorderLayer;
    private RoadOverlay roadOverlay;
    private BusRouteLayer busRouteLayer;
    private RouteOverlay routeOverlay;
    private BrasaTecLayer brasaTecLayer;
    private OpenedRoadLayer openedRoadLayer;
    private IndoorRenderer indoorRenderer;
    private IndoorRenderer secondaryIndoorRenderer;
    private IndoorRenderer tertiaryIndoorRenderer;
    /**
     * routeGroup holds routeLayer; underRouteGroup and overRouteGroup sit before and after it in
     * the root group and receive the congestion and regulation layers as onGesture moves them.
     */
    private final LayerGroup routeGroup;
    /**
     * Holds routeLayer a second time, later in the root order after the labels; the constructor
     * sets this group invisible.
     */
    private final LayerGroup hiddenRouteGroup;
    private final LayerGroup overRouteGroup;
    private final LayerGroup underRouteGroup;
    private final TileTextureLayer tileTextureLayer;
    private final SpriteLayer spriteLayer;
    private final ItemLayer itemLayer;
    private final LabelLayer labelLayer;
    private final SkyImageLayer skyImageLayer;
    private ScreenFill screenFill;
    private MapSpotLayer mapSpotLayer;
    /**
     * Root group: drawFrame draws it, dispatchTouch routes touches through it, and initSurface and
     * onDestroy release it.
     */
    private final LayerGroup layerGroup;

    /**
     * Assembles the scene; useDLResMesh is handed only to MapLayerHost, and the render listener
     * goes to the layers that take one.
     */
    public MapScene(Context context, RenderListener renderListener,
                    NTMapAccess access, boolean useDLResMesh) {
        super();
        layerHost = new MapLayerHost(context, this, access, useDLResMesh);
        textureCache = new TextureCache();
        sceneColor = createSceneColor();
        // Takes the host's indoor loader, so layerHost must already exist.
        indoorDataLoader = createIndoorDataLoader(context, layerHost.getMapIndoorLoader());
        // One icon source serves both the icon manager and the traffic icon layer; the update
        // listener goes only to the traffic icon layer.
        MapIconBase.MapIconSource iconSource = createIconSource();
        MapIconBase.UpdateListener updateListener = createIconListener();
        iconManager = new MapIconManager2(context, iconSource, access.createMapIconLoader());
        trafficIconLayer = new TrafficIconLayer(context, iconSource, updateListener, access.createTrafficLoader());
        // Created before itemLayer and mapSpotLayer, which both receive it; drawFrame clears it at
        // the start of each drawn frame.
        polygonReductor = new NTNvPolygonReductor();
        locationRing = new LocationRingOverlay(context, this, renderListener);
        routeLayer = new RouteLayer(context, this);
        routeArrowLayer = new RouteArrowLayer(renderListener, this);
        quadeTixLayer = new QuadeTixLayer(context, this);
        geoJsonFigureLayer = new GeoJsonFigureLayer(context, this);
        // trafficIconLayer is constructed just above and is never null here, so createTrafficLayer
        // returns a layer for both PROBE and VICS.
        probeTrafficLayer = createTrafficLayer(RoadRegulation.LegacyInfoSource.PROBE, trafficIconLayer);
        vicsTrafficLayer = createTrafficLayer(RoadRegulation.LegacyInfoSource.VICS, trafficIconLayer);
        congestionLayer = new CongestionLayer(context, this);
        trafficRegulationLayer = new TrafficRegulationLayer(context, this);
        routeStrokeLayer = new RouteStrokeLayer(context, this);
        strokeOverlay = new StrokeOverlay(context, this);
        trafficDetailLayer = new TrafficDetailLayer(context, this);
        trailLayer = new TrailLayer(this, renderListener);
        objectLayer = new ObjectLayer(context, this);
        snowCoverOverlay = new SnowCoverOverlay(context, this);
        weatherForecastLayer = new WeatherForecastLayer(context, this);
        elevationLayer = new ElevationLayer(context, this);
        rainfallOverlay = new RainfallOverlay(context, this);
        pollenLayer = new PollenLayer(context, this);
        markerLayer = new MarkerLayer(context, this, renderListener);
        overlay2Layer = new app.map.overlay2.OverlayLayer(context, this);
        overlayLayer = new OverlayLayer(context, this, renderListener);
        figureLayer = new FigureLayer(context, this);
        figureLayer2 = new FigureLayer(context, this);
        buttonLayer = new ButtonLayer(context, renderListener, this);
        scaleBarOverlay = new ScaleBarOverlay(context, this);
        // buildingLayer exists before landmark3DLayer, whose bounds callback passes loaded
        // rectangles to it as exclusions.
        buildingLayer = new BuildingLayer(layerHost.getMapTileManager().getMeshLoader(), this);
        // Null when the access object offers no 3D landmark loader; onPause checks for that case
        // before pausing it.
        landmark3DLayer = createLandmark3DLayer(context, access.createLandmark3DLoader());
        tileBorderLayer = new TileBorderLayer(this);
        roadOverlay = new RoadOverlay(renderListener, layerHost.getMapTileManager().getMeshLoader(), this);
        busRouteLayer = new BusRouteLayer(context, this);
        routeOverlay = new RouteOverlay(context, this);
        brasaTecLayer = new BrasaTecLayer(context, this);
        openedRoadLayer = new OpenedRoadLayer(context, this);
        // The three indoor renderers share one mesh loader; only the third draws parts, and the
        // second and third start hidden.
        indoorRenderer = new IndoorRenderer(indoorDataLoader.getMeshLoader(), this);
        secondaryIndoorRenderer = new IndoorRenderer(indoorDataLoader.getMeshLoader(), this);
        tertiaryIndoorRenderer = new IndoorRenderer(indoorDataLoader.getMeshLoader(), this);
        tertiaryIndoorRenderer.setDrawParts(true);
        routeGroup = new LayerGroup();
        hiddenRouteGroup = new LayerGroup();
        overRouteGroup = new LayerGroup();
        underRouteGroup = new LayerGroup();
        hiddenRouteGroup.setVisible2(false);
        secondaryIndoorRenderer.setVisible2(false);
        tertiaryIndoorRenderer.setVisible2(false);
        tileTextureLayer = new TileTextureLayer(context, this);
        spriteLayer = new SpriteLayer(context, this);
        itemLayer = new ItemLayer(context, this, polygonReductor);
        labelLayer = new LabelLayer(context, this);
        skyImageLayer = new SkyImageLayer(context, this);
        screenFill = new ScreenFill(context, this);
        mapSpotLayer = new MapSpotLayer(this, polygonReductor);
        layerGroup = new LayerGroup();
        // The order of addLayer calls fixes each layer's place in the root group: routeGroup sits
        // between underRouteGroup and overRouteGroup, and congestionLayer and
        // trafficRegulationLayer start in overRouteGroup.
        layerGroup.addLayer(tileTextureLayer);
        layerGroup.addLayer(openedRoadLayer);
        layerGroup.addLayer(spriteLayer);
        layerGroup.addLayer(skyImageLayer);
        layerGroup.addLayer(indoorRenderer);
        layerGroup.addLayer(screenFill);
        layerGroup.addLayer(locationRing);
        layerGroup.addLayer(routeOverlay);
        layerGroup.addLayer(routeStrokeLayer);
        layerGroup.addLayer(busRouteLayer);
        layerGroup.addLayer(strokeOverlay);
        layerGroup.addLayer(trafficDetailLayer);
        layerGroup.addLayer(underRouteGroup);
        layerGroup.addLayer(geoJsonFigureLayer);
        layerGroup.addLayer(routeGroup);
        routeGroup.addLayer(routeLayer);
        layerGroup.addLayer(quadeTixLayer);
        layerGroup.addLayer(probeTrafficLayer);
        layerGroup.addLayer(vicsTrafficLayer);
        layerGroup.addLayer(overRouteGroup);
        overRouteGroup.addLayer(congestionLayer);
        overRouteGroup.addLayer(trafficRegulationLayer);
        layerGroup.addLayer(landmark3DLayer);
        layerGroup.addLayer(buildingLayer);
        layerGroup.addLayer(elevationLayer);
        layerGroup.addLayer(rainfallOverlay);
        layerGroup.addLayer(pollenLayer);
        layerGroup.addLayer(brasaTecLayer);
        layerGroup.addLayer(roadOverlay);
        layerGroup.addLayer(figureLayer2);
        layerGroup.addLayer(itemLayer);
        layerGroup.addLayer(labelLayer);
        layerGroup.addLayer(secondaryIndoorRenderer);
        layerGroup.addLayer(hiddenRouteGroup);
        // routeLayer joins a second group here, after labelLayer; this group was set invisible
        // above.
        hiddenRouteGroup.addLayer(routeLayer);
        layerGroup.addLayer(tertiaryIndoorRenderer);
        layerGroup.addLayer(trailLayer);
        layerGroup.addLayer(routeArrowLayer);
        layerGroup.addLayer(figureLayer);
        layerGroup.addLayer(mapSpotLayer);
        layerGroup.addLayer(overlayLayer);
        layerGroup.addLayer(snowCoverOverlay);
        layerGroup.addLayer(objectLayer);
        layerGroup.addLayer(weatherForecastLayer);
        layerGroup.addLayer(markerLayer);
        layerGroup.addLayer(overlay2Layer);
        layerGroup.addLayer(buttonLayer);
        layerGroup.addLayer(scaleBarOverlay);
        layerGroup.addLayer(tileBorderLayer);
        // Runs as the last step, after every layer exists and has been placed in its group.
        layerHost.initAll();
    }

    /**
     * Sends the floors under the camera centre to floorListener when they differ from the last
     * ones sent. It is called at the end of drawFrame on the GL thread, so the listener is invoked
     * through a main-looper Handler.
     */
    private void updateFloors() {
        // Null check
        if (floorListener == null)
            return;
        // Picks floors from the shape renderer at the camera's current location and mesh scale.
        NTFloorData[] floors = getFloorData(viewState.getLocation(), viewState.getMeshScale());
        // Compare with the last floors
        if (Arrays.equals(floors, lastFloors))
            return;
        // Replace the last floors
        lastFloors = floors;
        // Notify on the UI thread
        final NTFloorData[] finalFloors = floors;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                floorListener.onFloorData(finalFloors);
            }
        });
    }

    /**
     * @return a Landmark3DLayer if a Landmark3DLoader is available, null otherwise.
     */
    private Landmark3DLayer createLandmark3DLayer(Context context, INTLandmark3DLoader loader) {
        if (loader == null) {
            return null;
        }
        // The callback passes each loaded set of landmark rectangles to buildingLayer as its
        // exclusions, replacing the set passed before.
        Landmark3DLayer layer = new Landmark3DLayer(context, loader, new Landmark3DLayer.BoundsListener() {
            @Override
            public void onBoundsLoaded(Rect[] bounds) {
                buildingLayer.setExcludes(bounds);
            }
        }, this);
        return layer;
    }

    private MapEventRelay createEventRelay() {
        // Routes relay events: a day/night change goes to sceneColor, a label set goes to the
        // preload manager when the host has one, and a layer-order state moves the two traffic
        // layers between groups.
        return new MapEventRelay(this, new MapEventRelay.EventListener() {
            @Override
            public void onStateChanged(RoadRegulation.MapMode drawMode,
                                       RoadRegulation.DayNightMode dayNightDrawMode) {
                sceneColor.setDayNightMode(dayNightDrawMode);
            }

            @Override
            public void onLabelsChanged(LinkedHashSet<String> labels) {
                NTPreloadMapManager preloadMapManager = layerHost.getPreloadMapManager();
                if (preloadMapManager != null) {
                    preloadMapManager.updatePreloadMap(labels);
                }
            }

            @Override
            public void onGesture(RoadRegulation.LayerOrder state) {
                // Locks the scene's own monitor, the one drawFrame holds, so the layers never
                // switch groups in the middle of a frame.
                synchronized (MapScene.this) {
                    // OVER_ROUTE_LAYER moves both layers into overRouteGroup; any other value,
                    // null included, moves them into underRouteGroup. Removing from the other
                    // group first and checking containsLayer keeps a layer from being added twice,
                    // so repeating the same state changes nothing.
                    if (state == RoadRegulation.LayerOrder.OVER_ROUTE_LAYER) {
                        // 経路レイヤ上
                        underRouteGroup.removeLayer(congestionLayer);
                        underRouteGroup.removeLayer(trafficRegulationLayer);
                        if (!overRouteGroup.containsLayer(congestionLayer)) {
                            overRouteGroup.addLayer(congestionLayer);
                        }
                        if (!overRouteGroup.containsLayer(trafficRegulationLayer)) {
                            overRouteGroup.addLayer(trafficRegulationLayer);
                        }
                    } else {
                        // 経路レイヤ下
                        overRouteGroup.removeLayer(congestionLayer);
                        overRouteGroup.removeLayer(trafficRegulationLayer);
                        if (!underRouteGroup.containsLayer(congestionLayer)) {
                            underRouteGroup.addLayer(congestionLayer);
                        }
                        if (!underRouteGroup.containsLayer(trafficRegulationLayer)) {
                            underRouteGroup.addLayer(trafficRegulationLayer);
                        }
                    }
                }
            }
        });
    }

    private MapIconBase.MapIconSource createIconSource() {
        // Alpha is reported as the camera's tile zoom level, read fresh on each call; the icon
        // style is overlayLayer.
        return new MapIconBase.MapIconSource() {
            @Override
            public float getAlpha() {
                return viewState.getTileZoomLevel();
            }

            @Override
            public OverlayLayer getIconStyle() {
                return getOverlayLayer();
            }
        };
    }

    private IndoorDataLoader createIndoorDataLoader(Context context, INTMapIndoorLoader loader) {
        return new IndoorDataLoader(context, loader, new IndoorDataLoader.UpdateListener() {
            @Override
            public void onUpdate() {
                // requestRedraw() only asks the event handler to refresh. The indoor, icon and
                // colour update callbacks use it to request a redraw.
                requestRedraw();
            }
        });
    }

    // Projection interface for MapProjector.
    private MapProjector createProjector() {
        // Every projection call is forwarded to mapEventHandler as it is at call time, so
        // replacing the handler redirects the projector without rebuilding it.
        return new MapProjector(this, new MapProjector.Projection() {
            @Override
            public float getMinZoomLevel() {
                return mapEventHandler.getMinZoomLevel();
            }

            @Override
            public float getMaxZoomLevel() {
                return mapEventHandler.getMaxZoomLevel();
            }

            @Override
            public void setVisibleRegion(Animation2 motionState) {
                mapEventHandler.setMapListener(motionState);
            }

            @Override
            public boolean isOnScreen(float x, float y) {
                return mapEventHandler.containsPoint(x, y);
            }

            @Override
            public NTGeoLocation getCenter() {
                return mapEventHandler.getCenter();
            }

            @Override
            public PointF geoToScreen(NTGeoLocation location) {
                return mapEventHandler.geoToScreen(location);
            }

            @Override
            public void notifyEvent(RoadRegulation.MapMode drawMode,
                                    RoadRegulation.DayNightMode dayNightDrawMode) {
                // setPaletteSettings takes the day/night mode first and the draw mode second, the
                // reverse of notifyEvent's parameters.
                mapEventHandler.setPaletteSettings(dayNightDrawMode, drawMode);
            }

            @Override
            public NTGeoLocation screenToGeo(PointF point) {
                return mapEventHandler.screenToGeo(point);
            }

            @Override
            public PointF offsetScreenPoint(PointF screenPoint) {
                return mapEventHandler.toLocalPoint(screenPoint);
            }
        });
    }

    /**
     * Reads the framebuffer into width*height ints and flips the rows, since glReadPixels returns
     * the bottom row first while a Bitmap expects the top row first. Source row y lands on row
     * height-y-1: with height 3, row 0 becomes row 2 and row 1 stays. Two buffers are allocated;
     * at 1080x1920 each holds 2,073,600 ints, about 8.3 MB.
     */
    private Bitmap captureBitmap(GL11 gl, int width, int height) {
        IntBuffer srcBuffer = IntBuffer.allocate(width * height);
        IntBuffer dstBuffer = IntBuffer.allocate(width * height);
        gl.glReadPixels(0, 0, width, height, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, srcBuffer);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int px = srcBuffer.get(y * width + x);
                dstBuffer.put((height - y - 1) * width + x, px);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, BitmapFactoryHelper.BITMAP_CONFIG);
        bitmap.copyPixelsFromBuffer(dstBuffer);
        return bitmap;
    }

    // SceneColor listener for the sky image layer.
    private SceneColor createSceneColor() {
        // On a theme colour change, the size's width is passed as the sky layer's resource id, and
        // a redraw is requested so the new image appears.
        return new SceneColor(new SceneColor.SceneColorListener() {
            @Override
            public void onColorChanged(SkyImageSizes.ImageSize size) {
                skyImageLayer.setResourceId(size.getWidth());
                requestRedraw();
            }
        });
    }

    /**
     * Runs inside drawFrame after the root group has drawn, so the pixels read hold the finished
     * frame. One bitmap is read per frame however many listeners wait; each listener is removed
     * and its callback is posted to the main thread.
     */
    private synchronized void processCaptures(GL11 gl) {
        if (pendingCaptures.size() <= 0)
            return;
        Bitmap bitmap = captureBitmap(gl, (int) viewState.getClientWidth(), (int) viewState.getClientHeight());
        // The last listener gets the bitmap itself, the others get copies.
        int lastIndex = pendingCaptures.size() - 1;
        int count = 0;
        // The CopyOnWriteArrayList iterator walks a snapshot, so removing inside the loop is
        // allowed and count reaches lastIndex on the final snapshot element. With three listeners,
        // indexes 0 and 1 receive copies and index 2 receives the original.
        for (final MapViewController.BitmapListener listener : pendingCaptures) {
            pendingCaptures.remove(listener);
            final boolean isLast = count == lastIndex;
            final Bitmap finalBitmap = bitmap;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (isLast) {
                        listener.onBitmap(finalBitmap);
                    } else {
                        // Runnables posted to the main looper run in order, so every copy is taken
                        // before the last runnable hands out the original.
                        listener.onBitmap(finalBitmap.copy(finalBitmap.getConfig(), true));
                    }
                }
            });
            count++;
        }
    }

    // Traffic layer factory method for PROBE/VICS sources.
    private TrafficLayer createTrafficLayer(RoadRegulation.LegacyInfoSource source, TrafficIconLayer iconLayer) {
        // Returns null when no icon layer is given; the PROBE and VICS layers are both built
        // through here.
        if (iconLayer == null)
            return null;
        return new TrafficLayer(source, iconLayer, this);
    }

    // UpdateListener for the traffic icon layer.
    private MapIconBase.UpdateListener createIconListener() {
        // onShow clears probeTrafficLayer, and onHide clears vicsTrafficLayer. These read the
        // fields when called, after the constructor has assigned both layers.
        return new MapIconBase.UpdateListener() {
            @Override
            public void onShow() {
                probeTrafficLayer.clear();
            }

            @Override
            public void onHide() {
                vicsTrafficLayer.clear();
            }

            @Override
            public void onUpdate() {
                requestRedraw();
            }
        };
    }

    /**
     * Pauses the layer host, loaders and icon managers.
     */
    public synchronized void onPause() {
        // Besides pausing, indoorDataLoader is idled and routeOverlay's state is reset; onResume
        // restores neither. landmark3DLayer may be null when no loader was offered.
        layerHost.pause();
        indoorDataLoader.onIdle();
        iconManager.pause();
        trafficIconLayer.onPause();
        if (landmark3DLayer != null) {
            landmark3DLayer.pause();
        }
        routeOverlay.resetState();
    }

    /**
     * Resumes the layer host and icon managers.
     */
    public synchronized void onResume() {
        layerHost.resume();
        // Only the host and the two icon managers resume; indoor loading and the landmark layer
        // are not restarted here.
        iconManager.onResume();
        trafficIconLayer.onResume();
    }

    /**
     * Activates rendering and starts the layer host.
     */
    public synchronized void onStart() {
        // renderActive gates drawFrame; these methods share drawFrame's monitor, so the switch
        // never lands halfway through a frame.
        renderActive = true;
        layerHost.start();
    }

    /**
     * Stops the layer host, clears the bitmap cache and deactivates rendering.
     */
    public synchronized void onStop() {
        // The host is stopped before renderActive is cleared; BitmapFactoryHelper is a shared
        // singleton, so its cache is emptied for every user of it.
        layerHost.stop();
        BitmapFactoryHelper.getInstance().clearCache();
        renderActive = false;
    }

    /** Forwards a touch event into the layer group's interactive dispatch. */
    public boolean dispatchTouch(TouchEvent event) {
        return layerGroup.handleTouch(event);
    }

    /**
     * Picks floors for any centre and scale from the shape renderer; updateFloors calls it with
     * the camera's own values.
     */
    public NTFloorData[] getFloorData(NTGeoLocation center, int scale) {
        return secondaryIndoorRenderer.pickFloors(center, scale);
    }

    public void setLabelLevel(int labelLevel) {
        tileTextureLayer.setStyle(labelLevel);
    }

    /**
     * Replaces the active map-event handler.
     * @param eventHandler handler implementing {@link MapViewport}
     */
    public void setEventHandler(MapViewport eventHandler) {
        // The projector and requestRedraw read this field on every call, so they use the new
        // handler from the next call on.
        mapEventHandler = eventHandler;
    }

    /**
     * Passes a sky image size set to the scene color.
     * @param colorHolder sky image size set
     */
    public void addOverlay(SkyImageSizes colorHolder) {
        sceneColor.setTheme(colorHolder);
    }

    /**
     * Sets the icons displayed for each snow-cover depth.
     * @param resources map from SnowCoverDepth constant to icon value
     */
    public void setSnowCoverIcons(Map<RoadRegulation.SnowCoverDepth, Integer> resources) {
        snowCoverOverlay.setIcons(resources);
    }

    /**
     * Updates the camera viewport from a new MapCamera snapshot and marks the viewport ready.
     *
     * @param camera new camera state
     */
    public void setViewport(MapCamera camera) {
        // Once true, locationReady stays true; nothing in this class clears it, so after the first
        // call drawFrame depends only on renderActive.
        viewState.bindCamera(camera);
        locationReady = true;
    }

    /**
     * Updates the radius of the location ring overlay.
     *
     * @param meshScale new radius
     */
    public void setZoom(float meshScale) {
        locationRing.setRadius(meshScale);
    }

    public BuildingLayer getBuildingLayer() {
        return buildingLayer;
    }

    public void setSpeed(float rotation) {
        overlay2Layer.setSelectedRotation(rotation);
    }

    public BusRouteLayer getBusRouteLayer() {
        return busRouteLayer;
    }

    public void setLocation(NTGeoLocation location) {
        // One location is pushed to three layers: the overlay2 selection, the button layer and the
        // location ring.
        overlay2Layer.setSelectedLocation(location);
        buttonLayer.setLocation(location);
        locationRing.setLocation(location);
    }

    public BrasaTecLayer getBrasaTecLayer() {
        return brasaTecLayer;
    }

    public RouteOverlay getRouteOverlay() {
        return routeOverlay;
    }

    public RouteStrokeLayer getRouteStrokeLayer() {
        return routeStrokeLayer;
    }

    public ElevationLayer getElevationLayer() {
        return elevationLayer;
    }

    public FigureLayer getFigureLayer() {
        // Returns figureLayer2, which sits before itemLayer and labelLayer in the root group;
        // getMapNoteFigureLayer returns the other instance, placed after routeArrowLayer.
        return figureLayer2;
    }

    public GeoJsonFigureLayer getGeoJsonFigureLayer() {
        return geoJsonFigureLayer;
    }

    public OverlayLayer getOverlayLayer() {
        return overlayLayer;
    }

    public IndoorRenderer getIndoorAreaLayer() {
        return indoorRenderer;
    }

    /**
     * The parts renderer is the third indoor renderer, the only one created with
     * setDrawParts(true).
     */
    public IndoorRenderer getIndoorPartsLayer() {
        return tertiaryIndoorRenderer;
    }

    public IndoorRenderer getIndoorShapeLayer() {
        return secondaryIndoorRenderer;
    }

    /**
     * Returns null when the access object offered no 3D landmark loader.
     */
    public Landmark3DLayer getLandmark3DLoader() {
        return landmark3DLayer;
    }

    public MapLayerHost getSceneBase() {
        return layerHost;
    }

    @Override
    public void requestRedraw() {
        mapEventHandler.refresh();
    }

    public MapSpotLayer getMapSpotLayer() {
        return mapSpotLayer;
    }

    @Override
    public GLMapCamera getCamera() {
        return viewState;
    }

    public TileTextureLayer getTileTextureLayer() {
        return tileTextureLayer;
    }

    @Override
    public String[] getMeshArray() {
        return meshArray;
    }

    public LabelLayer getLabelLayer() {
        return labelLayer;
    }

    @Override
    public TextureCache getTextureCache() {
        return textureCache;
    }

    public app.map.overlay2.OverlayLayer getOverlay2Layer() {
        return overlay2Layer;
    }

    @Override
    public String[] getDrawRectMeshArray() {
        return drawRectMeshArray;
    }

    public QuadeTixLayer getQuadeTixLayer() {
        return quadeTixLayer;
    }

    @Override
    public List<TileCoordinate> getVisibleTiles() {
        return tileHolder.getTileList();
    }

    public ItemLayer getItemLayer() {
        return itemLayer;
    }

    @Override
    public String[] getWgs84MeshArray() {
        // Copies viewState so the WGS84 conversion changes only the scratch camera; the mesh array
        // is recomputed for the converted location on every call, not cached.
        tempViewState.set(viewState);
        NTGeoLocation loc = tempViewState.getLocation();
        loc = NTNvDatumUtil.toWgs84(loc);
        tempViewState.setLocation(loc);
        return tempViewState.calcMeshArray();
    }

    public SpriteLayer getSpriteLayer() {
        return spriteLayer;
    }

    @Override
    public MapEventRelay getEventRelay() {
        return eventRelay;
    }

    public OpenedRoadLayer getOpenedRoadLayer() {
        return openedRoadLayer;
    }

    @Override
    public MapAccessor getMapAccessor() {
        return accessor;
    }

    public FigureLayer getMapNoteFigureLayer() {
        return figureLayer;
    }

    /**
     * Returns the shape renderer's current floor; the two-argument overload instead picks floors
     * for a given centre and scale.
     */
    @Override
    public NTFloorData getFloorData() {
        return secondaryIndoorRenderer.getFloor();
    }

    public PollenLayer getPollenLayer() {
        return pollenLayer;
    }

    @Override
    public MapProjector getProjector() {
        return projector;
    }

    @Deprecated
    public TrafficLayer getProbeTrafficLayer() {
        return probeTrafficLayer;
    }

    /**
     * Holds the scene monitor for the whole frame, so lifecycle methods and onGesture wait until
     * it returns.
     */
    @Override
    protected synchronized void drawFrame(GL11 gl) {
        // Draw only when the viewport is set and rendering is active
        if (this.locationReady == false)
            return;
        if (this.renderActive == false)
            return;
        // Tiles, meshArray and drawRectMeshArray are recomputed from viewState every frame. Before
        // the first drawn frame, getMeshArray and getDrawRectMeshArray return null.
        tileHolder.scanTiles(viewState);
        meshArray = viewState.calcMeshArray();
        drawRectMeshArray = viewState.calcDrawRectMeshArray();
        // Clears the reductor shared with itemLayer and mapSpotLayer before any layer draws.
        polygonReductor.clear();
        // ロード停止
        layerHost.stopLoaders();
        // カメラ更新処理
        layerHost.updateCamera(gl, this);
        // インドアローダー更新
        indoorDataLoader.requestLoad(meshArray);
        // アイコン更新
        iconManager.refreshIcons(this, meshArray);
        // All load requests of the frame, this one included, are issued between stopLoaders and
        // startLoaders; the icon manager refreshes every frame, but traffic icons only while a
        // PROBE or VICS layer is visible.
        if (vicsTrafficLayer.isVisible2() || probeTrafficLayer.isVisible2()) {
            // 渋滞レイヤーが表示されていたら渋滞アイコン更新
            trafficIconLayer.updateTiles(this, meshArray);
        }
        // ロード開始
        layerHost.startLoaders();
        // 投影設定
        viewState.setProjectionPerspective();
        // LIGHT0 is set up again on every frame with grey 0.8 ambient and white diffuse and
        // specular. Its position has w = 0, which makes it a directional light coming from
        // direction (0.5, 0.5, 1).
        gl.glLightfv(GL11.GL_LIGHT0, GL11.GL_AMBIENT, new float[]{0.8f, 0.8f, 0.8f, 1.0f}, 0);
        gl.glLightfv(GL11.GL_LIGHT0, GL11.GL_DIFFUSE, new float[]{1.0f, 1.0f, 1.0f, 1.0f}, 0);
        gl.glLightfv(GL11.GL_LIGHT0, GL11.GL_SPECULAR, new float[]{1.0f, 1.0f, 1.0f, 1.0f}, 0);
        gl.glLightfv(GL11.GL_LIGHT0, GL11.GL_POSITION, new float[]{0.5f, 0.5f, 1.0f, 0.0f}, 0);
        gl.glEnable(GL11.GL_LIGHT0);
        // 色をリセット
        sceneColor.applyClearColor(gl);
        // Fog is set from the current camera; the clear below uses the colour sceneColor has just
        // applied.
        sceneColor.applyFog(viewState);
        gl.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        gl.glEnable(GL11.GL_TEXTURE_2D);
        gl.glEnable(GL11.GL_BLEND);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is the blend for premultiplied-alpha colour, so what
        // the layers draw must already have its colour multiplied by alpha.
        gl.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // オーバーレイ描画
        layerGroup.draw(gl, this);
        // フロアバー
        updateFloors();
        // Screenshots are taken last, after the full frame and the floor check.
        processCaptures(gl);
    }

    public RainfallOverlay getRainfallOverlay() {
        return rainfallOverlay;
    }

    @Override
    protected synchronized void resize(GL11 gl, int width, int height) {
        // The new size is not stored here; only a redraw is requested, and capture sizes come from
        // viewState's client width and height.
        requestRedraw();
    }

    @Override
    protected synchronized void initSurface(GL11 gl) {
        // Runs for a new GL surface: host data, cached textures and layer data are dropped, then
        // the layers release their GL objects.
        layerHost.unload();
        textureCache.reset();
        layerGroup.onUnload();
        layerGroup.releaseGl(gl);
    }

    /**
     * Returns the RoadOverlay layer.
     *
     * @return RoadOverlay layer instance
     */
    public RoadOverlay getRoadOverlay() {
        return roadOverlay;
    }

    public StrokeOverlay getStrokeOverlay() {
        return strokeOverlay;
    }

    public RouteLayer getRouteLayer() {
        return routeLayer;
    }

    public ScaleBarOverlay getScaleBarOverlay() {
        return scaleBarOverlay;
    }

    public ButtonLayer getButtonLayer() {
        return buttonLayer;
    }

    public SnowCoverOverlay getSnowCoverOverlay() {
        return snowCoverOverlay;
    }

    public TrailLayer getTrailLayer() {
        return trailLayer;
    }

    public CongestionLayer getCongestionLayer() {
        return congestionLayer;
    }

    public TrafficDetailLayer getTrafficDetailLayer() {
        return trafficDetailLayer;
    }

    public TrafficRegulationLayer getTrafficRegulationLayer() {
        return trafficRegulationLayer;
    }

    public ObjectLayer getObjectLayer() {
        return objectLayer;
    }

    @Deprecated
    public TrafficLayer getVicsTrafficLayer() {
        return vicsTrafficLayer;
    }

    public WeatherForecastLayer getWeatherForecastLayer() {
        return weatherForecastLayer;
    }

    /**
     * Releases all scene-owned resources.
     */
    public synchronized void onDestroy() {
        // Host and layers are torn down first, then the texture cache, both cameras, loaders, icon
        // managers and the reductor used by itemLayer and mapSpotLayer. BackgroundExecutor is a
        // process-wide singleton, so stopping it affects every user of it.
        layerHost.destroy();
        layerGroup.onDestroy();
        textureCache.clearAll();
        viewState.release();
        tempViewState.release();
        indoorDataLoader.destroy();
        iconManager.destroy();
        trafficIconLayer.destroy();
        polygonReductor.destroy();
        BackgroundExecutor.getInstance().stop();
    }
}
