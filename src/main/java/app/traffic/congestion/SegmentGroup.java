/*
 * Collects congestion segments into one native multi-segment, so a whole group is rendered with
 * one call per painter and hit-tested at once. The parallel Java list maps the native handle
 * returned by a hit test back to its CongestionSegment. The enabled flag starts false and is read
 * by the layer to skip groups during tap searches; rendering does not check it.
 */
package app.traffic.congestion;

import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

import java.util.LinkedList;
import java.util.List;

public class SegmentGroup {
    public SegmentGroup() {
        this.enabled = false;
    }

    public synchronized void clear() {

        for (CongestionSegment segment : segmentList) {
            segment.destroy();
        }

        segmentList.clear();
        multiSegment.destroy();
    }

    /**
     * Each segment goes into both the native batch and the list, so hitTest can map a hit back to
     * it.
     */
    public synchronized void addSegment(CongestionSegment segment) {
        multiSegment.addSegment(segment);
        segmentList.add(segment);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        } else {
            this.enabled = enabled;
        }
    }

    public synchronized CongestionSegment hitTest(final NTNvCamera camera, final RectF hitRect, final float hitLineWidth, final PointF navigateTo) {
        // A zero handle means nothing intersected. Otherwise the segment is found by linear search
        // of the list, and navigateTo is passed through for the native test to fill.
        final long native1 = multiSegment.intersectsByGround(camera, hitRect, hitLineWidth, navigateTo);
        if (native1 == 0L) {
            return null;
        }
        for (CongestionSegment segment : segmentList) {
            if (segment.matchesNative(native1)) {
                return segment;
            }
        }
        return null;
    }

    public synchronized void render(NTNvGLCamera camera, INTNvGLStrokePainter painter, float offset) {
        if (painter == null) {
            return;
        }
        multiSegment.render(camera, painter, offset);
    }

    private boolean enabled;
    private NTNvMultiSegment multiSegment = new NTNvMultiSegment();;
    private final List<CongestionSegment> segmentList = new LinkedList<CongestionSegment>();
}
