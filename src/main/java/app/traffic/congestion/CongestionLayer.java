/*
 * Draws traffic congestion lines on the map and turns taps on them into click callbacks. Segment
 * data comes from SegmentRegistry objects added as primary or secondary sources. On each frame
 * drawContents copies the render camera, empties the clickable lists and calls drawType per road
 * class. drawType gathers every source's groups for that class into scratch lists, strokes them
 * with painters chosen by road kind and congestion state, and records the primary groups it drew.
 * handleTouchEvent then hit-tests only those recorded groups with the copied camera, so taps match
 * what the last frame showed, and every method that touches the shared lists synchronizes on the
 * layer.
 */
package app.traffic.congestion;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import app.util.GeoUtils;

import map.layer.BaseLayer;
import map.regulation.RoadRegulation;
import map.state.TouchEvent;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

public class CongestionLayer extends BaseLayer {

    public CongestionLayer(Context context, MapRenderData mapState) {
        super(mapState);

        // クリック処理用のリストを準備
        clickableGroups.put(RoadRegulation.RoadClass.EXPRESS, new ArrayList<>());
        // Insertion order, starting with EXPRESS above, is the order findClickedSegment searches
        // road classes in. Only these five classes can be stroked successfully, because drawType
        // then appends to the list stored here for its class.
        clickableGroups.put(RoadRegulation.RoadClass.NATIONAL, new ArrayList<>());
        clickableGroups.put(RoadRegulation.RoadClass.MAJOR_LOCAL, new ArrayList<>());
        clickableGroups.put(RoadRegulation.RoadClass.PREFECTURE, new ArrayList<>());
        clickableGroups.put(RoadRegulation.RoadClass.MINOR, new ArrayList<>());

        // Scratch lists that drawType fills from the primary sources for one road class and
        // empties again before it returns.
        superCongestionGroups = new ArrayList<>();
        congestionGroups = new ArrayList<>();
        jamGroups = new ArrayList<>();

        // The same for secondary sources, which are only stroked with outline painters and never
        // become clickable.
        secondarySuperCongestionGroups = new ArrayList<>();
        secondaryCongestionGroups = new ArrayList<>();
        secondaryJamGroups = new ArrayList<>();

        // The hit box side is 28 density-independent pixels, for example 56 px at a density of
        // 2.0.
        iconSizePx = (int)(28.0f * context.getResources().getDisplayMetrics().density);
        // Private camera that receives a copy of the render camera each frame, so touch handling
        // converts coordinates with the same view that produced the clickable lists.
        camera = new NTNvCamera();
    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData mapState) {
        updateCamera(mapState);

        // 直前のTickで記録した描画済み線に対するクリックリスンタを削除
        for (Map.Entry<RoadRegulation.RoadClass, List<SegmentGroup>> group : clickableGroups.entrySet()) {
            group.getValue().clear();
        }

        // Perspective projection is set before any group is stroked, since every drawType call
        // below renders with this camera.
        GLMapCamera camera = mapState.getCamera();
        camera.setProjectionPerspective();

        do {
            // A null mode draws both categories. Ordinary classes go first, from minor up to
            // national, and express goes last, so express lines end up on top of every ordinary
            // road.
            if(displayMode == null || displayMode == RoadRegulation.RoadCategory.ORDINARY) {
                drawType(camera, RoadRegulation.RoadClass.MINOR);
                drawType(camera, RoadRegulation.RoadClass.PREFECTURE);
                drawType(camera, RoadRegulation.RoadClass.MAJOR_LOCAL);
                drawType(camera, RoadRegulation.RoadClass.NATIONAL);
            }
            if(displayMode == null || displayMode == RoadRegulation.RoadCategory.EXPRESS) {
                drawType(camera, RoadRegulation.RoadClass.EXPRESS);
            }
        } while(false);
    }

    @Override
    public void releaseGl(GL11 gl) {
    }

