/*
 * Records a trail of locations and draws a marker texture at a thinned subset of them. addPoint
 * keeps points at least minDistance apart, up to maxPoints, and drops the oldest beyond that. On
 * each draw, selectVisiblePoints picks points about minSpacing screen pixels apart at the current
 * zoom. It rebuilds the whole subset when the integer zoom changes and otherwise only extends it
 * past the last chosen point. The marker texture is built lazily from markerId inside draw and is
 * rebuilt after setMarkerId. The callback set by TrailLayer supplies redraw requests, the visible
 * area and the zoom limits.
 */
package map.overlay.trail;

import android.content.Context;
import android.graphics.PointF;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import app.map.pool.TextureQuad;
import app.util.GeoUtils;
import indoor.geometry.Vec2;
import map.layer2.FloatRange;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;

import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL11;

public class TrailRenderer {
    TrailCallback callback;
    protected Context context;
    /**
     * visiblePoints holds the points chosen for drawing, taken from points in order.
     */
    private LinkedList<TrailPoint> points, visiblePoints;
    private int minDistance;
    private boolean visible, needsRebuild;
    private int lastZoom, markerId, maxPoints;
    private FloatRange zoomRange;
    private boolean textureDirty = false;
    private PointF scale, offset;
    private float minSpacing, fadeRatio;
    private TextureQuad marker;

    interface TrailCallback {
        void onChangeStatus();

        boolean isInBounds(NTGeoLocation loc);

        float getMaxZoom();

        float getMinZoom();
    }

    public TrailRenderer(Context context) {
        markerId = -1;
        fadeRatio = 1f;
        this.context = context;
        points = new LinkedList<TrailPoint>();
        visiblePoints = new LinkedList<TrailPoint>();
        minDistance = 30;
        minSpacing = 48f * context.getResources().getDisplayMetrics().density;
        visible = true;
        scale = new PointF(1, 1);
        offset = new PointF(0, 0);
        maxPoints = 10000;
        lastZoom = -1;
        needsRebuild = true;
    }

    /**
     * The first point is always accepted with distance 0; later ones need at least minDistance
     * from the last kept point. Example: with minDistance 30, a location 25 away is rejected and
     * returns false, while one 40 away is stored with distance 40.
     */
    public synchronized boolean addPoint(NTGeoLocation loc) {
        if (points.size() == 0 && maxPoints > 0) {
            points.add(new TrailPoint(loc, 0));
            notifyCallback();
            return true;
        }
        int distance = NTLocationUtil.getDistance(points.getLast().getLocation(), loc);
        if (distance < minDistance) {
            return false;
        }
        points.add(new TrailPoint(loc, distance));
        // Trimming also removes the dropped point from visiblePoints, so it is no longer drawn.
        while (points.size() > maxPoints) {
            TrailPoint toRemove = points.removeFirst();
            visiblePoints.remove(toRemove);
        }
        notifyCallback();
        return true;
    }

    synchronized void releaseTexture(GL11 gl) {
        if (marker != null) {
            marker.release(gl);
            marker = null;
        }
    }

    private void drawMarker(GL11 gl, Vec2 p) {
        gl.glPushMatrix();
        gl.glTranslatef(p.x, p.y, 0);
        gl.glRotatef(0, 0, 0, 1);
        gl.glScalef(scale.x, scale.y, 1);
        gl.glTranslatef(-offset.x, -offset.y, 0);
        marker.drawSelf(gl);
        gl.glPopMatrix();
    }

    private float getMaxZoom() {
        return callback != null ? callback.getMaxZoom() : -1;
    }

    private float getMinZoom() {
        return callback != null ? callback.getMinZoom() : -1;
    }

