/*
 * Wraps a native elevation renderer as a map layer. The renderer exists only after createRenderer
 * has run, and until then drawing, clearing, mesh-loader and 3D calls do nothing. Drawing and
 * clearing are synchronized on the layer, and a frame whose draw reports true asks for another
 * redraw.
 */
package app.map.elevation;

import android.content.Context;

import app.map.host.MapRenderData;
import map.state.TouchEvent;
import map.layer.BaseLayer;

import com.sysazo.components.map3.render.ndk.gl.elevation.NTNvElevationRenderer;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import javax.microedition.khronos.opengles.GL11;

public class ElevationLayer extends BaseLayer
{
    private Context context;

    private NTNvElevationRenderer elevationRenderer;

    public ElevationLayer(Context context, MapRenderData renderData)
    {
        super(renderData);
        this.context = context;
    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData data)
    {
        // A null renderer draws nothing; when draw returns true, a redraw is requested so the
        // renderer gets a further frame.
        if (elevationRenderer != null)
            if (elevationRenderer.draw(gl, data.getCamera()))
                requestRedraw();
    }

    public synchronized void clear()
    {
        if (elevationRenderer != null)
            elevationRenderer.clear();
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent event)
    {
        return false;
    }

    @Override
    public void onDestroy()
    {
        if (elevationRenderer != null)
            elevationRenderer.destroy();
    }

    /**
     * Must run before setMeshLoader and setThreeDimensional, since calls made while the renderer
     * is null are dropped, not kept for later.
     */
    public void createRenderer()
    {
        elevationRenderer = new NTNvElevationRenderer();
        // The density comes from the context's display metrics and is handed to the native
        // renderer once, at creation.
        elevationRenderer.setDensity(context.getResources().getDisplayMetrics().density);
    }

    public void setMeshLoader(NTNvHeapMeshLoader meshLoader)
    {
        if (elevationRenderer != null)
            elevationRenderer.setMeshLoader(meshLoader);
    }

    public void setThreeDimensional(boolean bool)
    {
        if (elevationRenderer != null)
            elevationRenderer.switch3D(bool);
    }

    @Override
    public void onUnload()
    {
        // NOP
    }

    @Override
    public void releaseGl(GL11 gl)
    {
        // NOP
    }
}
