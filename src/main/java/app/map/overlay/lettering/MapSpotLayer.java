/*
 * Keeps the registered spot labels and spot groups and, once per frame, culls and paints them in
 * 2D. drawContents first moves the members of groups hidden at the current zoom into the spot
 * list. drawSpots then ranks the spots with overlapOrder and, in overlap modes, hides those whose
 * layout rectangle the polygon reductor reports as not free; it re-sorts the rest with drawOrder
 * and paints them. drawGroups paints the groups by size. Whatever was painted stays in shownSpots
 * and shownGroups, which feed the next frame's tie-breaking, touch hit testing and findSpotsNear,
 * and both the draw path and the touch path lock those lists while using them.
 */
package app.map.overlay.lettering;

import android.graphics.RectF;

import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.ndk.NTNvPolygonReductor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

import javax.microedition.khronos.opengles.GL11;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import map.layer.BaseLayer;
import map.state.TouchEvent;
import map.regulation.RoadRegulation;

public class MapSpotLayer extends BaseLayer implements SpotLabel.HideListener {

    /** マップスポットの描画順を指定する比較器. */
    private static final Comparator<SpotLabel> drawOrder
            = new Comparator<SpotLabel>() {
        // Paint order, where later entries land on top: OFF_ROUTE before ALONG_ROUTE, then
        // ascending priority, then ascending geometry y. Any other pair of route states falls
        // through to the priority test.
        @Override
        public int compare(SpotLabel lhs, SpotLabel rhs) {
            if (lhs.routeState() == RoadRegulation.RouteState.OFF_ROUTE
                    && rhs.routeState() == RoadRegulation.RouteState.ALONG_ROUTE) {
                return -1;
            } else if (lhs.routeState() == RoadRegulation.RouteState.ALONG_ROUTE
                    && rhs.routeState() == RoadRegulation.RouteState.OFF_ROUTE) {
                return 1;
            }
            if (lhs.getPriority() < rhs.getPriority()) {
                return -1;
            }
            if (lhs.getPriority() > rhs.getPriority()) {
                return 1;
            }
            if (lhs.getGeometry().y < rhs.getGeometry().y) {
                return -1;
            }
            if (lhs.getGeometry().y > rhs.getGeometry().y) {
                return 1;
            }
            return 0;
        }
    };

    /** マップスポットの重なり順を指定する比較器. */
    private final Comparator<SpotLabel> overlapOrder
            = new Comparator<SpotLabel>() {
        // Collision-test order, most important first: ALONG_ROUTE before OFF_ROUTE, then
        // descending priority. On equal priority, a spot still in shownSpots from the last frame
        // ranks ahead of one that is not, so a label already on screen is tested before a new one
        // of the same rank.
        @Override
        public int compare(SpotLabel lhs, SpotLabel rhs) {
            if (lhs.routeState() == RoadRegulation.RouteState.ALONG_ROUTE
                    && rhs.routeState() == RoadRegulation.RouteState.OFF_ROUTE) {
                return -1;
            } else if (lhs.routeState() == RoadRegulation.RouteState.OFF_ROUTE
                    && rhs.routeState() == RoadRegulation.RouteState.ALONG_ROUTE) {
                return 1;
            }
            if (lhs.getPriority() == rhs.getPriority()) {
                if (shownSpots.contains(lhs) && !shownSpots.contains(rhs)) {
                    return -1;
                }
                if (!shownSpots.contains(lhs) && shownSpots.contains(rhs)) {
                    return 1;
                }
                return 0;
            }
            if (lhs.getPriority() > rhs.getPriority()) {
                return -1;
            }
            if (lhs.getPriority() < rhs.getPriority()) {
                return 1;
            }
            return 0;
        }
    };

    /** マップスポットのグループの描画順を指定する比較器. */
    private static final Comparator<GroupingOverlay> groupSizeOrder
            = new Comparator<GroupingOverlay>() {

        // Ascending member count, so larger groups are painted later and end up on top.
        // handleTouchEvent scans shownGroups backward and therefore tests the larger groups first.
        @Override
        public int compare(GroupingOverlay lhs, GroupingOverlay rhs) {
            int lhsSize = lhs.getMembers().size();
            int rhsSize = rhs.getMembers().size();
            if (lhsSize < rhsSize) {
                return -1;
            }
            if (lhsSize > rhsSize) {
                return 1;
            }
            return 0;
        }
    };

    /** 注釈の障害物ポリゴンリデューサー. */
    private final NTNvPolygonReductor annotationReductor;

