/*
 * Holds one bus route's drawable geometry. Each list of locations added becomes a native location
 * segment. That segment goes into a multi-segment used for rendering and hit testing, and into a
 * map back to its source list. The owning layer calls render each frame. On a tap it calls
 * intersectSegment and then notifyClick, which passes routeData to the listener. The mutating and
 * rendering methods are synchronized on the item. After destroy the map is empty, so render
 * returns without drawing.
 */
package app.busroute;

import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteData;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteLineInfo;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusRouteItem {
    private NTNvMultiSegment segments;
    private boolean visible;
    private RouteClickListener clickListener;
    /**
     * Besides keeping the source lists, the keys let intersectSegment map a native pointer from
     * hit testing back to its Java segment.
     */
    private Map<NTNvLocationSegment, List<NTGeoLocation>> segmentLocations;
    private NTBusRouteData routeData;
    private NTBusRouteLineInfo lineInfo;

    public BusRouteItem() {
        segments = new NTNvMultiSegment();
        segmentLocations = new HashMap<>();
    }

    public synchronized void destroy() {
        for (NTNvLocationSegment segment : segmentLocations.keySet()) {
            segment.destroy();
        }
        segmentLocations.clear();
        segments.destroy();
    }

    public NTBusRouteData getRouteData() {
        return routeData;
    }

    public void setRouteData(NTBusRouteData busRouteData) {
        routeData = busRouteData;
    }

    public NTBusRouteLineInfo getLineInfo() {
        return lineInfo;
    }

    public final boolean isVisible() {
        return visible;
    }

    public synchronized void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setClickListener(RouteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void notifyClick() {
        // The listener is read once into a local, so a concurrent change to clickListener between
        // the null check and the call cannot make the call hit null.
        RouteClickListener listener = clickListener;
        if (listener != null) {
            listener.onClickBusRoute(routeData);
        }
    }

    public synchronized void addSegment(List<NTGeoLocation> locations) {
        // A null list is ignored and no segment is created.
        if (locations == null) {
            return;
        }
        NTNvLocationSegment segment = new NTNvLocationSegment();
        segment.setLocationList(locations);
        segmentLocations.put(segment, locations);
        segments.addSegment(segment);
    }

    synchronized void render(NTNvGLCamera camera, INTNvGLStrokePainter painter) {
        if (segmentLocations.isEmpty()) {
            return;
        }
        segments.render(camera, painter);
    }

    public synchronized void setLineInfo(NTBusRouteLineInfo linkInfo) {
        lineInfo = linkInfo;
    }

    public synchronized NTNvLocationSegment intersectSegment(NTNvCamera camera, RectF rect, float hitSize, PointF outCrossPoint) {
        // A result of 0 means no segment was hit. The caller reads the crossing point from
        // outCrossPoint afterwards.
        final long nativePtr = segments.intersectsByGround(camera, rect, hitSize, outCrossPoint);
        if (nativePtr == 0) {
            return null;
        }
        // This is a linear search over segments by native pointer. If the pointer matches no
        // segment in the map, the method returns null.
        for (NTNvLocationSegment segment : segmentLocations.keySet()) {
            if (segment.getNative() == nativePtr) {
                return segment;
            }
        }
        return null;
    }

    public interface RouteClickListener {
        void onClickBusRoute(NTBusRouteData routeData);
    }

}