    public void draw(GL11 gl, MapRenderData renderData) {
        if (!visible) {
            return;
        }
        // Draws nothing until TrailLayer.addTrail has set the callback.
        if (callback == null) {
            return;
        }
        synchronized (this) {
            // After setMarkerId, the old texture is released here during drawing and rebuilt below
            // from the new id.
            if (textureDirty) {
                if (marker != null) {
                    marker.release(gl);
                    marker = null;
                }
                textureDirty = false;
            }
            if (marker == null) {
                // markerId -1 means no marker has been set, so nothing is drawn.
                if (markerId == -1) {
                    return;
                }
                marker = new TextureQuad(context, gl, markerId, renderData.getTextureCache());
            }

            GLMapCamera camera = renderData.getCamera();

            float scalef = 1f;
            // Scales the marker from fadeRatio at the minimum zoom up to 1 at the maximum.
            // Example: with fadeRatio 0.5, zoom limits 5 and 20 and zoom 12.5, the scale is 0.5 +
            // 7.5 / 15 * 0.5 = 0.75. Limits of -1 leave the scale at 1.
            if (fadeRatio != 1f) {
                float maxzoom = getMaxZoom();
                float minzoom = getMinZoom();
                if (maxzoom != -1 && minzoom != -1) {
                    scalef = fadeRatio + (camera.getTileZoomLevel() - minzoom)
                            / (maxzoom - minzoom) * (1f - fadeRatio);
                }
            }
            scale.set(scalef, scalef);
            // Offsetting by half the texture size centres each marker on its point.
            offset.set(marker.getWidth() / 2f, marker.getHeight() / 2f);
            // A full rebuild happens on the first draw and whenever the integer part of the zoom
            // changes, because the spacing converted by selectVisiblePoints depends on that zoom.
            boolean rebuild = needsRebuild || lastZoom != (int) camera.getTileZoomLevel();
            needsRebuild = false;
            selectVisiblePoints(camera, rebuild);
            Vec2 cursor = new Vec2();
            for (TrailPoint pt : visiblePoints) {
                // Chosen points outside the layer's enlarged view rectangle are skipped.
                if (!callback.isInBounds(pt.getLocation())) {
                    continue;
                }
                renderData.getCamera().worldToGround(pt.getLocation(), cursor);
                drawMarker(gl, cursor);
            }
        }
    }

    /**
     * Converts minSpacing from pixels with GeoUtils.metersPerPixel at the camera location and
     * zoom. A point is then kept once the summed distances since the last kept point exceed that
     * spacing. Example: minSpacing 96 at 5 meters per pixel gives 480, so three points at 200 each
     * reach 600 at the third, which is kept, and the sum resets.
     */
    private void selectVisiblePoints(GLMapCamera camera, boolean rebuild) {
        int zoom = (int) camera.getTileZoomLevel();
        float metersPerPixel = GeoUtils.metersPerPixel(camera
                .getLocation(), (int) camera.getTileZoomLevel(), camera.getTileSize());
        float spacing = minSpacing * metersPerPixel;
        lastZoom = zoom;
        if (rebuild) {
            visiblePoints.clear();
            // keep a point each time the accumulated distance exceeds the spacing
            float addedSpacing = 0;
            for (TrailPoint point : points) {
                if (visiblePoints.size() == 0) {
                    visiblePoints.add(point);
                    continue;
                }
                addedSpacing += (float) (point.getDistance());
                if (addedSpacing > spacing) {
                    visiblePoints.add(point);
                    addedSpacing = 0;
                }
            }
            return;
        }

        // Scans points from the end for the last chosen point, compared by identity because
        // TrailPoint does not override equals. If that point is not found, lastId stays -1 and the
        // scan below starts at index 0; in both cases the running sum restarts at 0.
        int lastId = -1;
        if (visiblePoints.size() != 0) {
            TrailPoint last = visiblePoints.getLast();
            for (int i = points.size() - 1; i >= 0; i--) {
                if (last.equals(points.get(i))) {
                    lastId = i;
                    break;
                }
            }
        }
        lastId++;
        float addedSpacing = 0;
        for (int i = lastId; i < points.size(); i++) {
            TrailPoint point = points.get(i);
            if (visiblePoints.size() == 0) {
                visiblePoints.add(point);
                continue;
            }
            addedSpacing += (float) (point.getDistance());
            if (addedSpacing > spacing) {
                visiblePoints.add(point);
                addedSpacing = 0;
            }
        }
    }

    /**
     * Drops the texture reference without a GL release; the next draw builds a new texture from
     * markerId.
     */
    void reset() {
        marker = null;
        textureDirty = false;
    }

    public void setMarkerId(int id) {
        markerId = id;
        textureDirty = true;
        notifyCallback();
    }

    public void setCallback(TrailCallback callback) {
        this.callback = callback;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyCallback();
    }

    protected final void notifyCallback() {
        if (callback != null) {
            callback.onChangeStatus();
        }
    }

    /**
     * With no zoomRange, every zoom counts as visible.
     */
    final boolean isZoomVisible(float zoom) {
        if (zoomRange == null) {
            return true;
        }
        if (zoomRange.contains(zoom)) {
            return true;
        }
        return false;
    }
}
