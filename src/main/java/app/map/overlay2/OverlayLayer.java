/*
 * Holds map markers and draws them each frame. addItem wires a marker to the projector and the
 * label cache, and removeItem queues it so the next drawContents frees its GL objects. drawAll
 * filters visible markers into drawQueue and sorts them by priority to place labels without
 * overlap in a RectList. It then resorts them by screen Y to draw sprites back to front. Touch
 * handling walks the same queue in reverse, and the frame, touch, add, remove and unload paths all
 * synchronize on the layer.
 */
package app.map.overlay2;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.NTNvCamera;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import app.animation.Animation2;
import map.regulation.RoadRegulation.Visibility;
import map.regulation.RoadRegulation.RelativePosition;
import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import map.bridge.MapProjector;
import map.state.TouchEvent;
import map.layer.BaseLayer;
import indoor.geometry.Vec2;
import app.util.RectList;

/**
 * マーカーレイヤー
 */
public class OverlayLayer extends BaseLayer {

    /**
     * Shared fallback used whenever the render data reports no floor.
     */
    private static final NTFloorData defaultFloor = new NTFloorData();
    private final MapProjector projector;
    /**
     * viewCamera copies the frame camera with an enlarged client size and is used only for the
     * in-view test. tileCamera is an exact copy that screenYComparator uses to convert ground
     * points.
     */
    private NTNvCamera viewCamera;
    private NTNvCamera tileCamera;

    private NTFloorData currentFloor;
    private List<MarkerOverlay> items;
    private List<MarkerOverlay> removedItems;
    /**
     * Rebuilt each frame and kept until the next one, so touch handling tests exactly what was
     * last drawn.
     */
    private List<MarkerOverlay> drawQueue;
    /**
     * Label rectangles placed this frame, each tagged with its marker. It is cleared every frame
     * and read by isSuppressed.
     */
    private RectList cache;

    private OverlayGroup selectedGroup;


    public OverlayLayer(Context context, MapRenderData data) {
        super(data);

        this.projector = data.getProjector();
        data.getEventRelay();

        viewCamera = new NTNvCamera();
        tileCamera = new NTNvCamera();
        currentFloor = defaultFloor;
        items = Collections.synchronizedList(new LinkedList<MarkerOverlay>());
        removedItems = Collections.synchronizedList(new LinkedList<MarkerOverlay>());
        drawQueue = new LinkedList<MarkerOverlay>();
        cache = new RectList(256);
    }

    /**
     * OVERLAP markers are added as they are. A FLEXIBLE_OVERLAP marker whose first add returns
     * false tries every RelativePosition except OVER, redrawing the label to get new bounds, and a
     * true result ends the search. Other anchor types add nothing here, so isSuppressed reports
     * them as suppressed.
     */
    private void drawItem(GL11 gl, GLMapCamera camera, MarkerOverlay item) {
        RectF bounds = item.getBounds();
        switch (item.getAnchorType()) {
            case OVERLAP:
                cache.addTaggedRectF(bounds, item);
                break;
            case FLEXIBLE_OVERLAP:
                if (cache.addTaggedRectF(bounds, item))
                    break;
                for (RelativePosition rp : RelativePosition.values()) {
                    if (rp != RelativePosition.OVER) {
                        item.setEventMode(rp);
                        item.drawLabel(gl, camera, item.isMirrored());
                        bounds = item.getBounds();
                        if (cache.addTaggedRectF(bounds, item))
                            break;
                    }
                }
        }
    }

