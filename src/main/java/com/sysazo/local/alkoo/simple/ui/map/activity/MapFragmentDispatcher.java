package com.sysazo.local.alkoo.simple.ui.map.activity;

import android.support.v4.app.Fragment;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.ui.map.listener.CourseMapCallback;
import com.sysazo.local.alkoo.simple.ui.map.listener.MapEventListener;
import com.sysazo.local.alkoo.simple.ui.mapbase.callback.OverlayVisibilityCallback;
import com.sysazo.local.alkoo.simple.ui.map.listener.SpotMapCallback;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;

import app.map.nav.MapOverlayType;
import app.mapcontrol.PinTag;

/**
 * Forwards map events to whatever fragment is in the content container. Each call is dropped
 * silently when that fragment lacks the matching callback interface or no fragment is shown.
 */
public class MapFragmentDispatcher {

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
        Fragment fragment = FragmentUtils.findFragment(activity.getSupportFragmentManager(), activity.getContentViewId());
        if (fragment instanceof SpotMapCallback) ((SpotMapCallback) fragment).onLocationChanged(location);
    }

    /**
     * Notify the active content fragment the removed route information on map.
     */
    public void clearRoute() {
        Fragment fragment = FragmentUtils.findFragment(activity.getSupportFragmentManager(), activity.getContentViewId());
        if (fragment instanceof SpotMapCallback) ((SpotMapCallback) fragment).onRouteCleared();
    }

    /**
     * Delivers a route pin to a MapEventListener fragment.
     */
    public void forwardRouteData(PinTag pinTag) {
        Fragment fragment = FragmentUtils.findFragment(activity.getSupportFragmentManager(), activity.getContentViewId());
        if (fragment instanceof MapEventListener){
            ((MapEventListener) fragment).onRouteDataReceived(pinTag);
        }
    }

    /**
     * Delivers route changes to a MapEventListener fragment.
     */
    public void forwardRouteUpdate(PinTag pinTag) {
        Fragment fragment = FragmentUtils.findFragment(activity.getSupportFragmentManager(), activity.getContentViewId());
        if (fragment instanceof MapEventListener) ((MapEventListener) fragment).onRouteUpdated(pinTag);
    }

    /**
     *  Notify the active content fragment to cancel the overlay.
     */
    public void cancelOverlay() {
        Fragment fragment = FragmentUtils.findFragment(activity.getSupportFragmentManager(), activity.getContentViewId());
        if (fragment instanceof CourseMapCallback) ((CourseMapCallback) fragment).onOverlayCanceled();
    }

    /**
     * Hands a new overlay to a CourseMapCallback fragment.
     */
    public void forwardOverlayData(MapOverlayType overlayType) {
        Fragment fragment = FragmentUtils.findFragment(activity.getSupportFragmentManager(), activity.getContentViewId());
        if (fragment instanceof CourseMapCallback) ((CourseMapCallback) fragment).onOverlayReceived(overlayType);
    }

    /**
     * Asks a CourseMapCallback fragment to remove the overlay.
     */
    public void forwardOverlayRemove(MapOverlayType overlayType) {
        Fragment fragment = FragmentUtils.findFragment(activity.getSupportFragmentManager(), activity.getContentViewId());
        if (fragment instanceof CourseMapCallback) ((CourseMapCallback) fragment).onOverlayRemoved(overlayType);
    }

    /**
     * Notify the active content fragment of the updated overlay.
     * @param overlayType the updated overlay.
     */
    public void forwardOverlayUpdate(MapOverlayType overlayType) {
        Fragment fragment = FragmentUtils.findFragment(activity.getSupportFragmentManager(), activity.getContentViewId());
        if (fragment instanceof CourseMapCallback) ((CourseMapCallback) fragment).onOverlayUpdated(overlayType);
    }

    /**
     * Shows or hides the overlay in an OverlayVisibilityCallback fragment.
     */
    public void setOverlayVisible(boolean visible) {
        Fragment fragment = FragmentUtils.findFragment(activity.getSupportFragmentManager(), activity.getContentViewId());
        if (fragment instanceof OverlayVisibilityCallback) ((OverlayVisibilityCallback) fragment).onOverlayVisibilityChanged(visible);
    }
}
