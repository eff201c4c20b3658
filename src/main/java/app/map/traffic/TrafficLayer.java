/*
 * Draws traffic through a native renderer whose mesh loader comes from the icon layer for the
 * given source. Drawing waits until a palette is set and the icon layer reports the source
 * loadable for the current render data. Clearing, destruction and unloading are delegated to the
 * renderer.
 */
package app.map.traffic;

import map.regulation.RoadRegulation;
import app.map.host.MapRenderData;
import map.state.TouchEvent;
import map.layer.BaseLayer;

import com.sysazo.components.map3.render.mapIcon.TrafficIconLayer;
import com.sysazo.components.map3.render.ndk.gl.traffic.NTNvTrafficRenderer;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;

import javax.microedition.khronos.opengles.GL11;

public class TrafficLayer extends BaseLayer
{
    private final NTNvTrafficRenderer trafficRenderer;

    private final RoadRegulation.LegacyInfoSource source;

    private final TrafficIconLayer iconManager;

    private INTNvPalette palette;

    public TrafficLayer(RoadRegulation.LegacyInfoSource source, TrafficIconLayer iconManager, MapRenderData data)
    {
        super(data);
        this.source = source;
        this.iconManager = iconManager;
        // The mesh loader is fixed at construction; the renderer is final and is never replaced.
        this.trafficRenderer = new NTNvTrafficRenderer(iconManager.getMeshLoader(source));
    }

    @Override
    protected void drawContents(GL11 gl, MapRenderData data)
    {
        // Draws nothing until setPalette has supplied a palette, and draws again once one is set.
        if (palette == null)
            return;
        // Skips the frame when the icon layer reports the source not loadable for the current
        // render data.
        if (!iconManager.isLoadable(source, data))
            return;
        trafficRenderer.draw(gl, data.getCamera(), palette);
    }

    public void clear()
    {
        trafficRenderer.clear();
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent event)
    {
        return false;
    }

    public void setPalette(INTNvPalette palette)
    {
        this.palette = palette;
    }

    @Override
    public void onDestroy()
    {
        trafficRenderer.destroy();
    }

    @Override
    public void releaseGl(GL11 gl)
    {
        // NOP
    }

    @Override
    public void onUnload()
    {
        // Unloading clears only the stroke painter; the renderer itself lasts until onDestroy.
        trafficRenderer.clearStrokePainter();
    }
}