    /** マップスポットのポリゴンリデューサー. */
    private NTNvPolygonReductor reductor;

    /** 描画対象のマップスポットリスト. */
    private List<SpotLabel> spots;

    /** 一括特性描画用のマップスポットリスト. */
    private List<SpotLabel> frameSpots;

    /** 描画済のマップスポットリスト. */
    private List<SpotLabel> shownSpots;

    /** 描画対象のマップスポットのグループリスト. */
    private List<GroupingOverlay> groups;

    /** 一括特性描画用のマップスポットのグループリスト. */
    private List<GroupingOverlay> frameGroups;

    /** 描画済のマップスポットのグループリスト. */
    private List<GroupingOverlay> shownGroups;

    /** 重なり順決定のアルゴリズム. */
    private RoadRegulation.OverlapState overlapMode;

    /**
     * コンストラクタ.
     */
    public MapSpotLayer(MapRenderData renderData, NTNvPolygonReductor annotationReductor) {
        super(renderData);

        // Supplied by the caller and used as it stands in OVERLAP_WITH_ANNOTATION mode. onDestroy
        // destroys only this layer's own reductor, not this one.
        this.annotationReductor = annotationReductor;
        reductor = new NTNvPolygonReductor();
        spots = Collections.synchronizedList(new ArrayList<SpotLabel>());
        // The frame lists are working copies, filled and cleared within each drawContents call.
        frameSpots = Collections.synchronizedList(new ArrayList<SpotLabel>());
        // The shown lists hold what was painted in the last frame, in paint order.
        shownSpots = Collections.synchronizedList(new ArrayList<SpotLabel>());
        groups = Collections.synchronizedList(new ArrayList<GroupingOverlay>());
        frameGroups = Collections.synchronizedList(new ArrayList<GroupingOverlay>());
        shownGroups = Collections.synchronizedList(new ArrayList<GroupingOverlay>());
    }

    /**
     * マップスポットのグループを描画する.
     */
    private void drawGroups(GL11 gl, MapRenderData renderData, List<GroupingOverlay> targets) {
        // Holding the shownGroups lock stops handleTouchEvent from scanning the list while it is
        // rebuilt. If the sort throws IllegalArgumentException, drawing goes on with whatever
        // order the list then has.
        synchronized (shownGroups) {
            if (!targets.isEmpty()) {
                try {
                    Collections.sort(targets, groupSizeOrder);
                } catch (IllegalArgumentException e) {
                    // Do nothing.
                }
                // Every drawn group is recorded, and an empty target list still clears the record.
                shownGroups.clear();

                for (GroupingOverlay group : targets) {
                    group.draw(gl, renderData);
                    shownGroups.add(group);
                }
            } else {
                shownGroups.clear();
            }
        }
    }

    /**
     * マップスポットを描画する.
     */
    private void drawSpots(GL11 gl, MapRenderData renderData, List<SpotLabel> targets) {
        // Holds the shownSpots lock for the whole cull-and-paint pass so hit testing and
        // findSpotsNear never see a list that is half rebuilt.
        synchronized (shownSpots) {
            if (!targets.isEmpty()) {
                NTNvPolygonReductor reductor;
                // Annotation mode tests against the shared reductor without clearing it. The other
                // modes start each frame with this layer's own reductor emptied.
                if (overlapMode == RoadRegulation.OverlapState.OVERLAP_WITH_ANNOTATION) {
                    reductor = annotationReductor;
                } else {
                    reductor = this.reductor;
                    reductor.clear();
                }

                if (overlapMode != RoadRegulation.OverlapState.NONE) {
                    try {
                        Collections.sort(targets, overlapOrder);
                    } catch (IllegalArgumentException e) {
                        // Do nothing.
                    }
                }

                // Cleared only after the overlap sort, because overlapOrder reads last frame's
                // shownSpots to break priority ties.
                shownSpots.clear();
                // Visibility is decided in overlapOrder, so higher-ranked spots are tested first;
                // each layout uses the spot's own modifier.
                for (SpotLabel spot : targets) {
                    RectF rect = spot.layout(renderData.getCamera(), spot.getModifier());
                    if (overlaps(reductor, rect)) {
                        spot.setVisible(false);
                    } else {
                        spot.setVisible(true);
                    }
                }

                // Re-sorted into paint order after culling. Only spots whose draw returns true
                // become hit-testable.
                try {
                    Collections.sort(targets, drawOrder);
                } catch (IllegalArgumentException e) {
                    // Do nothing.
                }

                for (SpotLabel spot : targets) {
                    if (spot.draw(gl, renderData)) {
                        shownSpots.add(spot);
                    }
                }
            } else {
                shownSpots.clear();
            }
        }
    }

