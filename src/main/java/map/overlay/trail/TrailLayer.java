/*
 * Hosts a set of TrailRenderer objects and draws those whose zoom range includes the current zoom.
 * addTrail connects each renderer to the layer through a callback. The callback requests redraws,
 * tests locations against the area computed on the last draw and reports the projector's zoom
 * limits. Each draw first frees the textures of trails in pendingTrails. It then copies the map
 * camera into a private NTNvCamera, enlarges that copy by 10 percent to get visibleRect, and draws
 * the trails. Both lists are synchronized wrappers, and loops over them run inside explicit
 * synchronized blocks.
 */
package map.overlay.trail;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import app.map.host.RenderListener;
import map.bridge.MapProjector;
import map.layer.BaseLayer;
import map.state.TouchEvent;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.common.location.NTGeoRect;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class TrailLayer extends BaseLayer {
    private final MapProjector zoomLevels;
    private NTNvCamera camera;
    private List<TrailRenderer> pendingTrails, activeTrails;
    private NTGeoRect visibleRect;

    public TrailLayer(MapRenderData renderData, RenderListener renderListener) {
        super(renderData);
        zoomLevels = renderData.getProjector();
        camera = new NTNvCamera();
        // synchronizedList only guards single calls, so loops over these lists must hold a lock
        // themselves.
        activeTrails = Collections.synchronizedList(new LinkedList<TrailRenderer>());
        pendingTrails = Collections.synchronizedList(new LinkedList<TrailRenderer>());
    }

    private void drawTrails(GL11 gl, MapRenderData renderData) {
        float zoom = renderData.getCamera().getTileZoomLevel();
        synchronized (activeTrails) {
            for (TrailRenderer cursor : activeTrails) {
                if (!cursor.isZoomVisible(zoom)) {
                    continue;
                }
                cursor.draw(gl, renderData);
            }
        }
    }

    @Override
    public void drawContents(GL11 gl, MapRenderData renderData) {
        // This local camera is the map's GLMapCamera; this.camera is the separate NTNvCamera copy.
        GLMapCamera camera = renderData.getCamera();
        synchronized (activeTrails) {
            for (TrailRenderer cursor : pendingTrails) {
                cursor.releaseTexture(gl);
            }
            pendingTrails.clear();
        }
        if (activeTrails.size() == 0) {
            return;
        }
        camera.setProjectionPerspective();
        float width = camera.getClientWidth();
        float height = camera.getClientHeight();
        this.camera.set(camera);
        // Enlarging the view by 10 percent makes visibleRect cover a margin around the screen; a
        // 1080 by 1920 view becomes 1188 by 2112.
        this.camera.setClientSize(width * 1.1f, height * 1.1f);
        visibleRect = this.camera.getBoundingRect();
        drawTrails(gl, renderData);
        camera.setProjectionPerspective();
    }

    public void addTrail(TrailRenderer renderer) {
        renderer.setCallback(new TrailRenderer.TrailCallback() {
            @Override
            public void onChangeStatus() {
                requestRedraw();
            }

            @Override
            public boolean isInBounds(NTGeoLocation loc) {
                // Before the first draw with trails there is no rectangle, so every location
                // counts as out of bounds.
                if (visibleRect == null) {
                    return false;
                }
                return visibleRect.contains(loc);
            }

            @Override
            public float getMaxZoom() {
                return zoomLevels.getMaxZoomLevel();
            }

            @Override
            public float getMinZoom() {
                return zoomLevels.getMinZoomLevel();
            }
        });
        synchronized (activeTrails) {
            activeTrails.add(renderer);
        }
        requestRedraw();
    }

    @Override
    public void onDestroy() {
        camera.destroy();
    }

    @Override
    public void onUnload() {
        synchronized (activeTrails) {
            for (TrailRenderer trail : activeTrails) {
                // reset drops each renderer's texture reference so the texture is built again on
                // the next draw.
                trail.reset();
            }
            for (TrailRenderer trail : pendingTrails) {
                trail.reset();
            }
        }
    }

    @Override
    public void releaseGl(GL11 gl) {
    }

    @Override
    public boolean handleTouchEvent(TouchEvent event) {
        return false;
    }

}
