/*
 * Notified when the map switches between night mode and day mode.
 */
package com.sysazo.local.alkoo.simple.ui.map.listener;

public interface MapBrightnessListener {

    void onNightModeChanged(boolean nightMode);

}
