/*
 * Lays out map annotations (icon labels and bitmap markers) in screen space each frame and keeps
 * the set that actually got placed, for drawing and for touch hits. Callers put items into
 * pendingItems through addItems and removeItems; drawContents sorts them with drawOrder, projects
 * each to client coordinates and passes it to a per-type placement method. A placement method
 * culls against the camera's draw area and then claims free space, through the reductor for icons
 * or spatialIndex for markers. Each placed item joins drawnItems, which flushItems then draws and
 * handleTouchEvent hit-tests. The previous frame's drawnItems also breaks sort ties, so items
 * already on screen tend to keep their place.
 */
package app.map.overlay.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.NTNvPolygonReductor;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.microedition.khronos.opengles.GL11;

import map.regulation.RoadRegulation;
import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import map.state.TouchEvent;
import map.layer.BaseLayer;
import overlay.marker2.PointMarker;
import indoor.geometry.Vec2;
import app.map.pool.BitmapFactoryHelper;
import app.map.pool.TextureHandler;
import app.map.pool.TextureQuad;
import app.util.RectList;

public class ItemLayer extends BaseLayer {

    /**
     * Free-space checker for icon labels; only icons query it, and markers never touch it.
     */
    private final NTNvPolygonReductor reductor;
    /**
     * Dot drawn at the map point of each visible icon; it is built in releaseGl, so that must have
     * run before any visible icon is placed.
     */
    private TextureHandler dotTexture;
    /**
     * Side of the dot in pixels, 5 dp truncated, e.g. a density of 2.625 gives (int) 13.125 = 13.
     */
    private final int dotSize;
    /**
     * Every item the layer knows about, re-sorted in place each frame; the sort order decides
     * which item wins contested space.
     */
    private final List<ClickableAnnotation> pendingItems;
    /**
     * Items placed in the current frame, in placement order; until it is cleared, it still holds
     * last frame's items for the comparator's tie-breaks.
     */
    private final List<ClickableAnnotation> drawnItems;
    private Bitmap sourceBitmap;
    /**
     * Screen rectangles claimed by bitmap markers this frame; it is cleared at the start of each
     * drawContents, so markers only block other markers drawn in that frame.
     */
    private final RectList spatialIndex = new RectList(256);
    /**
     * Orders items so earlier ones claim space first: markers before icons, clickable before
     * non-clickable, higher getPriority2 first, then lower code, then items drawn last frame
     * first. For two non-clickable items, unrotated ones go before rotated ones once priority and
     * code tie; e.g. two non-clickable icons with priority 3, equal codes, angles 0 and 45 end on
     * the final angle check and the unrotated one comes first.
     */
    private final Comparator<ClickableAnnotation> drawOrder = new Comparator<ClickableAnnotation>() {
        @Override
        public int compare(ClickableAnnotation first, ClickableAnnotation second) {
            if (first instanceof MarkerAnnotation && second instanceof IconAnnotation) {
                return -1;
            }
            if (first instanceof IconAnnotation && second instanceof MarkerAnnotation) {
                return 1;
            }

            if (first.isClickable() && second.isClickable()) {
                if (first.getPriority2() > second.getPriority2()) {
                    return -1;
                }
                if (first.getPriority2() < second.getPriority2()) {
                    return 1;
                }

                if (first.getData().getAnnotationData().getNtjCode() < second.getData().getAnnotationData().getNtjCode()) {
                    return -1;
                }
                if (first.getData().getAnnotationData().getNtjCode() > second.getData().getAnnotationData().getNtjCode()) {
                    return 1;
                }

                if (drawnItems.contains(first) && !drawnItems.contains(second)) {
                    return -1;
                } else if (!drawnItems.contains(first) && drawnItems.contains(second)) {
                    return 1;
                } else {
                    return 0;
                }
            }

            if (first.isClickable() && !second.isClickable()) {
                return -1;
            } else if (!first.isClickable() && second.isClickable()) {
                return 1;
            }

            // When priority matches and neither is rotated, the code and drawn-last-frame
            // tie-breaks are applied here directly.
            if (first.getPriority2() == second.getPriority2() && first.getAngle3() == 0 && second.getAngle3() == 0) {
                if (first.getData().getAnnotationData().getNtjCode() < second.getData().getAnnotationData().getNtjCode()) {
                    return -1;
                }
                if (first.getData().getAnnotationData().getNtjCode() > second.getData().getAnnotationData().getNtjCode()) {
                    return 1;
                }

                if (drawnItems.contains(first) && !drawnItems.contains(second)) {
                    return -1;
                } else if (!drawnItems.contains(first) && drawnItems.contains(second)) {
                    return 1;
                } else {
                    return 0;
                }
            }

            if (first.getPriority2() > second.getPriority2()) {
                return -1;
            }
            if (first.getPriority2() < second.getPriority2()) {
                return 1;
            }

            if (first.getData().getAnnotationData().getNtjCode() < second.getData().getAnnotationData().getNtjCode()) {
                return -1;
            }
            if (first.getData().getAnnotationData().getNtjCode() > second.getData().getAnnotationData().getNtjCode()) {
                return 1;
            }

            // The previous-frame tie-break only applies when both are unrotated; otherwise a
            // rotated item yields to an unrotated one below.
            if (first.getAngle3() == 0 && second.getAngle3() == 0) {
                if (drawnItems.contains(first) && !drawnItems.contains(second)) {
                    return -1;
                } else if (!drawnItems.contains(first) && drawnItems.contains(second)) {
                    return 1;
                }
            }
            if (first.getAngle3() == 0 && second.getAngle3() != 0) {
                return -1;
            } else if (first.getAngle3() != 0 && second.getAngle3() == 0) {
                return 1;
            }
            return 0;
        }
    };

