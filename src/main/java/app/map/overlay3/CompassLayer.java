/*
 * Passes the device heading to the map mode controller while the component is resumed. onAttach
 * builds the HeadingUpdater and a single listener, onResume registers that listener and onPause
 * unregisters it, so onAttach must run before the first resume. Each heading update is compared
 * with the stored bearing, and the result is handed to onZoomChanged.
 */
package app.map.overlay3;

import app.map.mode.MapModeController;
import app.map.nav.MapHostContext;
import app.nav.location.heading.HeadingListener;
import app.nav.location.heading.HeadingUpdater;
import app.nav.location.heading.LocationData;

public class CompassLayer extends MapComponent {

    private MapModeController settings;

    private float bearing = 0.f;

    private HeadingUpdater cursorManager;

    private HeadingListener headingListener;

    public CompassLayer(MapHostContext appViewInterruptor) {
        super(appViewInterruptor);
    }

    /**
     * Registers the listener built in onAttach with the argument 500. Together with stopRotation,
     * this ties registration to the resume and pause cycle.
     */
    private void startRotation() {
        this.cursorManager.registerListener(headingListener, 500);
    }

    private void stopRotation() {
        this.cursorManager.unregisterListener(headingListener);
    }

    @Override
    public void onAttach() {
        this.settings = this.host.getLifecycleManager();
        this.cursorManager = new HeadingUpdater(this.host);
        this.headingListener = createHeadingListener();
    }

    @Override
    public void onDetach() {
        this.cursorManager = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        stopRotation();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startRotation();
    }

    public HeadingListener createHeadingListener() {
        return new HeadingListener() {
            @Override
            public void onHeadingChanged(LocationData data) {
                if (data == null) {
                    return;
                }
                // Differences do not wrap around 360. A stored 359 and a new 2 differ by 357, so
                // the bearing jumps to 2.
                float heading = data.getBearing();
                // ignore heading changes of 6 degrees or less
                if (Math.abs(heading - bearing) > 6.0f) {
                    bearing = heading;
                }
                // Called on every non-null update, with either the new heading or the previous
                // bearing when the change was too small. From a bearing of 0, a heading of 5 still
                // passes 0, and a heading of 7 passes 7.
                settings.onZoomChanged(bearing);
            }
        };
    }
}
