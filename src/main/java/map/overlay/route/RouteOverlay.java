/*
 * Draws a set of route line segments on the map with a list of stroke painters, and turns a tap on
 * a route into a region callback. Routes and painters change through synchronized methods, and the
 * synchronized drawContents renders every route once per painter. Each draw copies the render
 * camera into a private NTNvCamera. handleTouchEvent later uses that copy to turn the tap point
 * into a world location, build a square search box around it and pass the nearest route crossing
 * the box to the RegionListener. Taps are only handled once a listener is set and at least one
 * route exists.
 */
package map.overlay.route;

import android.content.Context;

import app.map.host.MapRenderData;
import app.map.view.RegionListener;
import app.util.GeoUtils;
import map.layer.BaseLayer;
import map.layer2.GeoBounds;
import map.state.TouchEvent;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class RouteOverlay extends BaseLayer {

    /**
     * Tap tolerance in pixels: 28 density-independent pixels scaled by screen density, so 56 at
     * density 2.0.
     */
    private int touchRadius;
    /**
     * Snapshot of the camera from the last draw; taps are measured against the view as it was last
     * drawn.
     */
    private NTNvCamera camera;

    private NTNvMultiSegment multiSegment;
    private List<RouteSegment> routes;
    private List<INTNvGLStrokePainter> painters;
    private RegionListener listener;

    public RouteOverlay(Context context, MapRenderData renderData) {
        super(renderData);
        touchRadius = (int) (28.0f * context.getResources().getDisplayMetrics().density);
        camera = new NTNvCamera();
        multiSegment = new NTNvMultiSegment();
        routes = new ArrayList<>();
        painters = new ArrayList<>();
    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData renderData) {
        camera.set(renderData.getCamera());
        renderData.getCamera().setProjectionPerspective();
        if (routes.isEmpty()) {
            return;
        }
        // The shared multiSegment is refilled for each painter, so each painter, in list order,
        // strokes all routes.
        for (INTNvGLStrokePainter painter : painters) {
            multiSegment.clear();
            for (RouteSegment r : routes) {
                multiSegment.addSegment(r);
            }
            multiSegment.render(renderData.getCamera(), painter);
        }

        // Leaves multiSegment empty between frames; it is refilled on the next draw.
        multiSegment.clear();
    }

    @Override
    public synchronized void onUnload() {
    }

    public void resetState() {
    }

    /**
     * Builds a square box centred on loc whose side is touchRadius pixels at the camera's current
     * tile zoom, converted to degrees. Example: at 0.00001 degrees per pixel and touchRadius 56,
     * deg becomes 0.00056 and is halved to 0.00028, giving plus or minus 0.00028 in both latitude
     * and longitude.
     */
    private GeoBounds buildTouchRect(NTGeoLocation loc) {
        double deg = GeoUtils.degreesPerPixel(loc, camera.getTileZoomLevel(), camera.getTileSize());
        deg *= touchRadius;
        deg /= 2f;
        NTGeoLocation southwest = new NTGeoLocation(loc.getLatitude() - deg, loc.getLongitude() - deg);
        NTGeoLocation northeast = new NTGeoLocation(loc.getLatitude() + deg, loc.getLongitude() + deg);
        return new GeoBounds(southwest, northeast);
    }

    /**
     * Among routes whose bounds cross touchRect, picks the one whose nearest location is closest
     * to target by integer distance. On a tie the earlier route in the list wins, because only a
     * strictly smaller distance replaces the current pick. Returns true when any route crosses the
     * box, whether or not a listener is set.
     */
    private boolean findNearestRoute(NTGeoLocation target, GeoBounds touchRect) {
        RouteSegment nearestRoute = null;
        NTGeoLocation closestDot = null;
        int minDistance = Integer.MAX_VALUE;
        for (RouteSegment route : routes) {
            if (!route.intersects(touchRect)) {
                continue;
            }
            NTGeoLocation tempClosest = route.findNearestLocation(target);
            int distance = NTLocationUtil.getDistance(target, tempClosest);
            if (distance < minDistance) {
                minDistance = distance;
                nearestRoute = route;
                closestDot = tempClosest;
            }
        }
        if (nearestRoute != null && closestDot != null) {
            if (listener != null) {
                listener.onRegion(nearestRoute.getRouteId(), nearestRoute.getGeoRect());
            }
            return true;
        }
        return false;
    }

    @Override
    public void releaseGl(GL11 gl) {
    }

    @Override
    public void onDestroy() {
        camera.destroy();
    }

    @Override
    protected synchronized boolean handleTouchEvent(TouchEvent event) {
        if (listener == null) {
            return false;
        }
        if (routes.isEmpty()) {
            return false;
        }
        if (event.getAction() != TouchEvent.TouchAction.TOUCH_UP) {
            return false;
        }
        // Taps inside the camera's sky rectangle are ignored and passed on unconsumed.
        boolean border = camera.getSkyRect().contains(event.getTarget().x, event.getTarget().y);
        if (border) {
            return false;
        }
        if (event.getAction() == TouchEvent.TouchAction.TOUCH_UP) {
            NTGeoLocation target = camera.clientToWorld(event.getTarget().x, event.getTarget().y);
            GeoBounds touchRect = buildTouchRect(target);
            if (findNearestRoute(target, touchRect)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void addRoute(RouteSegment route) {
        routes.add(route);
    }

    public synchronized void clearPainters() {
        painters.clear();
    }

    public synchronized void removeRoute(RouteSegment route) {
        routes.remove(route);
    }

    /**
     * Copies the caller's elements into the existing list, so later changes to the caller's list
     * do not reach the overlay.
     */
    public synchronized void setPainters(List<INTNvGLStrokePainter> painters) {
        this.painters.clear();
        this.painters.addAll(painters);
    }

    public synchronized void setRegionListener(RegionListener listener) {
        this.listener = listener;
    }

}