    /**
     * Holds the Integer.MIN_VALUE pair that drawContents treats as an item with no position.
     */
    private static final NTGeoLocation NULL_ITEM_LOCATION = new NTGeoLocation(Integer.MIN_VALUE, Integer.MIN_VALUE);

    public ItemLayer(Context context, MapRenderData data, NTNvPolygonReductor reductor) {
        super(data);
        dotSize = (int) (5 * context.getResources().getDisplayMetrics().density);
        this.reductor = reductor;
        pendingItems = Collections.synchronizedList(new LinkedList<ClickableAnnotation>());
        drawnItems = Collections.synchronizedList(new LinkedList<ClickableAnnotation>());
    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData data) {
        spatialIndex.clear();
        GLMapCamera camera = owner.getCamera();
        // Items are laid out in 2D client coordinates; the perspective projection is restored at
        // the end of the method, and also on the early return for an empty list.
        camera.setProjectionOrtho2D();
        NTGeoLocation itemLocation = new NTGeoLocation();
        Vec2 drawPosition = new Vec2();
        if (pendingItems.isEmpty()) {
            // With nothing pending, drawnItems is emptied so touches hit nothing left over from
            // the last frame.
            drawnItems.clear();
            camera.setProjectionPerspective();
            return;
        }
        try {
            // Sorting must happen before drawnItems is cleared, since the comparator reads it to
            // prefer last frame's items. If the sort throws IllegalArgumentException, the frame
            // goes on with the list in whatever order the sort left it.
            Collections.sort(pendingItems, drawOrder);
        } catch (IllegalArgumentException ignored) {
        }
        drawnItems.clear();
        for (ClickableAnnotation item : pendingItems) {
            int lat = item.getData().getAnnotationData().getLat();
            int lon = item.getData().getAnnotationData().getLon();
            itemLocation.set(lat, lon);
            // Items whose lat or lon equals Integer.MIN_VALUE have no position and are skipped
            // without being placed.
            if (lat == Integer.MIN_VALUE || lon == Integer.MIN_VALUE) {
                continue;
            }
            camera.worldToClient(itemLocation, drawPosition);
            item.setPosition(drawPosition);
            drawItem(gl, camera, drawPosition, item);
        }
        // Drawing happens only after every item has been placed, so each item's placement is
        // settled before anything is drawn.
        flushItems(gl, data);
        camera.setProjectionPerspective();
    }