    @Override
    protected synchronized boolean handleTouchEvent(TouchEvent touchEvent) {
        // A hidden layer lets every touch pass through unconsumed.
        if(isVisible2() == false) {
            return false;
        }
        do {
            // Only the finger lifting counts as a tap; downs and moves return false.
            if(touchEvent.getAction() != TouchEvent.TouchAction.TOUCH_UP) {
                return false;
            }
            // A tap inside the camera's sky rectangle has no ground position to hit, so it is not
            // consumed.
            if(camera.getSkyRect().contains(touchEvent.getTarget().x, touchEvent.getTarget().y)) {
                return false;
            }
            if(touchEvent.getAction() != TouchEvent.TouchAction.TOUCH_UP) {
                break;
            }
            // The screen point is converted with the copied camera, and the tap is consumed only
            // when a segment was hit.
            NTGeoLocation clickLocation = this.camera.clientToWorld(touchEvent.getTarget().x, touchEvent.getTarget().y);
            return findClickedSegment(clickLocation);
        } while(false);

        return false;
    }

    @Override
    public void onUnload() {
    }

    @Override
    public void onDestroy() {
        camera.destroy();
    }

    /**
     * Secondary registries are drawn only as outlines and take no taps. Null is ignored, and
     * because sources are sets, adding the same registry twice keeps a single entry.
     */
    public synchronized void addSecondarySource(final SegmentRegistry updated) {
        if (updated == null) {
            return;
        }
        secondarySources.add(updated);
    }

    /**
     * Primary registries are drawn with the main painters, and the groups drawn from them become
     * clickable.
     */
    public synchronized void addSource(final SegmentRegistry updated) {
        if (updated == null) {
            return;
        }
        sources.add(updated);
    }

    public synchronized void removeSecondarySource(final SegmentRegistry updated) {
        if (updated == null) {
            return;
        }
        secondarySources.remove(updated);
    }

    public synchronized void removeSource(final SegmentRegistry updated) {
        if (updated == null) {
            return;
        }
        this.sources.remove(updated);
    }

    /**
     * Line width for both drawing and hit testing is base width plus the fractional zoom times the
     * factor, kept separately for express and other roads.
     */
    public void setOffsets(float normalBaseWidth, float normalZoomFactor, float expressBaseWidth, float expressZoomFactor) {
        this.normalBaseWidth = normalBaseWidth;
        this.normalZoomFactor = normalZoomFactor;
        this.expressBaseWidth = expressBaseWidth;
        this.expressZoomFactor = expressZoomFactor;
    }

    /**
     * Each painter setter replaces the whole map for its road kind and role. A null or empty list
     * leaves that congestion state out, and drawGroups then skips the state: for outlines it is
     * not drawn, and for main painters it is neither drawn nor clickable.
     */
    public synchronized void setExpressOutlinePainters(List<INTNvGLStrokePainter> superCongestion, List<INTNvGLStrokePainter> congestion, List<INTNvGLStrokePainter> jam) {
        this.expressOutlinePainters.clear();
        if (superCongestion != null && !superCongestion.isEmpty()) {
            this.expressOutlinePainters.put(RoadRegulation.CongestionState.SUPER_CONGESTION, superCongestion);
        }
        if (congestion != null && !congestion.isEmpty()) {
            this.expressOutlinePainters.put(RoadRegulation.CongestionState.CONGESTION, congestion);
        }
        if (jam != null && !jam.isEmpty()) {
            this.expressOutlinePainters.put(RoadRegulation.CongestionState.JAM, jam);
        }
    }
    public synchronized void setNormalOutlinePainters(List<INTNvGLStrokePainter> superCongestion, List<INTNvGLStrokePainter> congestion, List<INTNvGLStrokePainter> jam) {
        this.normalOutlinePainters.clear();
        if (superCongestion != null && !superCongestion.isEmpty()) {
            this.normalOutlinePainters.put(RoadRegulation.CongestionState.SUPER_CONGESTION, superCongestion);
        }
        if (congestion != null && !congestion.isEmpty()) {
            this.normalOutlinePainters.put(RoadRegulation.CongestionState.CONGESTION, congestion);
        }
        if (jam != null && !jam.isEmpty()) {
            this.normalOutlinePainters.put(RoadRegulation.CongestionState.JAM, jam);
        }
    }

    public synchronized void setDisplayMode(RoadRegulation.RoadCategory mode) {
        this.displayMode = mode;
    }

    /**
     * The list is copied, so later changes by the caller have no effect, and null keeps the
     * previous list. It starts empty, so nothing is drawn until types are set.
     */
    public synchronized void setEnabledTypes(List<RoadRegulation.RoadClass> types) {
        if(types == null) {
            return;
        }
        this.enabledTypes = new ArrayList<>(types);
    }

