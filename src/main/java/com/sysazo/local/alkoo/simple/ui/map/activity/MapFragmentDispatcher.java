/*
 * Routes map events from the activity to whichever fragment currently sits in the activity's
 * content container. Each method looks that fragment up again at call time and forwards only if it
 * implements the matching listener: SpotMapCallback for location, MapEventListener for route pins,
 * CourseMapCallback for overlays and PhotoVisibilityListener for the photo toggle. When no
 * fragment is found or it lacks the interface, the event is silently dropped.
 */
package com.sysazo.local.alkoo.simple.ui.map.activity;

import android.support.v4.app.Fragment;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.ui.map.listener.CourseMapCallback;
import com.sysazo.local.alkoo.simple.ui.map.listener.MapEventListener;
import com.sysazo.local.alkoo.simple.ui.map.listener.PhotoVisibilityListener;
import com.sysazo.local.alkoo.simple.ui.map.listener.SpotMapCallback;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;

import app.map.nav.MapOverlayType;
import app.mapcontrol.PinTag;

public class MapFragmentDispatcher {

    /**
     * The owning activity; its fragment manager and getContentViewId decide where each lookup
     * happens.
     */
    private BaseMapActivity activity;

    public MapFragmentDispatcher(BaseMapActivity activity) {
        this.activity = activity;
    }


    /**
     * Notify the active content fragment the changed location.
     *
     * @param location a new changed location.
     */
    public void updateLocation(NTGeoLocation location) {
        // A null result fails the instanceof test, so an empty container is harmless.
        Fragment fragment = FragmentUtils.findFragment(activity.getSupportFragmentManager(), activity.getContentViewId());
        if (fragment instanceof SpotMapCallback) ((SpotMapCallback) fragment).onLocationChanged(location);
    }

    /**
     * Notify the active content fragment the removed route information on map.
     */
    public void clearRoute() {
        // Same lookup as updateLocation; the fragment receives onLocationCleared with no argument.
        Fragment fragment = FragmentUtils.findFragment(activity.getSupportFragmentManager(), activity.getContentViewId());
        if (fragment instanceof SpotMapCallback) ((SpotMapCallback) fragment).onLocationCleared();
    }

    /**
     * Route pins reach only MapEventListener fragments; the tag goes to onRouteAdded.
     */
    public void forwardRouteData(PinTag pinTag) {
        Fragment fragment = FragmentUtils.findFragment(activity.getSupportFragmentManager(), activity.getContentViewId());
        if (fragment instanceof MapEventListener){
            ((MapEventListener) fragment).onRouteAdded(pinTag);
        }
    }

    public void forwardRouteUpdate(PinTag pinTag) {
        Fragment fragment = FragmentUtils.findFragment(activity.getSupportFragmentManager(), activity.getContentViewId());
        if (fragment instanceof MapEventListener) ((MapEventListener) fragment).onRouteRemoved(pinTag);
    }

    /**
     *  Notify the active content fragment to cancel the overlay.
     */
    public void cancelOverlay() {
        Fragment fragment = FragmentUtils.findFragment(activity.getSupportFragmentManager(), activity.getContentViewId());
        if (fragment instanceof CourseMapCallback) ((CourseMapCallback) fragment).clearSpots();
    }

    /**
     * Overlay add, remove and update each go through CourseMapCallback, so a fragment must
     * implement that interface to see any of them.
     */
    public void forwardOverlayData(MapOverlayType overlayType) {
        Fragment fragment = FragmentUtils.findFragment(activity.getSupportFragmentManager(), activity.getContentViewId());
        if (fragment instanceof CourseMapCallback) ((CourseMapCallback) fragment).onSpotAdded(overlayType);
    }

    public void forwardOverlayRemove(MapOverlayType overlayType) {
        Fragment fragment = FragmentUtils.findFragment(activity.getSupportFragmentManager(), activity.getContentViewId());
        if (fragment instanceof CourseMapCallback) ((CourseMapCallback) fragment).onSpotRemoved(overlayType);
    }

    /**
     * Notify the active content fragment of the updated overlay.
     * @param overlayType the updated overlay.
     */
    public void forwardOverlayUpdate(MapOverlayType overlayType) {
        Fragment fragment = FragmentUtils.findFragment(activity.getSupportFragmentManager(), activity.getContentViewId());
        if (fragment instanceof CourseMapCallback) ((CourseMapCallback) fragment).onSpotChanged(overlayType);
    }

    /**
     * Shows or hides the overlay in a PhotoVisibilityListener fragment.
     */
    public void setOverlayVisible(boolean visible) {
        Fragment fragment = FragmentUtils.findFragment(activity.getSupportFragmentManager(), activity.getContentViewId());
        // The visible flag is passed through unchanged to onPhotoToggleChanged.
        if (fragment instanceof PhotoVisibilityListener) ((PhotoVisibilityListener) fragment).onPhotoToggleChanged(visible);
    }
}
