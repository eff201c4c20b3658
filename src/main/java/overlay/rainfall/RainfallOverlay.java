/*
 * Hosts a native rainfall renderer as a map layer, passing it the screen density at construction
 * and forwarding color, snow edge, 3D and cache settings. Each drawContents hands the camera to
 * the renderer. drawContents and most setters are synchronized on the overlay, so those settings
 * do not change while a frame draws; onDestroy releases the renderer.
 */
package overlay.rainfall;

import android.content.Context;

import app.map.host.MapRenderData;

import map.layer.BaseLayer;
import map.state.TouchEvent;

import com.sysazo.components.map3.render.ndk.gl.rainfall.NTNvRainfallRenderer;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import javax.microedition.khronos.opengles.GL11;

public class RainfallOverlay extends BaseLayer {

    private NTNvRainfallRenderer renderer = new NTNvRainfallRenderer();

    public RainfallOverlay(Context context, MapRenderData data) {
        super(data);
        renderer.setDensity(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void releaseGl(GL11 gl) {
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent event) {
        return false;
    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData data) {
        boolean isRedraw = renderer.draw(gl, data.getCamera());
        // A true return from draw means the renderer wants another frame, so a redraw is
        // requested.
        if (isRedraw) requestRedraw();
    }

    public synchronized void clearCache() {
        renderer.clearDataCache();
    }

    public synchronized void setColor(int r, int g, int b, int a) {
        renderer.setColor(r, g, b, a);
    }

    public void setMeshLoader(NTNvHeapMeshLoader loader) {
        renderer.setMeshLoader(loader);
    }

    public synchronized void setSnowEdge(boolean enabled) {
        renderer.setSnowEdge(enabled);
    }

    public synchronized void set3DEnabled(boolean enabled) {
        renderer.switch3D(enabled);
    }

    @Override
    public void onUnload() {
    }

    @Override
    public void onDestroy() {
        renderer.destroy();
    }
}
