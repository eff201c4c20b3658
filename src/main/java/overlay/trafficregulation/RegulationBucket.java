/*
 * Collects the regulation segments of one road category into a multi-segment and renders it with a
 * given painter and width, skipping a null painter. All methods are synchronized on the bucket.
 */
package overlay.trafficregulation;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

public class RegulationBucket {
        private NTNvMultiSegment segments = new NTNvMultiSegment();

        public synchronized void add(RegulationSegment segment) {
            segments.addSegment(segment);
        }

        /**
         * Destroys only the multi-segment, because this bucket keeps no separate list of its
         * segments.
         */
        public synchronized void destroy() {
            segments.destroy();
        }

        public synchronized void render(NTNvGLCamera camera, INTNvGLStrokePainter strokePainter, float lineWidth) {
            if (strokePainter == null) {
                return;
            }

            segments.render(camera, strokePainter, lineWidth);
        }
}