    public synchronized void setExpressMainPainters(List<INTNvGLStrokePainter> superCongestion, List<INTNvGLStrokePainter> congestion, List<INTNvGLStrokePainter> jam) {
        this.expressMainPainters.clear();
        if (superCongestion != null && !superCongestion.isEmpty()) {
            this.expressMainPainters.put(RoadRegulation.CongestionState.SUPER_CONGESTION, superCongestion);
        }
        if (congestion != null && !congestion.isEmpty()) {
            this.expressMainPainters.put(RoadRegulation.CongestionState.CONGESTION, congestion);
        }
        if (jam != null && !jam.isEmpty()) {
            this.expressMainPainters.put(RoadRegulation.CongestionState.JAM, jam);
        }
    }
    public synchronized void setNormalMainPainters(List<INTNvGLStrokePainter> superCongestion, List<INTNvGLStrokePainter> congestion, List<INTNvGLStrokePainter> jam) {
        this.normalMainPainters.clear();
        if (superCongestion != null && !superCongestion.isEmpty()) {
            this.normalMainPainters.put(RoadRegulation.CongestionState.SUPER_CONGESTION, superCongestion);
        }
        if (congestion != null && !congestion.isEmpty()) {
            this.normalMainPainters.put(RoadRegulation.CongestionState.CONGESTION, congestion);
        }
        if (jam != null && !jam.isEmpty()) {
            this.normalMainPainters.put(RoadRegulation.CongestionState.JAM, jam);
        }
    }



    /**
     * Draws one road class from all sources. It collects each registry's group per congestion
     * state, picks painters and width settings by whether the class is EXPRESS, strokes the
     * groups, then empties the scratch lists.
     */
    public synchronized void drawType(GLMapCamera camera, RoadRegulation.RoadClass type) {

        if (enabledTypes.contains(type) == false) {
            return;
        }

        for (SegmentRegistry r : sources) {

            // Each registry holds an inner map for every road class, but only states that received
            // segments have a key, so containsKey filters out absent states.
            Map<RoadRegulation.CongestionState, SegmentGroup> groups = r.getGroups(type);

            if (groups.containsKey(RoadRegulation.CongestionState.SUPER_CONGESTION)) {
                superCongestionGroups.add(groups.get(RoadRegulation.CongestionState.SUPER_CONGESTION));
            }

            if (groups.containsKey(RoadRegulation.CongestionState.CONGESTION)) {
                congestionGroups.add(groups.get(RoadRegulation.CongestionState.CONGESTION));
            }

            if (groups.containsKey(RoadRegulation.CongestionState.JAM)) {
                jamGroups.add(groups.get(RoadRegulation.CongestionState.JAM));
            }

        }


        for (SegmentRegistry r : secondarySources) {

            Map<RoadRegulation.CongestionState, SegmentGroup> groups = r.getGroups(type);

            if (groups.containsKey(RoadRegulation.CongestionState.SUPER_CONGESTION)) {
                secondarySuperCongestionGroups.add(groups.get(RoadRegulation.CongestionState.SUPER_CONGESTION));
            }

            if (groups.containsKey(RoadRegulation.CongestionState.CONGESTION)) {
                secondaryCongestionGroups.add(groups.get(RoadRegulation.CongestionState.CONGESTION));
            }

            if (groups.containsKey(RoadRegulation.CongestionState.JAM)) {
                secondaryJamGroups.add(groups.get(RoadRegulation.CongestionState.JAM));
            }

        }

        // Fractional part of the tile zoom. At level 14.75 this is 0.75, so the width grows within
        // a zoom level and starts over at each whole level.
        final float zoom = camera.getTileZoomLevel() - (float)((int)camera.getTileZoomLevel());

        // 混雑度が高いものほど後に（上に）描画する
        Map<RoadRegulation.CongestionState, List<INTNvGLStrokePainter>> mainPainters;
        Map<RoadRegulation.CongestionState, List<INTNvGLStrokePainter>> outlinePainters;
        float baseWidth;
        float zoomFactor;
        if (type == RoadRegulation.RoadClass.EXPRESS) {
            mainPainters = expressMainPainters;
            outlinePainters = expressOutlinePainters;
            baseWidth = expressBaseWidth;
            zoomFactor = expressZoomFactor;
        }
        else {
            mainPainters = normalMainPainters;
            outlinePainters = normalOutlinePainters;
            baseWidth = normalBaseWidth;
            zoomFactor = normalZoomFactor;
        }
        // Example: a base width of 4 and a factor of 2 at zoom 14.75 give 4 + 0.75 × 2 = 5.5.
        final float offset = baseWidth + (zoom * zoomFactor);

        // Order: secondary jam outline, primary jam, secondary congestion and super-congestion
        // outlines, then primary congestion and super-congestion. The congestion outlines
        // therefore lie over primary jam lines but under primary congestion lines.
        drawGroups(camera, secondaryJamGroups, outlinePainters.get(RoadRegulation.CongestionState.JAM), offset);

        // A group list becomes clickable only when it was actually stroked with a main painter.
        // addAll copies the references, so clearing the scratch list afterwards leaves the
        // clickable list intact.
        if (drawGroups(camera, jamGroups, mainPainters.get(RoadRegulation.CongestionState.JAM), offset)) {
            clickableGroups.get(type).addAll(jamGroups);
        }

        drawGroups(camera, secondaryCongestionGroups, outlinePainters.get(RoadRegulation.CongestionState.CONGESTION), offset);
        drawGroups(camera, secondarySuperCongestionGroups, outlinePainters.get(RoadRegulation.CongestionState.SUPER_CONGESTION), offset);

        if (drawGroups(camera, congestionGroups, mainPainters.get(RoadRegulation.CongestionState.CONGESTION), offset)) {
            clickableGroups.get(type).addAll(congestionGroups);
        }

        if (drawGroups(camera, superCongestionGroups, mainPainters.get(RoadRegulation.CongestionState.SUPER_CONGESTION), offset)) {
            clickableGroups.get(type).addAll(superCongestionGroups);
        }

        // Cleared so the next drawType call, for another road class, starts from empty lists.
        superCongestionGroups.clear();
        congestionGroups.clear();
        jamGroups.clear();

        secondarySuperCongestionGroups.clear();
        secondaryCongestionGroups.clear();
        secondaryJamGroups.clear();


    }

