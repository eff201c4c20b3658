/*
 * Holds a geographic location returned by getLocation; the constructor's PointF argument is not
 * kept.
 */
package map.layer2;

import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;

public class LocatedPoint {
    public LocatedPoint(NTGeoLocation location, PointF point){
        this.location = location;
    }

    public NTGeoLocation getLocation() {
        return location;
    }

    private final NTGeoLocation location;
}
