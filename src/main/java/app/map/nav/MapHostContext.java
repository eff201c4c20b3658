/*
 * Wraps the map activity's context and owns a fixed set of map components, each stored under its
 * class's simple name, plus a separate mode controller. Getters look components up by those keys
 * and cast them to their classes. The host activity forwards its lifecycle callbacks here, and
 * each callback is passed to every component in the order they were added, with the mode
 * controller notified before or after them for most callbacks. finish runs the finish callbacks at
 * most once, and runOnMainThread lets components hand work to the thread this object was built on.
 */
package app.map.nav;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Handler;

import app.location.provider.SystemLocationProvider;
import app.map.overlay3.CompassLayer;
import app.map.overlay3.LocationTracker;
import app.map.overlay3.MapComponent;
import app.map.overlay3.MapDialogController;
import app.map.overlay3.MapEventController;
import app.map.overlay3.MapMarkerController;
import app.map.overlay3.MapOverlayController;
import app.map.overlay3.MapPartsController;
import app.map.overlay3.MapRouteController;
import app.map.overlay3.MapViewController;
import app.map.overlay3.MyLocationLayer;
import app.map.overlay3.RainfallLayer;
import app.map.overlay3.ScrollCursorLayer;
import app.map.overlay3.WalkRouteOverlay;
import app.map.mode.MapModeController;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.map.activity.BaseMapActivity;
import com.sysazo.local.alkoo.simple.ui.map.fragment.MapFragment;

import java.util.LinkedHashMap;

/**
 * Context wraps activities.
 */
public class MapHostContext extends ContextWrapper {

    /**
     * Same object as the base context; kept so getActivity can cast it and so the location
     * provider can be built from it.
     */
    private Context activity;
    private MapModeController lifecycleManager;

    // Shortcut Key
    private static final String layerManagerKey = MapDialogController.class.getSimpleName();
    /**
     * Keys are the simple names of the component classes, so each class can hold only one entry;
     * putting a second instance of a class would replace the first.
     */
    private static final String routeSearchKey = MapViewController.class.getSimpleName();
    private static final String gpsKey = CompassLayer.class.getSimpleName();
    private static final String navigationKey = ScrollCursorLayer.class.getSimpleName();
    private static final String cameraKey = MapMarkerController.class.getSimpleName();
    private static final String displayModeKey = MapRouteController.class.getSimpleName();
    private static final String routeOverlayKey = WalkRouteOverlay.class.getSimpleName();
    private static final String markerKey = MyLocationLayer.class.getSimpleName();
    private static final String compassKey = RainfallLayer.class.getSimpleName();
    private static final String weatherKey = MapPartsController.class.getSimpleName();
    private static final String elevationKey = LocationTracker.class.getSimpleName();
    private static final String settingsKey = MapEventController.class.getSimpleName();
    private static final String toolbarKey = MapOverlayController.class.getSimpleName();

    /**
     * Set by the first finish call so that later calls do nothing.
     */
    private boolean destroyed = false;

    /**
     * The no-argument Handler binds to the looper of the thread running the constructor, so this
     * object must be built on a thread that has a looper, and runOnMainThread treats that thread
     * as the main one.
     */
    private Handler mainHandler = new Handler();

    /**
     * Insertion order is kept, so every lifecycle loop visits the components in the order
     * initComponents adds them.
     */
    protected final LinkedHashMap<String, MapComponent> components = new LinkedHashMap<>();

    public MapHostContext(Context baseContext) {
        super(baseContext);
        // Assigned before initComponents runs, because the location tracker's provider is built
        // from this context.
        this.activity = baseContext;
        initComponents();
    }

    /**
     * Each component receives this host and can reach the others through the getters; only
     * construction happens here, and the components' onCreate is not called until
     * onActivityCreated.
     */
    private void initComponents() {
        components.put(layerManagerKey, new MapDialogController(this));
        components.put(routeSearchKey, new MapViewController(this));
        components.put(gpsKey, new CompassLayer(this));
        components.put(navigationKey, new ScrollCursorLayer(this));
        components.put(cameraKey, new MapMarkerController(this));
        components.put(displayModeKey, new MapRouteController(this));
        components.put(routeOverlayKey, new WalkRouteOverlay(this));
        components.put(markerKey, new MyLocationLayer(this));
        components.put(compassKey, new RainfallLayer(this));
        components.put(weatherKey, new MapPartsController(this));
        components.put(elevationKey, new LocationTracker(this, new SystemLocationProvider(this.activity)));
        components.put(settingsKey, new MapEventController(this));
        components.put(toolbarKey, new MapOverlayController(this));
        // The mode controller is kept outside the map, so the component loops never reach it and
        // each callback has to notify it separately.
        lifecycleManager = new MapModeController(this);
    }

