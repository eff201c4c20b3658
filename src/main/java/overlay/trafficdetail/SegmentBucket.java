/*
 * Holds the segments of one road class in a multi-segment used for drawing, plus a list of the
 * same segments so each can be destroyed on clear. All methods are synchronized on the bucket, so
 * adding, clearing and rendering never interleave.
 */
package overlay.trafficdetail;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

import java.util.LinkedList;
import java.util.List;

public class SegmentBucket {
    private NTNvMultiSegment segments = new NTNvMultiSegment();
    private final List<DetailSegment> segmentList = new LinkedList<>();

    public synchronized void add(DetailSegment segment) {
        segments.addSegment(segment);
        segmentList.add(segment);
    }

    public synchronized void clear() {
        // Each segment is destroyed before the multi-segment that holds them.
        for(DetailSegment contours : segmentList) {
            contours.destroy();
        }
        segmentList.clear();
        segments.destroy();
    }

    public synchronized void render(NTNvGLCamera camera, INTNvGLStrokePainter strokePainter, float lineWidth) {
        if (strokePainter == null) {
            return;
        }

        segments.render(camera, strokePainter, lineWidth);
    }
}
