/*
 * A map layer that holds overlay labels and draws them each frame in a 2D projection. Labels pass
 * through a cull: zoom range, a valid coordinate, a widened draw area, and floor. The survivors
 * are sorted into z-order and drawn with alpha blending. The survivors are kept in visibleItems,
 * which touch handling walks from the last drawn label to the first. Removed labels are queued and
 * only disposed in drawContents, the one place a GL context is available.
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTFloorData;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.microedition.khronos.opengles.GL11;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import app.map.host.RenderListener;
import map.layer.BaseLayer;
import indoor.geometry.Vec2;
import map.state.TouchEvent;
import map.regulation.RoadRegulation;

public class OverlayLayer extends BaseLayer {

    private static final NTFloorData DEFAULT_FLOOR = new NTFloorData();

    /**
     * Sorts by ascending rotation, then puts current-floor labels after other-floor ones, then by
     * ascending y. Later labels draw on top. For example, two same-floor labels with equal
     * rotation and y values of 100 and 200 sort as 100 first, so the lower one is drawn over the
     * higher.
     */
    private Comparator<MapLabel> zOrderComparator = new Comparator<MapLabel>() {
        @Override
        public int compare(MapLabel a, MapLabel b) {
            if (a.getRotation() > b.getRotation()) {
                return 1;
            }
            if (a.getRotation() < b.getRotation()) {
                return -1;
            }
            // Reads the floorData field, which drawItems refreshes before it sorts.
            if (a.isOnSameFloor(floorData) && b.isOnSameFloor(floorData) == false) {
                return 1;
            }
            if (a.isOnSameFloor(floorData) == false && b.isOnSameFloor(floorData)) {
                return -1;
            }
            float ay = a.getPoint().y;
            float by = b.getPoint().y;
            if (ay > by) {
                return 1;
            }
            if (ay == by) {
                return 0;
            }
            return -1;
        }
    };

    /**
     * items holds every added label. pendingRemoval holds removed labels until the next draw
     * disposes their GL resources. visibleItems holds the labels drawn in the last frame.
     */
    private List<MapLabel> items, pendingRemoval;
    private List<MapLabel> visibleItems;
    private NTFloorData floorData;

    public OverlayLayer(Context context, MapRenderData renderData, RenderListener renderListener) {
        super(renderData);

        renderData.getProjector();

        floorData = DEFAULT_FLOOR;
        // Each change goes through a synchronized layer method. drawContents holds the same lock
        // while it iterates.
        items = Collections.synchronizedList(new LinkedList<MapLabel>());
        pendingRemoval = Collections.synchronizedList(new LinkedList<MapLabel>());
        visibleItems = new LinkedList<>();
    }

    private void drawItems(GL11 gl, MapRenderData renderData) {
        GLMapCamera camera = renderData.getCamera();
        float zoomlevel = camera.getTileZoomLevel();
        floorData = renderData.getFloorData();
        // A null floor falls back to DEFAULT_FLOOR, so isOnSameFloor and the comparator never see
        // null.
        if (floorData == null) {
            floorData = DEFAULT_FLOOR;
        }
        visibleItems.clear();

        Vec2 screenPoint = new Vec2();
        // The draw area widened by 5% (2.5% on each side), so labels at the screen edge are kept.
        RectF bounds = new RectF(camera.getDrawArea());
        // For example, a 1000x600 area grows by 25 px left and right and by 15 px top and bottom.
        bounds.inset(-bounds.width() * 0.025f, -bounds.height() * 0.025f);

        for (MapLabel item : items) {
            if (item.isInRange(zoomlevel) == false) {
                continue;
            }
            int lat = item.getLatMillSec();
            int lon = item.getLonMillSec();
            // Integer.MIN_VALUE in either coordinate marks a label without a location.
            if (lat == Integer.MIN_VALUE || lon == Integer.MIN_VALUE) {
                continue;
            }
            camera.worldToClient(lat, lon, screenPoint);
            if (bounds.contains(screenPoint.x, screenPoint.y) == false) {
                continue;
            }
            // labels on another floor are skipped only while invisible
            if (item.isOnSameFloor(floorData) == false) {
                if (item.getStatus() == RoadRegulation.Visibility.INVISIBLE) {
                    continue;
                }
            }
            item.setPaintPoint(screenPoint);
            visibleItems.add(item);
        }

        try {
            // Collections.sort throws IllegalArgumentException when it detects inconsistent
            // comparisons.
            Collections.sort(visibleItems, zOrderComparator);
        } catch (IllegalArgumentException e) {
            // a failed sort keeps the current order
        }

        // Labels use non-premultiplied blending. Afterwards the layer switches to GL_ONE,
        // GL_ONE_MINUS_SRC_ALPHA.
        gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        for (MapLabel item : visibleItems) {
            item.drawOnScreen(gl, renderData);
        }

        gl.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);

    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData renderData) {
        GLMapCamera camera = renderData.getCamera();

        // Disposal is deferred to this point because removeItem has no GL context.
        for (MapLabel item : pendingRemoval) {
            item.disposeIcon(gl);
        }
        pendingRemoval.clear();

        if (items.size() == 0) {
            // With no items, clearing visibleItems means touches hit nothing. The projection
            // switch is skipped entirely.
            visibleItems.clear();
            return;
        }

        // Labels draw in screen space, and the perspective projection is restored afterwards for
        // the rest of the frame.
        camera.setProjectionOrtho2D();

        drawItems(gl, renderData);

        camera.setProjectionPerspective();
    }

    @Override
    protected synchronized boolean handleTouchEvent(TouchEvent e) {
        // topmost (last drawn) labels get the touch first
        ListIterator<MapLabel> iterator = visibleItems.listIterator(visibleItems.size());
        // Only labels drawn in the last frame can be hit. The first hit ends the search, and an
        // empty list returns false.
        while (iterator.hasPrevious()) {
            MapLabel label = iterator.previous();
            if (label.hitTest(e)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void onUnload() {
        // Labels are reset, but both lists keep their entries.
        for (MapLabel item : items) {
            item.reset();
        }
        for (MapLabel item : pendingRemoval) {
            item.reset();
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void releaseGl(GL11 gl) {
    }

    public synchronized void addItem(MapLabel item) {
        // Any later status change on the label, such as SpotLabel.setTextureId, requests a redraw.
        item.setStatusListener(new MapLabel.StatusListener() {
            @Override
            public void onChangeStatus() {
                requestRedraw();
            }
        });
        // Adding the same label twice puts it in the list twice.
        items.add(item);
        super.requestRedraw();
    }

    public synchronized void removeItem(MapLabel item) {
        // A label that is not in the list is ignored. A label present twice loses only one entry.
        if (!items.remove(item)) {
            return;
        }
        pendingRemoval.add(item);
        requestRedraw();
    }

}
