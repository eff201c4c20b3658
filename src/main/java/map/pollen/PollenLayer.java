/*
 * Map layer that hands pollen drawing to a native renderer sized by the screen density; the mesh
 * loader and the 2D or 3D mode are set from outside. Drawing, cache clearing, the mode switch and
 * destroy are synchronized on the layer, so none of them can overlap.
 */
package map.pollen;

import android.content.Context;

import app.map.host.MapRenderData;
import map.layer.BaseLayer;
import map.state.TouchEvent;

import com.sysazo.components.map3.render.ndk.gl.pollen.NTNvPollenRenderer;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import javax.microedition.khronos.opengles.GL11;

public class PollenLayer extends BaseLayer {

    private final NTNvPollenRenderer pollenRenderer;

    public PollenLayer(Context context, MapRenderData renderData) {
        super(renderData);
        pollenRenderer = new NTNvPollenRenderer();
        pollenRenderer.setDensity(context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData externalData) {
        // A true result from the renderer leads to a redraw request, so drawing repeats for as
        // long as it keeps returning true.
        if (pollenRenderer.draw(gl, externalData.getCamera())) {
            requestRedraw();
        }
    }

    /**
     * Synchronized so the cache is never cleared in the middle of a draw.
     */
    public synchronized void clearCache() {
        pollenRenderer.clearDataCache();
    }

    public void setMeshLoader(NTNvHeapMeshLoader meshLoader) {
        pollenRenderer.setMeshLoader(meshLoader);
    }

    public synchronized void setThreeDimensional(boolean threeDimension) {
        pollenRenderer.switch3D(threeDimension);
    }

    @Override
    public void onUnload() {
        // no op
    }

    @Override
    public void releaseGl(GL11 gl) {

    }

    @Override
    protected boolean handleTouchEvent(TouchEvent e) {
        return false;
    }

    @Override
    public synchronized void onDestroy() {
        pollenRenderer.destroy();
    }

}