    @Override
    protected synchronized boolean handleTouchEvent(TouchEvent event) {
        // Walks drawnItems from the end, so the items flushed last get the first hit test; the
        // first hit consumes the event.
        final ListIterator<ClickableAnnotation> iterator = drawnItems.listIterator(drawnItems.size());
        while (iterator.hasPrevious()) {
            if (iterator.previous().hitTest(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Town icons use the town path whatever their angle; other icons split on whether their angle
     * is zero. Items that are neither icons nor markers are never placed.
     */
    private void drawItem(GL11 gl, GLMapCamera camera, Vec2 position, ClickableAnnotation item) {
        if (item instanceof IconAnnotation) {
            int angle = item.getData().getAnnotationData().getAngle();
            if (item.getData().getAnnotationData().isTown()) {
                drawTownPoi(gl, camera, position, angle, (IconAnnotation) item);
            } else if (angle == 0) {
                drawUprightPoi(gl, camera, position, (IconAnnotation) item);
            } else {
                drawRotatedPoi(gl, camera, position, angle, (IconAnnotation) item);
            }
        } else if (item instanceof MarkerAnnotation) {
            drawBitmapItem(gl, camera, position, (MarkerAnnotation) item);
        }
    }

    private void drawUprightPoi(GL11 gl, GLMapCamera camera, PointF position, IconAnnotation poi) {
        // Anchor is the projected point moved by the item's offset; the label box is aligned
        // around it, while the dot still goes at the unshifted position.
        final PointF anchorPointOffset = anchorPoint(position, poi);
        float x = anchorPointOffset.x;
        float y = anchorPointOffset.y;

        int width = poi.getData().getWidth2();
        int height = poi.getData().getHeight();

        // Alignment values: 1-3 top row, 4-6 middle row, 7-9 bottom row (left, center, right)
        switch (poi.getData().getMargin()) {
            // Example: margin 9, size 40x20, anchor (100,200) gives y 180 and x 60, a box from
            // (60,180) to (100,200). Margins outside 1-9 leave the anchor as the top-left corner.
            case 7:
            case 8:
            case 9:
                y -= (float) height;
                break;
            case 4:
            case 5:
            case 6:
                y -= (float) height / 2;
                break;
            default:
                break;
        }
        switch (poi.getData().getMargin()) {
            case 1:
            case 4:
            case 7:
                // Nothing.
                break;
            case 2:
            case 5:
            case 8:
                x -= (float) width / 2;
                break;
            case 3:
            case 6:
            case 9:
                x -= (float) width;
                break;
            default:
                break;
        }
        float right = x + width;
        float bottom = y + height;
        if (!camera.getDrawArea().intersects(x, y, right, bottom)) {
            return;
        }
        // Upright labels claim space with angle 0; a failed claim leaves the icon unplaced for
        // this frame.
        if (!reductor.isSpace(x, y, right, bottom, anchorPointOffset.x, anchorPointOffset.y, 0f)) {
            return;
        }
        poi.setPosition(new Vec2(anchorPointOffset.x, anchorPointOffset.y));
        drawnItems.add(poi);
        if (poi.getData().isVisible()) {
            dotTexture.draw(gl, camera, position.x, position.y, true);
        }
    }

    private void drawTownPoi(GL11 gl, GLMapCamera camera, PointF position, int angle, IconAnnotation poi) {
        // Town labels are skipped entirely when the camera tilt exceeds 20.
        if (camera.getTilt() > 20) {
            return;
        }
        int width = poi.getData().getWidth2();
        int height = poi.getData().getHeight();
        // Halves use integer division before the float conversion, e.g. width 41 gives hw 20.
        float hw = width / 2;
        float hh = height / 2;
        float left = position.x - hw;
        float top = position.y - hh;
        float right = position.x + hw;
        float bottom = position.y + hh;
        // The cull box grows by the longer half-side across that axis, so a label that is rotated
        // later still passes if it can reach the draw area. For example, hw 30 and hh 10 extends
        // the box 30 above and below.
        if (hw > hh) {
            if (!camera.getDrawArea().intersects(left, top - hw, right, bottom + hw)) {
                return;
            }
        } else if (hw < hh) {
            if (!camera.getDrawArea().intersects(left - hh, top, right + hh, bottom)) {
                return;
            }
        } else {
            if (!camera.getDrawArea().intersects(left, top, right, bottom)) {
                return;
            }
        }

        // Java's % keeps the sign of the sum, so negative directions stay negative here.
        float rotation = (camera.getDirection() + angle) % 360;
        // Under tilt, the code measures the screen-vertical direction on the ground from the
        // label's top and bottom points, then shortens the vertical part of the label direction by
        // the cosine of the effective tilt. Vec2.angle is treated as degrees.
        if (camera.getTilt() != 0) {
            double rad = Math.toRadians(rotation);
            final PointF farPoint = camera.clientToGround(new PointF(position.x, top));
            final PointF nearPoint = camera.clientToGround(new PointF(position.x, bottom));
            Vec2 vec = new Vec2(farPoint.x, farPoint.y);
            vec.subtract(new Vec2(nearPoint.x, nearPoint.y));
            vec.normalize();
            double radV = Math.toRadians(rotation + vec.angle() - 270);

            // Tiltの値はカメラ中心からの相対で決まる
            double tilt = camera.getTilt();
            double cameraCenterHeight = camera.getClientHeight() / 2f;
            // Adds up to 22.5 degrees by screen height: 22.5 at the top edge, 0 at centre, -22.5
            // at the bottom edge; e.g. client height 800 and y 200 give 22.5 * 200 / 400 = 11.25.
            double personalTilt = 90f / 4f * ((cameraCenterHeight - position.y) / cameraCenterHeight);
            double radH = Math.toRadians(tilt + personalTilt);

            final float dx = (float) Math.cos(radV);
            final float dy = (float) Math.sin(rad) * (float) Math.cos(radH);
            final Vec2 personalTilView = new Vec2(dx, dy);
            personalTilView.normalize();
            rotation = personalTilView.angle();
        }

        if (!reductor.isSpace(left, top, right, bottom, position.x, position.y, -rotation)) {
            return;
        }
        // The same negated angle is used for the space check and stored on the icon, so the drawn
        // label matches the box the reductor accepted.
        poi.setAngle(-rotation);
        drawnItems.add(poi);
        if (poi.getData().isVisible()) {
            dotTexture.draw(gl, camera, position.x, position.y, true);
        }
    }

    /**
     * Same placement as drawTownPoi, except that labels are flipped so they read upright.
     */
    private void drawRotatedPoi(GL11 gl, GLMapCamera camera, PointF position, int angle, IconAnnotation poi) {
        if (camera.getTilt() > 20) {
            return;
        }
        int width = poi.getData().getWidth2();
        int height = poi.getData().getHeight();
        float hw = width / 2;
        float hh = height / 2;
        float left = position.x - hw;
        float top = position.y - hh;
        float right = position.x + hw;
        float bottom = position.y + hh;
        if (hw > hh) {
            if (!camera.getDrawArea().intersects(left, top - hw, right, bottom + hw)) {
                return;
            }
        } else if (hw < hh) {
            if (!camera.getDrawArea().intersects(left - hh, top, right + hh, bottom)) {
                return;
            }
        } else {
            if (!camera.getDrawArea().intersects(left, top, right, bottom)) {
                return;
            }
        }

        float rotation = (camera.getDirection() + angle) % 360;
        if (camera.getTilt() != 0) {
            double rad = Math.toRadians(rotation);
            final PointF farPoint = camera.clientToGround(new PointF(position.x, top));
            final PointF nearPoint = camera.clientToGround(new PointF(position.x, bottom));
            Vec2 vec = new Vec2(farPoint.x, farPoint.y);
            vec.subtract(new Vec2(nearPoint.x, nearPoint.y));
            vec.normalize();
            double radV = Math.toRadians(rotation + vec.angle() - 270);

            double tilt = camera.getTilt();
            double cameraCenterHeight = camera.getClientHeight() / 2f;
            double personalTilt = 90f / 4f * ((cameraCenterHeight - position.y) / cameraCenterHeight);
            double radH = Math.toRadians(tilt + personalTilt);

            final float dx = (float) Math.cos(radV);
            final float dy = (float) Math.sin(rad) * (float) Math.cos(radH);
            final Vec2 personalTilView = new Vec2(dx, dy);
            personalTilView.normalize();
            rotation = personalTilView.angle();
        }
        // Keep the label from being drawn upside down
        if (90 <= Math.abs(rotation) && 270 >= Math.abs(rotation)) {
            // Example: 120 becomes 300 and is stored as -300; -100 becomes 80.
            rotation += 180;
        }
        if (!reductor.isSpace(left, top, right, bottom, position.x, position.y, -rotation)) {
            return;
        }
        poi.setAngle(-rotation);
        drawnItems.add(poi);
        if (poi.getData().isVisible()) {
            dotTexture.draw(gl, camera, position.x, position.y, true);
        }
    }

    /**
     * Returns a new point so the caller's position is left unchanged. As a side effect, it sets
     * the icon's listener to the alignment derived from its margin.
     */
    private PointF anchorPoint(PointF position, IconAnnotation poi) {
        final PointF offsetDraw = new PointF(position.x, position.y);
        poi.setOnClickListener(RoadRegulation.Alignment.fromValue(poi.getData().getMargin()));
        PointF offset = poi.getData().getOffset();
        offsetDraw.offset(offset.x, offset.y);
        return offsetDraw;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onUnload() {
    }

    /**
     * Builds a fresh dot texture for the given GL context and replaces the current one.
     */
    @Override
    public void releaseGl(GL11 gl) {
        dotTexture = createDotTexture(gl);
    }

    private TextureHandler createDotTexture(GL11 gl) {
        final Bitmap bitmap = Bitmap.createBitmap(dotSize, dotSize, BitmapFactoryHelper.BITMAP_CONFIG);
        final Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(dotSize / 2f, dotSize / 2f, dotSize / 2f, paint);
        final TextureHandler handler = new TextureHandler(gl, bitmap);
        // The bitmap is recycled right after the handler is built, so only the TextureHandler
        // constructor may read it.
        bitmap.recycle();
        return handler;
    }

    // Cuts the cell (column, row) of size w x h out of the source bitmap, rotated and scaled
    private Bitmap rotateBitmap(int column, int row, float w, float h, int angle, float scaleFactor) {
        // Returns null when there is no source bitmap, when the cell is smaller than one pixel, or
        // when the scale is not positive; callers then leave the marker without a style.
        if (sourceBitmap == null) {
            return null;
        }

        if (w < 1 || h < 1) {
            return null;
        }

        if (scaleFactor <= 0) {
            return null;
        }

        // Cell origin is truncated, e.g. column 2 with w 32.5 gives x 65.
        int x = (int) (column * w);
        int y = (int) (row * h);
        Matrix matrix = new Matrix();
        // Negative angles are clamped to 0; rotation is applied before scaling.
        matrix.postRotate(angle >= 0 ? angle : 0);
        matrix.postScale(scaleFactor, scaleFactor);
        return Bitmap.createBitmap(sourceBitmap, x, y, (int) w, (int) h, matrix, true);
    }

    private void drawBitmapItem(GL11 gl, GLMapCamera camera, PointF position, MarkerAnnotation item) {
        // Box half-sizes come from getScale and getOffsetX, the same values later passed to
        // rotateBitmap as cell width and height.
        float hw = (float) item.getData().getScale() / 2;
        float hh = (float) item.getData().getOffsetX() / 2;
        float left = position.x - hw;
        float top = position.y - hh;
        float right = position.x + hw;
        float bottom = position.y + hh;

        if (!camera.getDrawArea().intersects(left, top, right, bottom)) {
            return;
        }
        // When the index refuses the rectangle, the marker is skipped for this frame and claims
        // nothing.
        if (!spatialIndex.addRect(left, top, right, bottom)) {
            return;
        }
        // The texture is cut only once per marker; later frames reuse the existing style. If
        // cutting fails, the marker is still added without a style.
        if (item.getIconStyle() == null) {
            PointMarker marker = item.getData();
            Point point = marker.getPosition();
            Bitmap bitmap = rotateBitmap(point.x, point.y, marker.getScale(), marker.getOffsetX(), marker.getAnnotationData().getAngle(), marker.getOffsetY());
            if (bitmap != null) {
                item.setStyle(new TextureQuad(gl, bitmap));
            }
        }
        drawnItems.add(item);
    }

    private synchronized void flushItems(GL11 gl, MapRenderData data) {
        // Draws placed items in placement order, so a later item is drawn after an earlier one it
        // overlaps.
        for (Annotation ann : drawnItems) {
            ann.drawIfNeeded(gl, data);
        }
    }

    public synchronized void addItems(List<ClickableAnnotation> items) {
        // addAll keeps duplicates and removeAll drops every equal entry; both request a redraw so
        // the next frame re-sorts and re-places.
        pendingItems.addAll(items);
        requestRedraw();
    }

    public synchronized void removeItems(List<ClickableAnnotation> items) {
        pendingItems.removeAll(items);
        requestRedraw();
    }

    /**
     * マーカー画像の切り出し元となるBitmapを設定
     *
     * @param srcBitmap マスターとなるBitmap
     */
    public void setSourceBitmap(Bitmap srcBitmap) {
        // Not synchronized. Only markers that have no style yet are cut from the new bitmap;
        // markers already styled keep their texture.
        sourceBitmap = srcBitmap;
    }
}
