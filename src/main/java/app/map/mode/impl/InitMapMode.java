/*
 * Initial map mode. Entering it sets the parts layout to NONE, resets heading and follow settings
 * from preferences, marks the camera ready according to the sky view setting, and applies the
 * bearing without animation.
 */
package app.map.mode.impl;

import android.os.Bundle;

import app.map.mode.MapModeHost;
import app.map.mode.MapModeType;
import app.map.nav.MapHostContext;
import app.map.overlay3.MapPartsController;

public class InitMapMode extends MapMode {
    public InitMapMode(MapHostContext mapView, MapModeHost controller, MapModeType modeType) {
        super(mapView, controller, modeType);
    }

    //-----------------------------------------------------------------------------------
    // MapMode implementation.
    //-----------------------------------------------------------------------------------
    @Override
    public boolean onEnter(Bundle data) {
        mapView.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                setEventListener(MapPartsController.MapLayoutType.NONE);
            }
        });
        // applyFollowMode runs before setReady, and toggleBearing, which does nothing unless the
        // camera is ready, runs after it. The false arguments mean neither call animates.
        applyDirectionFollow(true, false);
        applyFollowMode(dataSource.isNorthUp(), false);
        camera.setReady(dataSource.isSkyViewEnabled());
        toggleBearingAnimated(false);
        return true;
    }

    @Override
    public boolean isExitable() {
        return true;
    }
}
