/*
 * Draws a ring marker at a stored location and radius, but only while the event relay reports an
 * active route whose route detail style is non-null. setLocation and setRadius only store values;
 * each drawContents pushes them and that style into the RingPainter and draws it under a
 * perspective projection. Until both values are set, nothing is drawn.
 */
package overlay.marker;

import android.content.Context;

import map.layer.BaseLayer;

import app.map.host.MapRenderData;
import app.map.host.RenderListener;
import app.map.host.GLMapCamera;

import map.bridge.MapEventRelay;
import map.layer2.LocationRequest2;
import map.layer2.PaintStyle;
import map.state.TouchEvent;

import com.sysazo.components.common.location.NTGeoLocation;

import javax.microedition.khronos.opengles.GL11;

public class LocationRingOverlay extends BaseLayer {

    private final MapEventRelay locationProvider;

    private RingPainter ring;
    /**
     * Starts as a copy of the empty-location sentinel; setLocation copies into this object rather
     * than keeping the caller's instance.
     */
    private NTGeoLocation location = new NTGeoLocation(LocationRequest2.EMPTY_LOCATION);
    /**
     * Float.MIN_VALUE marks the radius as not yet set, and drawContents skips drawing while it
     * holds.
     */
    private float radius = Float.MIN_VALUE;

    public LocationRingOverlay(Context context, MapRenderData data, RenderListener listener) {
        super(data);
        locationProvider = data.getEventRelay();
        ring = new RingPainter(context);
    }

    @Override
    public void releaseGl(GL11 gl) {
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent event) {
        return false;
    }

    @Override
    public void onUnload() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    protected void drawContents(GL11 gl, MapRenderData data) {
        if (!locationProvider.hasActiveRoute()) return;
        PaintStyle style = locationProvider.getRouteDetail();
        if (style == null) return;
        if (location.equals(LocationRequest2.EMPTY_LOCATION) || radius == Float.MIN_VALUE) {
            return;
        }
        ring.setLocation(location);
        ring.setRadius(radius);
        ring.applyStyle(style);

        GLMapCamera camera = data.getCamera();
        camera.setProjectionPerspective();
        ring.draw(gl, camera);
        camera.setProjectionPerspective();
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setLocation(NTGeoLocation location) {
        this.location.set(location);
    }

}
