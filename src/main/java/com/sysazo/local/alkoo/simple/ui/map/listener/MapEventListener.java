/*
 * Notified when a route pin, identified by its PinTag, is added or removed.
 */
package com.sysazo.local.alkoo.simple.ui.map.listener;

import app.mapcontrol.PinTag;

public interface MapEventListener {

    void onRouteAdded(PinTag tag);

    void onRouteRemoved(PinTag tag);

}
