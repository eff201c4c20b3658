/*
 * Holds a copy of a trail location together with its NTLocationUtil.getDistance distance to the
 * previously kept point, which is 0 for the first point.
 */
package map.overlay.trail;

import com.sysazo.components.common.location.NTGeoLocation;

public class TrailPoint {
    private int distance;
    private NTGeoLocation location;

    public TrailPoint(NTGeoLocation loc, int distance) {
        location = new NTGeoLocation(loc);
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }

    public NTGeoLocation getLocation() {
        return location;
    }
}
