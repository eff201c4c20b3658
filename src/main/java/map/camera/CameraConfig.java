/*
 * Holds camera animation settings (two optional animators, a duration that starts at 600 and a
 * follow mode that starts at NONE) plus a stored LocationRequest2 that acts as a partial default
 * state. applyState merges only the fields a request has set into that stored state. getState
 * builds a fresh request from it and fills unset fields with zero values. EMPTY_LOCATION and
 * Float.MIN_VALUE mark a field as unset in both directions.
 */
package map.camera;

import android.content.Context;

import app.animation.Animation2;

import map.layer2.LocationRequest2;
import map.regulation.RoadRegulation;

import com.sysazo.components.common.location.NTGeoLocation;

public class CameraConfig {

    private Animation2 primaryAnimator;
    private Animation2 secondaryAnimator;
    private int animationDuration = 600;
    private RoadRegulation.FollowMode scrollMode = RoadRegulation.FollowMode.NONE;
    /**
     * applyState changes this object in place; it is never replaced.
     */
    private LocationRequest2 defaultState = LocationRequest2.builder().build();

    public CameraConfig(Context context) {
    }

    public void setSecondaryAnimator(Animation2 secondaryAnimator) {
        this.secondaryAnimator = secondaryAnimator;
    }

    /**
     * Finishes whichever animators are set. The references are kept, so a later call finishes the
     * same objects again.
     */
    public void cancelAnimators() {
        if (primaryAnimator != null) {
            primaryAnimator.finish();
        }
        if (secondaryAnimator != null) {
            secondaryAnimator.finish();
        }
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public RoadRegulation.FollowMode getScrollMode() {
        return scrollMode;
    }

    /**
     * Returns a new request rather than defaultState itself, so callers cannot change the stored
     * state through it. An unset location becomes a new NTGeoLocation, and an unset time or
     * distance becomes 0.
     */
    public LocationRequest2 getState() {
        LocationRequest2.LocationRequestBuilder builder = LocationRequest2.builder();
        if (!defaultState.getLocation().equals(LocationRequest2.EMPTY_LOCATION)) {
            builder.setLocation(defaultState.getLocation());
        } else {
            builder.setLocation(new NTGeoLocation());
        }
        if (defaultState.getMinTime() != Float.MIN_VALUE) {
            builder.setMinTime(defaultState.getMinTime());
        } else {
            builder.setMinTime(0.0f);
        }
        if (defaultState.getMinDistance() != Float.MIN_VALUE) {
            builder.setMinDistance(defaultState.getMinDistance());
        } else {
            builder.setMinDistance(0.0f);
        }
        return builder.build();
    }

    public void setAnimationDuration(final int duration) {
        this.animationDuration = duration;
    }

    public void setPrimaryAnimator(Animation2 primaryAnimator) {
        this.primaryAnimator = primaryAnimator;
    }

    public void setScrollMode(RoadRegulation.FollowMode mode) {
        this.scrollMode = mode;
    }

    /**
     * Partial merge: a field equal to its unset marker leaves the stored value alone, so a request
     * with only minTime 5 changes only minTime. Float.MIN_VALUE is the smallest positive float, so
     * zero and negative values count as set.
     */
    public void applyState(LocationRequest2 state) {
        if (!state.getLocation().equals(LocationRequest2.EMPTY_LOCATION)) {
            defaultState.setLocation(state.getLocation());
        }
        if (state.getMinTime() != Float.MIN_VALUE) {
            defaultState.setMinTime(state.getMinTime());
        }
        if (state.getMinDistance() != Float.MIN_VALUE) {
            defaultState.setMinDistance(state.getMinDistance());
        }

    }
}
