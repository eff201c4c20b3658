/*
 * Draws snow cover markers as screen-space icons, with one texture per depth class. setSnowCover
 * and setIcons store data under the lock and request a redraw. drawContents then builds textures
 * from pending icon ids, lays out each depth's markers into markersByType and draws them with
 * alpha blending. Layout drops markers that are off screen or that would overlap one already
 * placed in the frame, and a dropped marker's fade-in starts over. Nothing is drawn until both a
 * SnowCoverMap and at least one texture exist.
 */
package map.overlay.snowcover;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import app.map.pool.TextureCache;
import app.map.pool.TextureHandler;
import app.util.RectList;
import map.layer.BaseLayer;
import map.regulation.RoadRegulation;
import map.state.TouchEvent;

import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class SnowCoverOverlay extends BaseLayer {
    private final Context context;
    private final Map<RoadRegulation.SnowCoverDepth, TextureHandler> textures = new EnumMap<>(RoadRegulation.SnowCoverDepth.class);
    private Map<RoadRegulation.SnowCoverDepth, Integer> pendingIconIds;
    private Map<RoadRegulation.SnowCoverDepth, Integer> loadedIconIds;
    private SnowCoverMap snowCover;
    /**
     * Collects the screen rectangles placed in the current frame; it is cleared at the start of
     * each draw.
     */
    private RectList filter = new RectList(360);
    private final Map<RoadRegulation.SnowCoverDepth, List<SnowCoverMap.SnowCoverMarker>> markersByType = new EnumMap<>(RoadRegulation.SnowCoverDepth.class);

    public SnowCoverOverlay(Context context, MapRenderData renderData) {
        super(renderData);
        super.setVisible2(false);
        this.context = context;
    }

    private void drawMarkers(GL11 gl, GLMapCamera camera, RoadRegulation.SnowCoverDepth depth) {
        TextureHandler texture = textures.get(depth);
        List<SnowCoverMap.SnowCoverMarker> markerList = markersByType.get(depth);
        for (SnowCoverMap.SnowCoverMarker m : markerList) {
            // A marker still fading in asks for another frame, so redraws continue until every
            // drawn marker is fully opaque.
            if (m.drawFadeIn(gl, camera, texture)) {
                super.requestRedraw();
            }
        }
    }

    /**
     * Rectangles are offered to filter in SnowCoverDepth.values() order and then list order, so
     * earlier depths and earlier markers win the space when icons would overlap. Example: a
     * texture 64 pixels wide gives w = 32 and a box 32 pixels wide centred on the marker.
     */
    private List<SnowCoverMap.SnowCoverMarker> layoutMarkers(GLMapCamera camera, RoadRegulation.SnowCoverDepth depth) {
        List<SnowCoverMap.SnowCoverMarker> markers = new LinkedList<>();
        TextureHandler texture = textures.get(depth);
        if (texture == null) {
            return markers;
        }
        List<SnowCoverMap.SnowCoverMarker> sourceMarkers = snowCover.get(depth);
        for (SnowCoverMap.SnowCoverMarker m : sourceMarkers) {
            PointF client = camera.worldToClient(m);
            float w = texture.getWidth() / 2;
            float h = texture.getHeight() / 2;
            RectF rect = new RectF(client.x - w / 2f, client.y - h / 2f,
                    client.x + w / 2f, client.y + h / 2f);
            boolean inView = camera.isRectInView(rect);
            if (!inView) {
                // Resetting appearTime makes the marker fade in again when it next becomes
                // visible.
                m.appearTime = 0;
                continue;
            }

            boolean isFree = filter.addRectF(rect);
            if (!isFree) {
                m.appearTime = 0;
                continue;
            }
            // Only a marker without a start time gets one, so a marker kept across frames
            // continues its fade instead of restarting it.
            if (0L == m.appearTime) {
                m.appearTime = System.currentTimeMillis();
            }
            markers.add(m);
        }
        return markers;
    }

    /**
     * Does nothing unless setIcons or onUnload has stored pending ids. Old textures are released
     * first, and the ids move to loadedIconIds so onUnload can queue them again.
     */
    private void loadTextures(GL11 gl, TextureCache cache) {
        if (pendingIconIds == null) {
            return;
        }
        for (TextureHandler texture : textures.values()) {
            texture.release(gl);
        }
        textures.clear();
        for (Map.Entry<RoadRegulation.SnowCoverDepth, Integer> entry : pendingIconIds.entrySet()) {
            TextureHandler th = new TextureHandler(context, gl, entry.getValue(), cache, GL10.GL_NEAREST, GL10.GL_NEAREST);
            textures.put(entry.getKey(), th);
        }
        loadedIconIds = pendingIconIds;
        pendingIconIds = null;
    }

    public synchronized boolean isReady() {
        return snowCover != null;
    }

    public synchronized void setIcons(Map<RoadRegulation.SnowCoverDepth, Integer> icons) {
        pendingIconIds = icons;
        requestRedraw();
    }

    public synchronized void setSnowCover(SnowCoverMap cover) {
        snowCover = cover;
        requestRedraw();
    }

    @Override
    synchronized public void onUnload() {
        // Drops the texture objects without calling release on them.
        textures.clear();
        if (loadedIconIds != null) {  // reload the icons on the next draw
            pendingIconIds = loadedIconIds;
        }
    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData renderData) {
        if (snowCover == null) {
            return;
        }
        loadTextures(gl, renderData.getTextureCache());
        if (textures.isEmpty()) {
            return;
        }

        filter.clear();
        GLMapCamera camera = renderData.getCamera();
        // Markers are laid out and drawn in 2D screen coordinates.
        camera.setProjectionOrtho2D();
        for (RoadRegulation.SnowCoverDepth depth : RoadRegulation.SnowCoverDepth.values()) {
            markersByType.put(depth, layoutMarkers(camera, depth));
        }

        // Straight alpha blending is used for the icons, and after drawing the blend function is
        // set to GL_ONE, GL_ONE_MINUS_SRC_ALPHA.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        for (RoadRegulation.SnowCoverDepth depth : RoadRegulation.SnowCoverDepth.ALL_DEPTHS) {
            drawMarkers(gl, camera, depth);
        }
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void releaseGl(GL11 gl) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent event) {
        return false;
    }
}
