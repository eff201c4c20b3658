/*
 * Notified when a spot's location is set to a new position or cleared.
 */
package com.sysazo.local.alkoo.simple.ui.map.listener;

import com.sysazo.components.common.location.NTGeoLocation;

public interface SpotMapCallback {

    void onLocationChanged(NTGeoLocation location);

    void onLocationCleared();

}
