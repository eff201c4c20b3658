/*
 * Draws GeoJSON figure lines on the map and turns taps on them into click callbacks. Each line
 * info carried by an added item gets one StrokePainterSet in segmentsByInfo, created in addItem.
 * On every frame drawContents takes the visible infos in priority order, asks each item for its
 * SegmentGroup under that info, renders those groups with the info's painters and records them as
 * hit candidates. handleTouchEvent then tests a tap against only those candidates, using the
 * camera state set from the render data at the start of the last draw. The synchronized methods
 * share items, segmentsByInfo and hitCandidates, so a draw and a tap never interleave.
 */
package app.geojson;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import app.util.GeoUtils;
import map.layer.BaseLayer;
import map.state.TouchEvent;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureLineInfo;
import com.sysazo.components.map3.render.manager.geojsonfigure.type.NTGeoJsonFigureItem;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

public class GeoJsonFigureLayer extends BaseLayer {

    /**
     * Orders infos by ascending priority, so lower values are drawn first.
     */
    private final Comparator<NTGeoJsonFigureLineInfo> priorityComparator = new Comparator<NTGeoJsonFigureLineInfo>() {
        @Override
        public int compare(NTGeoJsonFigureLineInfo lhs, NTGeoJsonFigureLineInfo rhs) {
            return lhs.getPriority() - rhs.getPriority();
        }
    };
    /**
     * Every added item; on each frame every item is asked for segments under each visible line
     * info.
     */
    private final Set<NTGeoJsonFigureItem> items = new HashSet<NTGeoJsonFigureItem>();

    /**
     * One painter set per line info, keyed by the info object; an entry is created in addItem and
     * dropped during a draw once no item yields segments for that info.
     */
    private final Map<NTGeoJsonFigureLineInfo, StrokePainterSet> segmentsByInfo =
            new LinkedHashMap<NTGeoJsonFigureLineInfo, StrokePainterSet>();
    /**
     * Per-frame scratch lists, cleared and refilled in drawContents rather than reallocated.
     */
    private final List<NTGeoJsonFigureLineInfo> visibleInfos = new ArrayList<NTGeoJsonFigureLineInfo>();
    private final List<SegmentGroup> segmentsTmp = new ArrayList<SegmentGroup>();
    /**
     * Groups actually rendered in the last draw; hitTest looks only at these, so a figure not
     * drawn in that frame cannot be tapped.
     */
    private final List<SegmentGroup> hitCandidates = new ArrayList<SegmentGroup>();

    private int mIconSize;
    private NTNvCamera camera;

    public GeoJsonFigureLayer(Context context, MapRenderData renderData) {
        super(renderData);

        // Hit box edge in pixels, 28 dp; at density 2.0 this is 56 px.
        mIconSize = (int) (28.0F * context.getResources().getDisplayMetrics().density);
        camera = new NTNvCamera();
    }

    /**
     * Draws every group with every painter, one painter at a time, so all groups get the first
     * painter's pass before any group gets the second. Returns false when there is no painter or
     * no group, which keeps those groups out of the hit candidates.
     */
    private boolean renderPainters(GLMapCamera mapCamera,
                                   List<SegmentGroup> segments,
                                   List<INTNvGLStrokePainter> painters) {
        if (painters == null || painters.isEmpty() || segments.isEmpty()) {
            return false;
        }
        for (INTNvGLStrokePainter painter : painters)
            for (SegmentGroup segment : segments)
                segment.render(mapCamera, painter);
        return true;
    }

    /**
     * Builds a square of mIconSize pixels around the tap. Half the edge is converted to degrees at
     * the camera's tile zoom and tile size, then subtracted from and added to both latitude and
     * longitude, and both corners are mapped to ground coordinates. Taking min and max per axis
     * gives a well-formed rectangle whichever way the projection orients the axes.
     */
    private RectF computeHitRect(NTGeoLocation event) {
        int d = mIconSize;
        double bottom = (double) d * GeoUtils.degreesPerPixel(event, camera.getTileZoomLevel(), camera.getTileSize()) / 2.0d;
        NTGeoLocation leftTop = new NTGeoLocation(event.getLatitude() - bottom, event.getLongitude() - bottom);
        NTGeoLocation rightBottom = new NTGeoLocation(event.getLatitude() + bottom, event.getLongitude() + bottom);
        PointF lt = this.camera.worldToGround(leftTop);
        PointF rb = this.camera.worldToGround(rightBottom);
        return new RectF(Math.min(lt.x, rb.x), Math.min(lt.y, rb.y),
                Math.max(lt.x, rb.x), Math.max(lt.y, rb.y));
    }

