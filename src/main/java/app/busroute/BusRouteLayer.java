/*
 * Draws a set of bus routes and turns taps into route clicks. Each frame, drawContents wraps
 * drawRoutes between the painter helper's preDraw and postDraw. drawRoutes copies the render
 * camera and sorts routes by priority, then by course id. It renders only routes whose line info
 * is visible and whose course type is selected, recording them in visibleRoutes. handleTouchEvent
 * hit-tests just those recorded routes against a square around the tap and notifies the closest
 * one. With no course types selected, nothing is drawn and no tap is handled.
 */
package app.busroute;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import app.map.host.MapRenderData;
import map.layer.BaseLayer;
import map.regulation.RoadRegulation;
import map.state.TouchEvent;
import app.render.stroke.StrokeStyle;
import app.util.GeoUtils;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.busroute.tool.NTBusRoutePainterHelper;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

public class BusRouteLayer extends BaseLayer {

    private final List<BusRouteItem> routes;
    /**
     * This list is rebuilt on every draw and read by touch handling, so taps only reach routes
     * drawn in the last frame.
     */
    private final List<BusRouteItem> visibleRoutes;
    private Context context;
    private NTBusRoutePainterHelper painterHelper;
    private NTNvCamera camera;
    /**
     * Holds course type codes. An empty set hides every route.
     */
    private Set<String> courseTypes;
    private int iconSize;

    public BusRouteLayer(Context context, MapRenderData renderData) {
        super(renderData);
        this.context = context;
        final float density = context.getResources().getDisplayMetrics().density;
        // The cast applies to density before the multiplication, so a density of 2.75 becomes 2
        // and gives 56 px, not 77.
        iconSize = (int) density * 28;
        camera = new NTNvCamera();
        routes = Collections.synchronizedList(new LinkedList<BusRouteItem>());
        visibleRoutes = Collections.synchronizedList(new LinkedList<BusRouteItem>());
        courseTypes = new HashSet<>();
        painterHelper = new NTBusRoutePainterHelper(this.context);
    }

    public synchronized void addRoutes(List<BusRouteItem> items) {
        routes.addAll(items);
    }

    public synchronized void removeRoutes(List<BusRouteItem> items) {
        routes.removeAll(items);
    }

    public synchronized void setCourseTypes(Set<RoadRegulation.BusType> types) {
        courseTypes.clear();
        // A null or empty argument leaves the set cleared, which hides all routes.
        if (types == null || types.isEmpty()) {
            return;
        }
        for (RoadRegulation.BusType type : types) {
            courseTypes.add(type.code);
        }
    }

    @Override
    public void onDestroy() {
        painterHelper.dispose(null);
        camera.destroy();
    }

    @Override
    public void onUnload() {
        painterHelper.onUnload();
    }

    @Override
    public void releaseGl(GL11 gl) {

    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData renderData) {
        painterHelper.preDraw();
        drawRoutes(gl, renderData);
        painterHelper.postDraw(gl);
    }

    private void drawRoutes(GL11 gl, MapRenderData renderData) {
        INTNvGLStrokePainter painter;
        // The copied camera is what touch handling later uses, so hit tests match the last drawn
        // view.
        camera.set(renderData.getCamera());
        // The list is cleared before the early returns, so routes from an earlier frame cannot be
        // tapped once nothing is drawn.
        visibleRoutes.clear();
        if (routes.isEmpty()) {
            return;
        }
        if (courseTypes.isEmpty()) {
            return;
        }

        // An IllegalArgumentException from the sort is swallowed, and drawing continues with the
        // list's existing order.
        try {
            Collections.sort(routes, priorityComparator);
        } catch (IllegalArgumentException ignored) {
        }
        for (BusRouteItem item : routes) {
            // This filter uses the line info's visibility. clickNearestRoute additionally checks
            // the item's own isVisible flag.
            if (!item.getLineInfo().isVisible() || !courseTypes.contains(item.getRouteData().getCourseType())) {
                continue;
            }
            StrokeStyle styles = item.getLineInfo().getStrokeColorStyle();
            painter = painterHelper.pullPainter(styles);
            visibleRoutes.add(item);
            item.render(renderData.getCamera(), painter);
        }
    }

