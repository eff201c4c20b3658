/*
 * Wraps a native multi-segment line built from location lists and renders it with a given painter.
 * render skips indoor floors and a null painter; render and destroy are synchronized on the
 * segment, so destroy cannot run during a render of the same segment.
 */
package overlay.stroke;

import android.content.Context;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class StrokeSegment {

    private NTNvMultiSegment segment = new NTNvMultiSegment();

    public StrokeSegment(Context context) {
    }

    public void addLocations(List<NTGeoLocation> locations) {
        segment.addLocationList(locations);
    }

    public synchronized void destroy() {
        segment.destroy();
    }

    public synchronized void render(GL11 gl, NTNvCamera camera, NTFloorData floorData, INTNvGLStrokePainter painter) {
        // Indoor floor data draws nothing, as in RouteOverlay.render2.
        if (floorData.isIndoor()) {
            return;
        }

        if (painter == null) return;
        segment.render(camera, painter);
    }

}
