/*
 * Wraps one multi-segment and runs adding, destroying and rendering under the instance lock, so
 * segments added from another thread never interleave with a render in progress.
 */
package app.render.route;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

public class RouteSegmentGroup {

    private NTNvMultiSegment segment;

    public RouteSegmentGroup() {
        this.segment = new NTNvMultiSegment();
    }

    public synchronized void addSegment(RouteSegment resourceSegment) {
        this.segment.addSegment(resourceSegment);
    }

    public synchronized void destroy() {
        this.segment.destroy();
    }

    /**
     * A null painter skips rendering entirely.
     */
    public synchronized void render(NTNvGLCamera camera, INTNvGLStrokePainter painter) {
        if (painter == null) {
            return;
        }
        this.segment.render(camera, painter);
    }
}
