/*
 * Sits between the map engine and an EventListener. The relay methods pass gesture, state and
 * label events unchanged to the listener, while the query methods read the group currently
 * selected in the engine's overlay2 layer. The engine and listener are fixed at construction and
 * are used without null checks, so both must be non-null before any method here runs.
 */
package map.bridge;

import app.map.host.MapRenderData;
import app.map.overlay2.LocatedOverlay;
import app.map.overlay2.OverlayGroup;
import app.map.overlay2.OverlayLayer;
import map.layer2.PaintStyle;
import map.regulation.RoadRegulation;
import overlay.route.RouteLayer;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * MapEventRelay
 *
 * イベントをリスナーへ中継し、選択中グループの状態を提供する
 */
public class MapEventRelay {

    private MapRenderData engine;
    private EventListener accessor;

    public MapEventRelay(MapRenderData engine, EventListener accessor) {
        this.engine = engine;
        this.accessor = accessor;
    }

    /** LayerOrder をリスナーへ中継 */
    public void relayGesture(RoadRegulation.LayerOrder order) {
        accessor.onGesture(order);
    }

    /** 選択中グループのスタイルを取得（未選択時は null） */
    public PaintStyle getRouteDetail() {
        // Returns null rather than throwing when no group is selected, so callers must check the
        // result; getRouteSections follows the same rule.
        OverlayLayer overlayLayer = engine.getOverlay2Layer();
        if (overlayLayer.getSelectedGroup() == null) {
            return null;
        }
        return overlayLayer.getSelectedGroup().getStyle();
    }

    /** 選択中グループの子要素を取得（未選択時は null） */
    public List<LocatedOverlay> getRouteSections() {
        OverlayLayer overlayLayer = engine.getOverlay2Layer();
        if (overlayLayer.getSelectedGroup() == null) {
            return null;
        }
        return overlayLayer.getSelectedGroup().getChildren();
    }

    /** 選択中グループが有効かつ展開中かどうか */
    public boolean hasActiveRoute() {
        // A selected group counts as active only when it is both enabled and expanded, so a
        // selected but collapsed group yields false.
        OverlayGroup group = engine.getOverlay2Layer().getSelectedGroup();
        if (group == null) {
            return false;
        }
        return group.isEnabled() && group.isExpanded();
    }

    /**
     * 状態変更をリスナーへ中継
     */
    public void relayStateChange(RoadRegulation.MapMode tourMode, RoadRegulation.DayNightMode after) {
        accessor.onStateChanged(tourMode, after);
    }

    /**
     * オーバーレイの有効状態を変更
     */
    public void setOverlayEnabled(boolean enabled) {
        // The flag is passed to setDirty on the route layer; when the engine has no route layer
        // the call does nothing and raises no error.
        RouteLayer routeLayer = engine.getRouteLayer();
        if (routeLayer != null) {
            routeLayer.setDirty(enabled);
        }
    }

    // ----------------------------------------------------------------
    // interface
    // ----------------------------------------------------------------
    public interface EventListener {
        void onStateChanged(RoadRegulation.MapMode tourMode, RoadRegulation.DayNightMode after);
        void onLabelsChanged(LinkedHashSet<String> labels);
        void onGesture(RoadRegulation.LayerOrder order);
    }

    public void relayLabels(LinkedHashSet<String> labels) {
        // The label set is handed over as the same object, so the listener sees the caller's
        // insertion order and any later changes the caller makes to it.
        accessor.onLabelsChanged(labels);
    }
}
