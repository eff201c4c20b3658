/*
 * Controls a rainfall overlay through one NTRainfallCondition registered with the
 * MapViewController in onAttach. show resets the time offset to the current time and animates the
 * camera to fixed position values with the timer. Only when that animation ends or is cancelled
 * does it turn the rainfall on in 3D. hide turns it off at once, and the enabled flag makes
 * repeated show or hide calls do nothing.
 */
package app.map.overlay3;

import app.animation.AnimationSpec;
import map.layer2.PositionInfo;
import app.map.view.MapGestureListener;
import app.map.nav.MapHostContext;
import map.regulation.RoadRegulation;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.rainfall.NTRainfallCondition;

public class RainfallLayer extends MapComponent {

    private MapViewController overlayManager;
    private boolean enabled;
    private final AnimationSpec timer;
    private final NTGeoLocation noLocation;

    private NTRainfallCondition rainfallCondition;

    public RainfallLayer(MapHostContext current) {
        super(current);

        rainfallCondition = new NTRainfallCondition();
        // Duration 2000L with an in-out curve, reused for every show animation.
        timer = new AnimationSpec(2000L, AnimationSpec.InterpolatorType.IN_OUT);
        noLocation = null;
    }

    /**
     * Forces 3D back on, so a set3D(false) made before the show animation finishes is overridden
     * when it ends.
     */
    private void applyRainfallSettings() {
        rainfallCondition.setIs3D(true);
        rainfallCondition.setIsVisible(true);

    }

    @Override
    public void onAttach() {
        this.overlayManager = host.getRouteSearchController();
        this.overlayManager.setRainfallCondition(rainfallCondition);
    }

    public void setTimeOffset(RoadRegulation.TimeOffset timeOffset) {
        overlayManager.setTrackingMode(timeOffset);
    }

    public void set3D(boolean enable3D) {
        rainfallCondition.setIs3D(enable3D);
    }

    public void resetRainfall() {
        overlayManager.clearRoute();
    }


    public void show() {
        if (enabled) return;
        enabled = true;

        MapViewController map = host.getRouteSearchController();

        setTimeOffset(RoadRegulation.TimeOffset.CURRENT_TIME);

        PositionInfo props = new PositionInfo(noLocation, 8.0f, 0.0f, 45.0f, 0.0f);
        map.applyOptions(props, timer, new MapGestureListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {
                // Checked again because hide may run during the animation; without this check, a
                // hidden layer would reappear when the animation ends or is cancelled.
                if (enabled) {
                    applyRainfallSettings();
                }
            }

            @Override
            public void onCancel() {
                if (enabled) {
                    applyRainfallSettings();
                }
            }
        });
    }

    public void hide() {
        if (!enabled) return;
        enabled = false;
        rainfallCondition.setIsVisible(false);
    }
}