    /**
     * 引数の領域が重なっているかを返す.
     */
    private boolean overlaps(NTNvPolygonReductor reductor, RectF area) {
        // NONE, and any mode not listed, never reports an overlap. Both overlap modes count the
        // area as overlapping when the reductor says it is not free space.
        switch (overlapMode) {
            default:
            case NONE:
                return false;
            case OVERLAP:
            case OVERLAP_WITH_ANNOTATION:
                return !reductor.isSpace(area.left, area.top, area.right, area.bottom);
        }
    }

    @Override
    public void onHide() {
        requestRedraw();
    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData renderData) {
        GLMapCamera camera = renderData.getCamera();
        camera.setProjectionOrtho2D();
        gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        // A group that is not visible at the current tile zoom is dissolved for this frame. Its
        // members join the spot list and are culled one by one, and the group is dropped from
        // frameGroups. Spots are painted before groups, so groups land on top.
        frameSpots.addAll(spots);
        frameGroups.addAll(groups);

        for (GroupingOverlay group : groups) {
            if (!group.isZoomVisible(camera.getTileZoomLevel())) {
                frameSpots.addAll(group.getMembers());
                frameGroups.remove(group);
            }
        }

        drawSpots(gl, renderData, frameSpots);
        drawGroups(gl, renderData, frameGroups);

        frameSpots.clear();
        frameGroups.clear();

        // Restores the blend function, current color and perspective projection that the labels
        // changed.
        gl.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1f, 1f, 1f, 1f);
        camera.setProjectionPerspective();
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent event) {
        // Scans each shown list from its end, so the most recently painted item is tested first.
        // Groups are checked before spots because they are painted after them, and the first hit
        // consumes the event.
        ListIterator<GroupingOverlay> git;
        synchronized (shownGroups) {
            git = shownGroups.listIterator(shownGroups.size());
            while (git.hasPrevious()) {
                GroupingOverlay group = git.previous();
                if (group.hitTest(event)) {
                    return true;
                }
            }
        }

        ListIterator<SpotLabel> lit;
        synchronized (shownSpots) {
            lit = shownSpots.listIterator(shownSpots.size());
            while (lit.hasPrevious()) {
                SpotLabel spot = lit.previous();
                if (spot.hitTest(event)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void releaseGl(GL11 gl) {

    }

    /**
     * マップスポットグループを追加する.
     */
    public synchronized void addGroups(List<GroupingOverlay> groups) {
        this.groups.addAll(groups);
    }

    /**
     * マップスポットを追加する.
     */
    public synchronized void addSpots(List<SpotLabel> spots) {
        // New spots start hidden and report hides to this layer, whose onHide requests a redraw.
        // They become visible only when drawSpots lets them through culling.
        this.spots.addAll(spots);
        for (SpotLabel spot : spots) {
            spot.setHideListener(this);
            spot.setVisible(false);
        }
    }

    /**
     * 引数の座標に近いスポットを返す.
     */
    public List<NTMapSpotData> findSpotsNear(float x, float y, float radius) {
        List<NTMapSpotData> result = new ArrayList<>();
        // Compares squared distances to avoid a square root, with a strict test. With radius 10, a
        // spot exactly 10 away (d2 = 100) is left out. Only spots painted in the last frame are
        // considered.
        float radius2 = radius * radius;
        synchronized (shownSpots) {
            for (SpotLabel spot : shownSpots) {
                float d2 = spot.getGeometry().distanceSquared(x, y);
                if (d2 < radius2) {
                    result.add(spot.getSpot());
                }
            }
        }
        return result;
    }

    @Override
    public void onUnload() {

    }

    @Override
    public void onDestroy() {
        reductor.destroy();
    }

    /**
     * マップスポットグループを削除する.
     */
    public synchronized void removeGroups(List<GroupingOverlay> groups) {
        this.groups.removeAll(groups);
    }

    /**
     * マップスポットを削除する.
     */
    public synchronized void removeSpots(List<SpotLabel> spots) {
        // Detaches the hide listener first so that removed spots no longer trigger redraws of this
        // layer.
        for (SpotLabel spot : spots) {
            spot.setHideListener(null);
        }
        this.spots.removeAll(spots);
    }

    /**
     * ラベルの重なり判定モードを設定する.
     */
    public void setOverlapMode(RoadRegulation.OverlapState mode) {
        // Takes effect at the next drawSpots call.
        overlapMode = mode;
    }
}
