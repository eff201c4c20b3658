/*
 * Gives overlays read access to floor height, scale, location, position and readiness through an
 * optional location source, with each accessor falling back to a default while no source is
 * attached. Visibility is a separate flag read through isVisible.
 */
package app.map.overlay2;

import android.graphics.PointF;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;

public abstract class LocatedOverlay {
    private boolean visible;

    private LocationSource source;

    protected final float getFloorHeight(NTFloorData fromFloor) {
        // With no source, floor height and scale read 0, location and position read null, and
        // isReady reads false, so callers must handle these defaults.
        return source == null ? 0 : source.getFloorHeight(fromFloor);
    }

    protected final float getScale() {
        return source == null ? 0 : source.getScale();
    }

    protected final NTGeoLocation getLocation() {
        return source == null ? null : source.getLocation();
    }

    protected final PointF getPosition() {
        return source == null ? null : source.getPosition();
    }

    protected final boolean isReady() {
        return source == null ? false : source.isReady();
    }

    public final boolean isVisible() {
        return visible;
    }

    interface LocationSource {
        float getFloorHeight(NTFloorData fromFloor);

        float getScale();

        NTGeoLocation getLocation();

        PointF getPosition();

        boolean isReady();
    }
}
