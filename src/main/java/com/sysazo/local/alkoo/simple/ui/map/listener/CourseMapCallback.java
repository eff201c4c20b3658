/*
 * Receives course map spot events by overlay type: a spot added, removed or changed, plus clearing
 * all spots.
 */
package com.sysazo.local.alkoo.simple.ui.map.listener;

import app.map.nav.MapOverlayType;

public interface CourseMapCallback {

    void onSpotAdded(MapOverlayType type);

    void onSpotRemoved(MapOverlayType type);

    void onSpotChanged(MapOverlayType type);

    void clearSpots();

}
