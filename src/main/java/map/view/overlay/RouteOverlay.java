/*
 * Adds or removes route overlays on a route layer and tells the host about the change on the next
 * frame. setRoute adds an overlay and updateRoute removes one; both request a redraw and mark the
 * state dirty. onDraw then dispatches one ROUTE update intent, so several changes between frames
 * produce a single dispatch. Proximity checks ask the layer whether any overlay falls inside a
 * box.
 */
package map.view.overlay;

import android.content.Intent;

import com.sysazo.components.common.location.NTGeoLocation;

import javax.microedition.khronos.opengles.GL11;

import app.map.host.MapLayerHost;
import app.map.host.MapRenderData;
import map.layer2.GeoBounds;
import overlay.route.RouteLayer;

public class RouteOverlay extends LayerLifecycle {

    private static final OverlayType routeType = OverlayType.ROUTE;

    private RouteLayer routeLayer;

    private boolean dirty = false;

    public RouteOverlay(MapLayerHost host) {
        super(host);
    }

    private void sendRouteUpdate() {
        Intent intent = new Intent("com.sysazo.components.map3.render.handler.ACTION_UPDATE_ROUTE");
        host.dispatchEvent(routeType, intent);
    }

    @Override
    public void initialize() {
        routeLayer = host.getConfig().getRouteLayer();
    }

    @Override
    public void onDraw(GL11 gl, MapRenderData data) {
        // The dispatch happens on the draw pass rather than in the setters.
        if (dirty) {
            sendRouteUpdate();
            dirty = false;
        }
    }

    public void setRoute(overlay.route.RouteOverlay routeOverlay) {
        routeLayer.addOverlay(routeOverlay);
        requestRedraw();
        dirty = true;
    }

    public boolean isWithinRange(NTGeoLocation location) {
        return isWithinBounds(location, 30);
    }

    /**
     * Builds a box centered on the location, with half-extents given by the scaled factors; for
     * scale 30 that is about ±0.000269 latitude and ±0.000329 longitude.
     */
    public boolean isWithinBounds(NTGeoLocation location, float scale) {
        double distance = scale;
        // Degrees of latitude / longitude per unit of scale
        double slat = 8.983148616e-06 * distance;
        double slon = distance * 1.0966382364e-05;
        NTGeoLocation topLeft = new NTGeoLocation(location.getLatitude() - slat, location.getLongitude() - slon);
        NTGeoLocation bottomRight = new NTGeoLocation(location.getLatitude() + slat, location.getLongitude() + slon);

        GeoBounds geoBounds = new GeoBounds(topLeft, bottomRight);
        return intersects(geoBounds);
    }

    public boolean intersects(GeoBounds bounds) {
        return routeLayer.hasOverlayIn(bounds);
    }

    public void updateRoute(overlay.route.RouteOverlay routeOverlay) {
        routeLayer.removeOverlay(routeOverlay);
        requestRedraw();
        dirty = true;
    }

}
