/*
 * Holds the GL parts of one route guide arrow: render draws the arrow only while visible and under
 * the instance lock, and unload releases both stroke painters.
 */
package map.render.route;

import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLRouteGuideArrow;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeSolidPainter;

import javax.microedition.khronos.opengles.GL11;

public class RouteArrowGroup {

    private NTNvGLStrokeSolidPainter outerPainter;
    private NTNvGLStrokeSolidPainter innerPainter;
    private NTNvGLRouteGuideArrow arrow;
    private boolean visible;

    public void unload() {
        outerPainter.onUnload();
        innerPainter.onUnload();
    }

    synchronized void render(GL11 gl, NTNvCamera camera) {
        if (!visible) {
            return;
        }
        arrow.render(gl, camera);
    }
}