    /**
     * Picks the enabled candidate group whose reported hit point lies nearest to the tap in ground
     * coordinates by comparing squared distances. That segment is then sent a click at the hit
     * point converted back to world coordinates. Returns false when no group reports a hit.
     */
    private boolean hitTest(NTGeoLocation event) {
        PointF hitPosition = new PointF();
        RectF hitArea = computeHitRect(event);
        PointF tapPoint = camera.worldToGround(event.getLatitudeMillSec(), event.getLongitudeMillSec());
        GeoJsonSegment hitSegment = null;
        PointF hitPointer = null;
        float minDistance = Float.MAX_VALUE;

        for (SegmentGroup segGroup : hitCandidates) {
            if (!segGroup.isEnabled()) continue;
            GeoJsonSegment seg = segGroup.hitTest(camera, hitArea, 0.0f, hitPosition);
            if (seg == null) continue;
            float dx = tapPoint.x - hitPosition.x;
            float dy = tapPoint.y - hitPosition.y;
            // Squared distance is enough for ordering: a tap at (10, 10) and a hit at (13, 14)
            // give 9 + 16 = 25.
            float dd = dx * dx + dy * dy;
            if (dd < minDistance) {
                hitSegment = seg;
                // hitPosition is reused by later hit tests, so keep a copy of the nearest one
                hitPointer = new PointF(hitPosition.x, hitPosition.y);
                minDistance = dd;
            }
        }
        if (hitSegment == null)
            return false;
        if (hitPointer != null) {
            NTGeoLocation hitWorld = camera.groundToWorld((int) hitPointer.x, (int) hitPointer.y);
            hitSegment.notifyClick(hitWorld);
        }
        return true;
    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData data) {
        // The private camera is refreshed from this frame's render data, and later taps are tested
        // against this state.
        updateCamera(data);
        GLMapCamera mapCamera = data.getCamera();
        // The projection is set before the early return, so it is in place even when nothing is
        // drawn.
        mapCamera.setProjectionPerspective();
        if (items.isEmpty() && segmentsByInfo.isEmpty()) {
            return;
        }

        // visibleInfos is a separate list built from the key set, so removing entries from
        // segmentsByInfo inside the loop below does not disturb this iteration.
        visibleInfos.clear();
        visibleInfos.addAll(segmentsByInfo.keySet());
        hitCandidates.clear();
        Iterator<NTGeoJsonFigureLineInfo> iter = visibleInfos.iterator();
        while (iter.hasNext()) {
            if (!iter.next().isVisible()) {
                iter.remove();
            }
        }
        // If the sort throws IllegalArgumentException, it is swallowed and drawing goes on with
        // the list in whatever order it was left.
        try {
            Collections.sort(visibleInfos, priorityComparator);
        } catch (IllegalArgumentException ignore) {
        }
        for (NTGeoJsonFigureLineInfo info : visibleInfos) {
            segmentsTmp.clear();
            for (NTGeoJsonFigureItem item : items) {
                SegmentGroup segs = item.getMultiSegment(info);
                if (segs != null) {
                    segmentsTmp.add(segs);
                }
            }

            // No item has segments for this info any more, so its painters are destroyed with this
            // frame's GL and the entry is dropped. A later addItem with the same info creates a
            // fresh set. Infos hidden this frame were filtered out above and keep their painters.
            if (segmentsTmp.isEmpty()) {
                StrokePainterSet painters = segmentsByInfo.remove(info);
                List<INTNvGLStrokePainter> listPainters = painters.getPainters();
                for (INTNvGLStrokePainter painterItem : listPainters) {
                    painterItem.destroy(gl);
                }
            } else {
                StrokePainterSet painters = segmentsByInfo.get(info);
                // A changed stroke style tag on the info means the cached painters no longer
                // match, so they are destroyed and rebuilt from the info's current style list.
                if (!painters.getTag().equals(info.getStrokeStyleTag())) {
                    painters.destroyPainters(gl);
                    painters = StrokePainterSet.create(info);
                    segmentsByInfo.put(info, painters);
                }
                if (renderPainters(mapCamera, segmentsTmp, painters.getPainters())) {
                    hitCandidates.addAll(segmentsTmp);
                }
            }
            segmentsTmp.clear();
        }
    }

    @Override
    public void releaseGl(GL11 gl) {
    }

    @Override
    protected synchronized boolean handleTouchEvent(TouchEvent event) {
        if (!isVisible2()) {
            return false;
        }

        if (event.getAction() != TouchEvent.TouchAction.TOUCH_UP) {
            return false;
        }

        if(camera.getSkyRect().contains(event.getTarget().x,event.getTarget().y)){
            return false;
        }

        if (event.getAction() == TouchEvent.TouchAction.TOUCH_UP) {
            NTGeoLocation tapPt = camera.clientToWorld(event.getTarget().x, event.getTarget().y);
            return hitTest(tapPt);
        }
        return false;
    }

    /**
     * Infos already present as keys keep their existing painter sets; only new infos get a set.
     */
    public synchronized void addItem(NTGeoJsonFigureItem item) {
        this.items.add(item);

        for (NTGeoJsonFigureLineInfo info : item.getLineInfoList()) {
            if (!segmentsByInfo.containsKey(info)) {
                segmentsByInfo.put(info, StrokePainterSet.create(info));
            }
        }
    }

    /**
     * Only the item is dropped; painter sets for its infos stay until a draw finds no remaining
     * item with segments for them.
     */
    public synchronized void removeItem(NTGeoJsonFigureItem item) {
        this.items.remove(item);
    }

    @Override
    public void onDestroy() {
        // Painters are destroyed with a null GL here, whereas drawContents passes its own GL.
        for (StrokePainterSet painterSet : segmentsByInfo.values()) {
            painterSet.destroyPainters(null);
        }
        camera.destroy();
    }

    @Override
    public synchronized void onUnload() {
        for (StrokePainterSet painterSet : segmentsByInfo.values()) {
            painterSet.unloadPainters();
        }
    }

    private void updateCamera(MapRenderData renderData) {
        camera.set(renderData.getCamera());
    }
}
