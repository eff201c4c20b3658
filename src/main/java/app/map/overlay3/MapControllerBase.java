/*
 * Shared base for the map view controller: it holds the map controller, map access and map
 * fragment, and exposes package-private helpers that forward layer additions, removals and camera
 * moves straight to that controller. None of the fields is set here, so a subclass must assign
 * controller before any helper runs, or the call throws a NullPointerException.
 */
package app.map.overlay3;

import app.map.view.MapViewController;
import map.layer2.LocationRequest2;
import b.e.c.b.i.o.button.Button2;
import app.map.figure.Figure;
import app.map.overlay2.DraggableMarker;
import app.map.overlay2.OverlayGroup;
import overlay.route.RouteOverlay;
import map.overlay.trail.TrailRenderer;
import app.map.nav.MapHostContext;

import com.sysazo.components.map3.options.access.NTMapAccess;
import com.sysazo.local.alkoo.simple.ui.map.fragment.MapFragment;

/**
 * 地図コントローラへのレイヤーの追加・削除を委譲する基底クラスです。
 */
public abstract class MapControllerBase extends MapComponent {

    /**
     * Assigned by the subclass once the map fragment is configured; every helper below
     * dereferences it.
     */
    protected MapViewController controller;
    protected NTMapAccess mapAccess;
    protected MapFragment fragment;

    public MapControllerBase(MapHostContext hoster) {
        super(hoster);
    }

    void addOverlay(Figure overlay) {
        this.controller.addMarkerLayer(overlay);
    }

    void addLine(DraggableMarker line) {
        this.controller.addPolylineLayer(line);
    }

    void addShape(RouteOverlay shape) {
        this.controller.addPolygonLayer(shape);
    }

    /**
     * Adds the renderer as a label layer; polygon layers go through addShape.
     */
    void addPolygon(TrailRenderer polygon) {
        this.controller.addLabelLayer(polygon);
    }

    void removeOverlay(Figure traceOverlay) {
        this.controller.removeMarkerLayer(traceOverlay);
    }

    void removeLine(DraggableMarker overlay) {
        this.controller.removePolylineLayer(overlay);
    }

    void removeShape(RouteOverlay overlay) {
        this.controller.removePolygonLayer(overlay);
    }

    void addTrafficInfo(Button2 overlay) {
        this.controller.setTrafficOverlay(overlay);
    }

    void addRouteOptions(OverlayGroup shape) {
        this.controller.addRouteOverlay(shape);
    }

    /**
     * The force flag is passed through unchanged; the subclass's onCreate calls moveToPoint
     * directly with false.
     */
    void setCameraLocation(LocationRequest2 newCameraPosition, boolean isForceCameraUpdate) {
        this.controller.moveToPoint(newCameraPosition, isForceCameraUpdate);
    }

}
