/*
 * Creates the walkable-range circle overlay, multiplying the given radius by 1000 before it
 * reaches the overlay; for example, 1.5 becomes a radius of 1500.
 */
package app.maprange;

import android.content.Context;

import app.maprange.walk.WalkRangeOverlay;

import com.sysazo.components.common.location.NTGeoLocation;

public class RangeOverlayFactory {

    public static WalkRangeOverlay create(Context context, NTGeoLocation geoLocation, float validWalkRangeRadius, boolean hasEdge) {
        return new WalkRangeOverlay(context, geoLocation, validWalkRangeRadius * 1000, hasEdge);
    }

}
