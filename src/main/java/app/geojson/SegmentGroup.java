/*
 * Groups GeoJSON segments so they render and hit-test as one native multi-segment, while a
 * parallel Java list lets a native hit be mapped back to its GeoJsonSegment. Groups start
 * disabled, and the layer skips disabled ones when testing taps.
 */
package app.geojson;

import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

import java.util.ArrayList;
import java.util.List;

public class SegmentGroup {

    private final NTNvMultiSegment multiSegment = new NTNvMultiSegment();
    /**
     * Kept in step with multiSegment: addSegment appends to both.
     */
    private final List<GeoJsonSegment> segments = new ArrayList<GeoJsonSegment>();

    private boolean enabled = false;

    public void addSegment(GeoJsonSegment seg) {
        multiSegment.addSegment(seg);
        segments.add(seg);
    }

    /**
     * Each segment is destroyed and the list emptied before the multi-segment itself is destroyed.
     */
    public void destroyAll() {
        for (GeoJsonSegment segment : segments) {
            segment.destroy();
        }
        segments.clear();
        multiSegment.destroy();
    }

    /**
     * Asks the native multi-segment for an intersection with area; a zero handle means no hit.
     * Otherwise the segment owning that handle is returned, and p, passed through to the native
     * call, is what the layer reads as the hit point.
     */
    public synchronized GeoJsonSegment hitTest(NTNvCamera cam, RectF area, float f, PointF p) {
        long hitNative = multiSegment.intersectsByGround(cam, area, f, p);
        if (hitNative != 0L) {
            for (GeoJsonSegment segment : segments) {
                if (segment.matchesNative(hitNative)) {
                    return segment;
                }
            }
        }
        return null;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public void render(NTNvCamera cam, INTNvGLStrokePainter painter) {
        // A null painter draws nothing.
        if (painter == null) {
            return;
        }
        multiSegment.render(cam, painter);
    }

    public final void setEnabled(boolean value) {
        if (enabled == value)
            return;
        this.enabled = value;
    }
}
