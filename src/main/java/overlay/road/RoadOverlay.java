/*
 * Draws roads through a native renderer built from the given mesh loader. The layer starts hidden
 * via setVisible2(false) and draws nothing until setPalette supplies a palette, which each frame
 * passes to the renderer along with the camera. onUnload clears the renderer's painter and
 * onDestroy destroys it.
 */
package overlay.road;

import map.layer.BaseLayer;

import app.map.host.MapRenderData;
import app.map.host.RenderListener;

import map.state.TouchEvent;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.gl.road.NTNvRoadRenderer;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;

import javax.microedition.khronos.opengles.GL11;

public class RoadOverlay extends BaseLayer {

    private final NTNvRoadRenderer renderer;
    private INTNvPalette palette;

    public RoadOverlay(RenderListener listener, INTNvMeshLoader loader, MapRenderData data) {
        super(data);
        this.renderer = new NTNvRoadRenderer(loader);
        super.setVisible2(false);
    }

    @Override
    public void releaseGl(GL11 gl) {
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent event) {
        return false;
    }

    @Override
    protected void drawContents(GL11 gl, MapRenderData data) {
        // A null palette, including before the first setPalette call, skips the frame.
        if (palette == null) return;
        renderer.draw(gl, data.getCamera(), palette);
    }

    public void setPalette(INTNvPalette palette) {
        this.palette = palette;
    }

    @Override
    public void onUnload() {
        renderer.clearPainter();
    }

    @Override
    public void onDestroy() {
        renderer.destroy();
    }

}