    /*************
     * OPERATION
     ***********/

    public MapEventController getSettingsController() {
        // A getter returns null if nothing is stored under its key; each cast matches the class
        // whose simple name forms that key.
        return (MapEventController) components.get(settingsKey);
    }

    public MapDialogController getLayerManager() {
        return (MapDialogController) components.get(layerManagerKey);
    }

    public MapRouteController getDisplayModeController() {
        return (MapRouteController) components.get(displayModeKey);
    }

    public MapOverlayController getToolbarController() {
        return (MapOverlayController) components.get(toolbarKey);
    }

    public BaseMapActivity getActivity() {
        // Throws ClassCastException if the base context is not a BaseMapActivity, for example when
        // built from an application context.
        return (BaseMapActivity) activity;
    }

    public MapFragment getMapFragment() {
        // Looks the fragment up by id on every call; the result is null while no fragment with
        // that id is attached.
        return (MapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map_fragment);
    }

    public MapViewController getRouteSearchController() {
        return (MapViewController) components.get(routeSearchKey);
    }

    public MapPartsController getWeatherController() {
        return (MapPartsController) components.get(weatherKey);
    }

    public MapModeController getLifecycleManager() {
        return lifecycleManager;
    }

    public MapMarkerController getMapMarkerController() {
        return (MapMarkerController) components.get(cameraKey);
    }

    public MyLocationLayer getMarkerController() {
        return (MyLocationLayer) components.get(markerKey);
    }

    public LocationTracker getElevationController() {
        return (LocationTracker) components.get(elevationKey);
    }

    public RainfallLayer getCompassController() {
        return (RainfallLayer) components.get(compassKey);
    }

    public WalkRouteOverlay getRouteOverlayController() {
        return (WalkRouteOverlay) components.get(routeOverlayKey);
    }

    public ScrollCursorLayer getNavigationController() {
        return (ScrollCursorLayer) components.get(navigationKey);
    }

    public CompassLayer getGpsController() {
        return (CompassLayer) components.get(gpsKey);
    }

    /*********
     * EVENTS
     *********/

    /**
     * Components are created in the order initComponents adds them, so MapViewController has set
     * up the map before the components after it use it. The mode controller then enters the
     * initial mode, which marks the camera ready, and moves on to the tracking mode.
     */
    public void onActivityCreated() {
        for (MapComponent component : components.values()) {
            component.onCreate();
        }
        // Runs only after every component's onCreate has returned.
        lifecycleManager.stopTracking();
    }

    public void onStart() {
        for (MapComponent component : components.values()) {
            component.onStart();
        }
    }

    public void onDestroy() {
        for (MapComponent component : components.values()) {
            component.onDestroy();
        }
        // Components are destroyed first and tracking is stopped afterwards, the same order as in
        // onActivityCreated.
        lifecycleManager.stopTracking();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Unlike onActivityCreated and onDestroy, the mode controller is told before the
        // components here and in the pause, resume, stop and low-memory callbacks; onStart does
        // not notify it at all.
        lifecycleManager.onConfigurationChanged(newConfig);
        for (MapComponent component : components.values()) {
            component.onConfigurationChanged(newConfig);
        }
    }

    public void finish() {
        // Guarded so the mode controller and the components get onFinish at most once, even if
        // finish is called directly and again from onPause.
        if (!destroyed) {
            destroyed = true;
            lifecycleManager.onFinish();
            for (MapComponent component : components.values()) {
                component.onFinish();
            }
        }
    }

    public void onPause() {
        lifecycleManager.onPause();
        for (MapComponent component : components.values()) {
            component.onPause();
        }
        // Checked after the components have paused, so a finishing activity gets its finish
        // callbacks right after its pause callbacks.
        if (getActivity().isFinishing()) {
            finish();
        }
    }

    public void onResume() {
        lifecycleManager.onResume();
        for (MapComponent component : components.values()) {
            component.onResume();
        }
    }

    public void onStop() {
        lifecycleManager.onStop();
        for (MapComponent component : components.values()) {
            component.onStop();
        }
    }

    public void onLowMemory() {
        lifecycleManager.onLowMemory();
        for (MapComponent component : components.values()) {
            component.onLowMemory();
        }
    }

    public void runOnMainThread(Runnable procedure) {
        // Compares the calling thread with the handler's looper thread: a match runs the procedure
        // now and synchronously, while any other thread queues it and returns before it runs.
        if (Thread.currentThread() == mainHandler.getLooper().getThread()) {
            procedure.run();
        } else {
            mainHandler.post(procedure);
        }
    }
}
