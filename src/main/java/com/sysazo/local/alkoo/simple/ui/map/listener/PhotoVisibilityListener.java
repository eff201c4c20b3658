/*
 * Callback for the map's photo toggle, called with the toggle's new checked state.
 */
package com.sysazo.local.alkoo.simple.ui.map.listener;

/**
 * The flag passed is the state of the map's photo toggle: true shows the photo pins.
 */
public interface PhotoVisibilityListener {

    void onPhotoToggleChanged(boolean checked);

}