    /**
     * Returns true whenever there is at least one painter and one group, even if some groups are
     * null and skipped. Painters form the outer loop, so each painter covers every group before
     * the next one runs; with a border painter followed by a fill painter, all borders lie under
     * all fills.
     */
    private boolean drawGroups(GLMapCamera camera, List<SegmentGroup> groups, List<INTNvGLStrokePainter> painters, float offset) {

        if (painters == null || painters.isEmpty()) {
            return false;
        }

        if (groups.isEmpty()) {
            return false;
        }

        for (INTNvGLStrokePainter painter : painters) {

            for (SegmentGroup group : groups) {

                if (group != null) {
                    group.render(camera, painter, offset);
                }
            }

        }

        return true;

    }

    /**
     * Builds a square of iconSizePx on screen around the tap, expressed in ground coordinates for
     * hitTest. Example: 56 px at 0.00001 degrees per pixel gives a side of 0.00056 degrees, which
     * is 0.00028 each way from the center.
     */
    private RectF computeHitRect(NTGeoLocation center) {
        // アイコンサイズのpixelに対応する座標量
        final double deg = GeoUtils.degreesPerPixel(center, this.camera.getTileZoomLevel(), this.camera.getTileSize());

        final double length = (double) this.iconSizePx * deg;
        final double rect = length / 2.0;

        // The same degree offset is used for latitude and longitude. After projection, min and max
        // put the corners in order, since the south-west corner need not have the smaller y.
        NTGeoLocation swLocation = new NTGeoLocation(center.getLatitude() - rect, center.getLongitude() - rect);
        NTGeoLocation neLocation = new NTGeoLocation(center.getLatitude() + rect, center.getLongitude() + rect);
        PointF swPoint = this.camera.worldToGround(swLocation);
        PointF nePoint = this.camera.worldToGround(neLocation);

        return new RectF(Math.min(swPoint.x, nePoint.x) , Math.min(swPoint.y, nePoint.y), Math.max(swPoint.x, nePoint.x), Math.max(swPoint.y, nePoint.y));
    }

