/*
 * A map layer that hands drawing, cache clearing, colors, grid-level lookup and teardown to one
 * NTNvBrasaTecRenderer, which is given the display density when it is created. Drawing, cache
 * clearing and color changes are synchronized on the layer, so none of them overlaps another.
 * handleTouchEvent always returns false.
 */
package app.brasatec;

import android.content.Context;

import app.map.host.MapRenderData;
import map.layer.BaseLayer;
import map.state.TouchEvent;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.gl.brasatec.NTNvBrasaTecRenderer;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import javax.microedition.khronos.opengles.GL11;

public class BrasaTecLayer extends BaseLayer {

    private NTNvBrasaTecRenderer renderer;

    public BrasaTecLayer(Context context, MapRenderData mapRenderData) {
        super(mapRenderData);
        renderer = new NTNvBrasaTecRenderer();
        renderer.setDensity(context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData renderData) {
        // When draw returns true, the layer requests another frame, so redrawing repeats for as
        // long as the renderer keeps returning true.
        if (renderer.draw(gl, renderData.getCamera())) {
            requestRedraw();
        }
    }

    public synchronized void clearCache() {
        renderer.clearDataCache();
    }

    @Override
    public void releaseGl(GL11 gl) {

    }

    public int getGridLevel(NTGeoLocation location, int zoomLevel) {
        return renderer.getGridLevel(location, zoomLevel);
    }

    public synchronized void setColors(int color1, int color2, int color3, int color4, int color5) {
        renderer.setColor(color1, color2, color3, color4, color5);
    }

    @Override
    public void onDestroy() {
        renderer.destroy();
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent touchEvent) {
        return false;
    }

    @Override
    public void onUnload() {

    }

    public void setMeshLoader(NTNvHeapMeshLoader meshLoader) {
        renderer.setMeshLoader(meshLoader);
    }

}