    @Override
    protected synchronized boolean handleTouchEvent(TouchEvent touchEvent) {
        if (touchEvent.getAction() != TouchEvent.TouchAction.TOUCH_UP) {
            return false;
        }
        // A tap inside the sky region has no ground point, so it is left to other layers.
        if (camera.getSkyRect().contains(touchEvent.getTarget().x, touchEvent.getTarget().y)) {
            return false;
        }
        return clickNearestRoute(camera.clientToWorld(touchEvent.getTarget().x, touchEvent.getTarget().y));
    }

    private boolean clickNearestRoute(NTGeoLocation point) {
        PointF tmp = new PointF();
        BusRouteItem nearest = null;
        // The search starts at Float.MAX_VALUE, so the first route hit always becomes the nearest.
        float maxLenSq = Float.MAX_VALUE;
        RectF hitRect = toHitRect(point);
        PointF screenPos = camera.worldToGround(point.getLatitudeMillSec(), point.getLongitudeMillSec());
        if (visibleRoutes.isEmpty()) {
            return false;
        }
        for (BusRouteItem item : visibleRoutes) {
            BusRouteItem chekItem = item;
            if (chekItem == null) {
                continue;
            }
            if (!chekItem.isVisible()) {
                continue;
            }
            if (chekItem.intersectSegment(camera, hitRect, 0.0f, tmp) != null) {
                // This is the squared distance from the tap's ground position to the crossing
                // point. A tap at (100,100) and a crossing at (103,104) give 9+16=25.
                final float dx = screenPos.x - tmp.x;
                final float dy = screenPos.y - tmp.y;
                float lenSq = dx * dx + dy * dy;
                if (lenSq < maxLenSq) {
                    maxLenSq = lenSq;
                    nearest = chekItem;
                }
            }
        }
        if (nearest == null) {
            return false;
        }
        nearest.notifyClick();
        return true;
    }

    private RectF toHitRect(NTGeoLocation pos) {
        final float zoomLevel = camera.getTileZoomLevel();
        double degreesPerPixel = GeoUtils.degreesPerPixel(pos, zoomLevel, camera.getTileSize());
        // Half the icon size, in degrees, is applied to both latitude and longitude. For example,
        // iconSize 56 and 0.0001 degrees per pixel give a range of 0.0028.
        final double range = iconSize * degreesPerPixel / 2.0;
        final NTGeoLocation firstLocation = new NTGeoLocation(pos.getLatitude() - range, pos.getLongitude() - range);
        final NTGeoLocation secondLocation = new NTGeoLocation(pos.getLatitude() + range, pos.getLongitude() + range);
        final PointF firstPoint = camera.worldToGround(firstLocation);
        final PointF secondPoint = camera.worldToGround(secondLocation);
        // Min and max are taken because the projected corners can come out in either order on each
        // axis.
        return new RectF(
                Math.min(firstPoint.x, secondPoint.x),
                Math.min(firstPoint.y, secondPoint.y),
                (Math.max(firstPoint.x, secondPoint.x)),
                (Math.max(firstPoint.y, secondPoint.y))
        );
    }

    private final Comparator<BusRouteItem> priorityComparator = new Comparator<BusRouteItem>() {
        @Override
        public int compare(BusRouteItem lhs, BusRouteItem rhs) {
            // Lower priority values sort first, and equal priorities are ordered by course id.
            int diff = lhs.getLineInfo().getPriority() - rhs.getLineInfo().getPriority();
            if (diff != 0) {
                return diff;
            }
            return lhs.getRouteData().getCourseId().compareTo(rhs.getRouteData().getCourseId());
        }
    };

}