    /**
     * Searches the groups clickable in the last frame for the segment nearest the tap and tells
     * its listener where it was hit. Returns true only when a segment was found.
     */
    private boolean findClickedSegment(NTGeoLocation clickLocation) {
        PointF navigateTo = new PointF();
        CongestionSegment clickedSegment = null;
        final RectF rect = computeHitRect(clickLocation);
        // The tap itself in ground coordinates, which each hit point is measured against.
        final PointF adjustedClientTouchPos = this.camera.worldToGround(clickLocation.getLatitudeMillSec(), clickLocation.getLongitudeMillSec());
        final float zoom = this.camera.getTileZoomLevel() - (float)((int)this.camera.getTileZoomLevel());
        PointF tmpTo = null;
        float nearest = Float.MAX_VALUE;

        for (Map.Entry<RoadRegulation.RoadClass, List<SegmentGroup>> entry : clickableGroups.entrySet()) {

            float baseWidth;
            float zoomFactor;
            if (entry.getKey() == RoadRegulation.RoadClass.EXPRESS) {
                baseWidth = expressBaseWidth;
                zoomFactor = expressZoomFactor;
            }
            else {
                baseWidth = normalBaseWidth;
                zoomFactor = normalZoomFactor;
            }
            // Same width formula and settings as drawType, so the hit test matches the drawn line
            // width.
            final float offset = baseWidth + (zoom * zoomFactor);


            for (SegmentGroup group : entry.getValue()) {


                if (!group.isEnabled()) {
                    continue;
                }

                final CongestionSegment segment = group.hitTest(this.camera, rect, offset, navigateTo);
                if (segment == null) {
                    continue;
                }

                // Squared distance is enough for comparing, because it keeps the order of true
                // distances and needs no square root.
                float dx = adjustedClientTouchPos.x - navigateTo.x;
                float dy = adjustedClientTouchPos.y - navigateTo.y;
                float dist = dx*dx + dy*dy;

                if(dist < nearest) {
                    clickedSegment = segment;
                    // navigateTo is overwritten by later hit tests, so keep a copy
                    tmpTo = new PointF(navigateTo.x, navigateTo.y);
                    nearest = dist;
                }

            }

            // Classes are searched in clickableGroups order, EXPRESS first. The first class with
            // any hit wins even if a later class has a nearer segment, so the nearest-point rule
            // applies only within one class.
            if (clickedSegment != null) {
                break;
            }

        }

        if(clickedSegment == null) {
            return false;
        }

        if(tmpTo != null) {
            // The kept ground point, truncated to whole units, is converted back to a location for
            // the segment's listener.
            NTGeoLocation geo = this.camera.groundToWorld((int)tmpTo.x, (int)tmpTo.y);
            clickedSegment.notifyClick(geo);
        }

        return true;
    }

    private void updateCamera(MapRenderData mapState) {
        this.camera.set(mapState.getCamera());
    }

    /**
     * SegmentRegistry does not override equals, so sets match registries by identity. HashSet
     * order is not fixed, so the draw order among registries of the same state is unspecified.
     */
    private final Set<SegmentRegistry> sources = new HashSet<SegmentRegistry>();
    private final Set<SegmentRegistry> secondarySources = new HashSet<SegmentRegistry>();

    private int iconSizePx;
    private RoadRegulation.RoadCategory displayMode;
    private List<RoadRegulation.RoadClass> enabledTypes = new ArrayList<>();

    private float normalBaseWidth;
    private float normalZoomFactor;
    private float expressBaseWidth;
    private float expressZoomFactor;


    private Map<RoadRegulation.CongestionState, List<INTNvGLStrokePainter>> normalMainPainters = new HashMap<>();
    private Map<RoadRegulation.CongestionState, List<INTNvGLStrokePainter>> expressMainPainters = new HashMap<>();
    private Map<RoadRegulation.CongestionState, List<INTNvGLStrokePainter>> normalOutlinePainters = new HashMap<>();
    private Map<RoadRegulation.CongestionState, List<INTNvGLStrokePainter>> expressOutlinePainters = new HashMap<>();

    private NTNvCamera camera;

    /**
     * Per road class, the primary groups drawn in the last frame; these are the only groups a tap
     * can hit.
     */
    private final Map<RoadRegulation.RoadClass, List<SegmentGroup>> clickableGroups = new LinkedHashMap<>();
    private List<SegmentGroup> superCongestionGroups;
    private List<SegmentGroup> congestionGroups;
    private List<SegmentGroup> jamGroups;

    private List<SegmentGroup> secondarySuperCongestionGroups;
    private List<SegmentGroup> secondaryCongestionGroups;
    private List<SegmentGroup> secondaryJamGroups;
}
