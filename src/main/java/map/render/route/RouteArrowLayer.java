/*
 * Layer that draws every route arrow group it holds under one perspective projection and unloads
 * them together. It handles no touch events and frees nothing in onDestroy or releaseGl.
 */
package map.render.route;

import app.map.host.MapRenderData;
import app.map.host.RenderListener;
import map.layer.BaseLayer;
import map.state.TouchEvent;

import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class RouteArrowLayer extends BaseLayer {

    /**
     * drawContents and onUnload both iterate this list while holding the layer's lock.
     */
    private final List<RouteArrowGroup> arrows = new LinkedList<>();

    public RouteArrowLayer(RenderListener listener, MapRenderData renderData) {
        super(renderData);
    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData renderData) {
        final NTNvGLCamera camera = renderData.getCamera();
        // The projection is switched before any group renders, so every arrow is drawn with the
        // same camera setup.
        camera.setProjectionPerspective();
        for (RouteArrowGroup arrow : arrows) {
            arrow.render(gl, camera);
        }
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent event) {
        return false;
    }

    @Override
    public synchronized void onDestroy() {

    }

    @Override
    public synchronized void onUnload() {
        for (RouteArrowGroup arrow : arrows) {
            arrow.unload();
        }
    }

    @Override
    public void releaseGl(GL11 gl) {

    }
}