    /**
     * tileCamera and currentFloor are set before sorting because both comparators read them.
     */
    private void drawAll(GL11 gl, MapRenderData data) {
        final NTNvCamera camera = data.getCamera();

        tileCamera.set(camera);
        final float tileZoom = camera.getTileZoomLevel();
        currentFloor = data.getFloorData();
        if (currentFloor == null)
            currentFloor = defaultFloor;

        // アイテムを描画キューへ登録し、スクリーン座標を計算
        // ドラッグ中のアイテムはさらに手前に表示
        drawQueue.clear();
        final Vec2 size = new Vec2();
        for (MarkerOverlay item : items) {
            int lat = item.getLatitudeMillSec();
            int lon = item.getLongitudeMillSec();
            // Integer.MIN_VALUE in either coordinate marks a marker with no position; it is
            // skipped and cannot be touched this frame.
            if (lat == Integer.MIN_VALUE || lon == Integer.MIN_VALUE) continue;

            // ドラッグ中のアイテムはそのまま追加
            if (item.isDragging()) {
                drawQueue.add(item);
                continue;
            }

            final boolean isInCamera = viewCamera.isLocationInView(lat, lon);
            final boolean isAtRightZoomLevel = item.isWithinZoomRange(tileZoom);
            final boolean isOnFloor = item.isSameFloor(data.getFloorData());
            final boolean isFloorVisible = item.getVisibility() != Visibility.INVISIBLE;
            // Other markers are drawn only when they are inside the enlarged view, within their
            // zoom range, and either on the current floor or not INVISIBLE.
            if (isInCamera && isAtRightZoomLevel && (isOnFloor || isFloorVisible)) {
                // Mirrored markers store ground coordinates in the size field and the others store
                // screen coordinates, so screenYComparator has to reconcile the two.
                if (item.isMirrored())
                    camera.worldToGround(lat, lon, size);
                else
                    camera.worldToClient(lat, lon, size);
                item.setSize(size);
                drawQueue.add(item);
            }
        }

        // 描画キューをソート
        try {
            // Collections.sort throws IllegalArgumentException when it detects inconsistent
            // comparisons; catching it lets the frame go on drawing.
            Collections.sort(drawQueue, topDownComparator);
        } catch (IllegalArgumentException e) {
            // Throws IllegalArgumentException ignoringly
        }

        // 各アイテムを準備し、ラベルの配置を決定
        for (MarkerOverlay item : drawQueue) {
            // drawAt prepares each marker. Markers not yet loaded skip label placement but still
            // get their sprite drawn below.
            item.drawAt(gl, data);
            if (!item.isLoaded())
                continue;

            // In priority order, higher zIndex, same-floor and non-animating markers claim cache
            // space first, so they win label collisions.
            drawItem(gl, data.getCamera(), item);
        }

        // 画面のY座標順にソート
        try {
            // Ascending screen Y draws markers higher on screen first, so lower ones overlap them:
            // a marker at y 300 is drawn over one at y 100. Dragging markers sort last and end up
            // on top.
            Collections.sort(drawQueue, screenYComparator);
        } catch (IllegalArgumentException e) {
            // Throws IllegalArgumentException ignoringly
        }

        // Sprites use straight-alpha blending, and afterwards the blend is set to ONE,
        // ONE_MINUS_SRC_ALPHA for the drawing that follows.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        for (MarkerOverlay item : drawQueue) {
            item.drawSprite(gl, data);
        }
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData data) {
        final GLMapCamera camera = data.getCamera();

        // キャッシュを削除
        cache.clear();

        // GLObjectを解放
        for (MarkerOverlay item : removedItems) {
            // Removed markers are recycled here because the frame supplies the GL context needed
            // to free their objects.
            item.recycle(gl);
        }
        removedItems.clear();
        // With no markers the queue is emptied too, so touches cannot hit markers from an earlier
        // frame.
        if (items.isEmpty()) {
            drawQueue.clear();
            return;
        }

        // アイテムの描画
        camera.setProjectionOrtho2D();
        final float vw = camera.getClientWidth();
        final float vh = camera.getClientHeight();
        viewCamera.set(camera);
        // The in-view test uses a view 1.2 times the client size, so 1080x1920 becomes 1296x2304
        // and markers near the edge still count.
        viewCamera.setClientSize(vw * 1.2f, vh * 1.2f);
        drawAll(gl, data);
        camera.setProjectionPerspective();
    }

    @Override
    protected synchronized boolean handleTouchEvent(TouchEvent e) {
        // 描画キューを逆順にしてタッチ判定
        final PointF target = projector.offsetScreenPoint(e.getTarget());
        // The offset point travels in a separate event: isTouchedAt sees both events, and hitTest
        // sees only the original.
        final TouchEvent local = new TouchEvent(new Vec2(target.x, target.y), e.getAction());
        // Reverse order tests the last-drawn, frontmost marker first, and the first marker that
        // accepts the event consumes it.
        for (ListIterator<MarkerOverlay> it = drawQueue.listIterator(drawQueue.size()); it.hasPrevious(); ) {
            final MarkerOverlay item = it.previous();
            if (item.isTouchedAt(e, local))
                return true;
            else if (item.hitTest(e))
                return true;
        }

        return false;
    }

    /**
     * A null marker is ignored. The listener lets the marker ask the projector for zoom limits,
     * coordinate conversions and visible-region animation, and ask the cache whether its label was
     * placed; a status change requests a redraw.
     */
    public synchronized void addItem(MarkerOverlay item) {
        if (item == null)
            return;

        // マーカーにリスナーを登録
        item.setListener(new MarkerOverlay.OverlayListener() {
            @Override
            public float getMaxZoom() {
                return projector.getMaxZoomLevel();
            }

            @Override
            public float getMinZoom() {
                return projector.getMinZoomLevel();
            }

            @Override
            public void startAnimation(Animation2 a) {
                projector.setVisibleRegion(a);
            }

            @Override
            public boolean containsPoint(float x, float y) {
                return projector.isOnScreen(x, y);
            }

            @Override
            public boolean isSuppressed(MarkerOverlay item) {
                return !cache.containsTag(item);
            }

            @Override
            public PointF toScreenPoint(NTGeoLocation location) {
                return projector.geoToScreen(location);
            }

            @Override
            public NTGeoLocation toGeoLocation(PointF target) {
                return projector.screenToGeo(target);
            }

            @Override
            public void onChangeStatus() {
                requestRedraw();
            }
        });

        items.add(item);
        super.requestRedraw();
    }

    @Override
    public void onDestroy() {
        viewCamera.destroy();
        tileCamera.destroy();
    }

    /**
     * Releases both live and pending markers. removedItems is not cleared here, so those markers
     * are still recycled on the next frame.
     */
    @Override
    public synchronized void onUnload() {
        for (MarkerOverlay marker : items) {
            marker.release();
        }
        for (MarkerOverlay marker : removedItems) {
            marker.release();
        }
    }

    public OverlayGroup getSelectedGroup() {
        return selectedGroup;
    }

    public NTGeoLocation getSelectedLocation() {
        // Reads the field once so that a concurrent change cannot make it null between the check
        // and the call.
        final OverlayGroup group = selectedGroup;
        return (group == null) ? null : group.getPosition();
    }

    @Override
    public void releaseGl(GL11 gl) {
    }

    /**
     * Markers not in the list are ignored. A removed marker loses its listener at once and is
     * recycled on the next frame.
     */
    public synchronized void removeItem(MarkerOverlay item) {
        if (!items.remove(item))
            return;

        item.setListener(null);
        removedItems.add(item);
        requestRedraw();
    }

    /**
     * The old group is removed from the layer and the new one added, so through this path only the
     * current selection is among the markers. Passing null only clears the selection.
     */
    public void setSelectedGroup(OverlayGroup group) {
        OverlayGroup old = this.selectedGroup;
        if (old != null)
            removeItem(old);
        this.selectedGroup = group;

        if (group == null)
            return;
        addItem(group);
    }

    public void setSelectedRotation(float value) {
        OverlayGroup group = selectedGroup;
        if (group != null)
            group.setHeading(value);
    }

    public void setSelectedLocation(NTGeoLocation location) {
        MarkerLayer s = selectedGroup;
        if (s != null)
            s.setLocation(location);
    }

    /**
     * Priority order for label layout: dragging first, then higher zIndex, then markers on the
     * current floor, then lower anchor-type value, then markers that are not animating.
     */
    private final Comparator<MarkerOverlay> topDownComparator = new Comparator<MarkerOverlay>() {
        @Override
        public int compare(MarkerOverlay lhs, MarkerOverlay rhs) {
            // ドラッグ中のアイテムを優先
            if (lhs.isDragging())
                return -1;
            if (rhs.isDragging())
                return 1;

            // レベルの比較
            if (lhs.getZIndex() > rhs.getZIndex())
                return -1;
            if (lhs.getZIndex() < rhs.getZIndex())
                return 1;

            // 同一フロア優先
            if (lhs.isSameFloor(currentFloor) && !rhs.isSameFloor(currentFloor))
                return -1;
            if (!lhs.isSameFloor(currentFloor) && rhs.isSameFloor(currentFloor))
                return 1;

            // アンカーの比較
            if (lhs.getAnchorType() != rhs.getAnchorType())
                return lhs.getAnchorType().value - rhs.getAnchorType().value;

            // アニメーションしていないアイテムを優先
            if (!lhs.isAnimating() && rhs.isAnimating())
                return -1;
            if (lhs.isAnimating() && !rhs.isAnimating())
                return 1;
            return 0;
        }
    };

    /**
     * Back-to-front drawing order that mirrors the zIndex and floor rules of topDownComparator,
     * then falls back to ascending screen Y.
     */
    private final Comparator<MarkerOverlay> screenYComparator = new Comparator<MarkerOverlay>() {
        // Mirrored markers hold ground coordinates, so they are converted to client coordinates
        // with tileCamera; the others already hold screen coordinates.
        private Vec2 toScreenPoint(MarkerOverlay item) {
            if (!item.isMirrored())
                return item.getSize();

            PointF point = tileCamera.groundToClient(item.getSize());
            return new Vec2(point.x, point.y);
        }

        @Override
        public int compare(MarkerOverlay lhs, MarkerOverlay rhs) {
            // ドラッグ中のアイテムを手前に表示
            if (lhs.isDragging())
                return 1;
            if (rhs.isDragging())
                return -1;

            // レベルの比較
            if (lhs.getZIndex() > rhs.getZIndex())
                return 1;
            if (lhs.getZIndex() < rhs.getZIndex())
                return -1;

            // 同一フロア優先
            if (lhs.isSameFloor(currentFloor) && !rhs.isSameFloor(currentFloor))
                return 1;
            if (!lhs.isSameFloor(currentFloor) && rhs.isSameFloor(currentFloor))
                return -1;

            float v1, v2;
            // When both markers use the same coordinate space their Y values compare directly;
            // only a mixed pair needs conversion.
            if (lhs.isMirrored() == rhs.isMirrored()) {
                v1 = lhs.getSize().y;
                v2 = rhs.getSize().y;
            } else {
                v1 = toScreenPoint(lhs).y;
                v2 = toScreenPoint(rhs).y;
            }
            if (v1 > v2)
                return 1;
            else if (v1 == v2)
                return 0;
            else
                return -1;
        }
    };
}
