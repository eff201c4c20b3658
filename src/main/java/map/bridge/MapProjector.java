/*
 * Exposes zoom limits, the map centre, on-screen tests, visible-region changes, display-state
 * notification and conversion between screen and geographic coordinates. Each call is forwarded
 * unchanged to a Projection supplied at construction. Only that Projection is kept, so every
 * result depends on the implementation passed in, and a null Projection makes every method throw
 * NullPointerException.
 */
package map.bridge;

import android.graphics.PointF;

import app.animation.Animation2;
import app.map.host.MapRenderData;
import map.regulation.RoadRegulation;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * MapProjector
 *
 * 投影・座標変換系の処理を Projection へ委譲する
 */
public class MapProjector {

    private Projection accessor;

    public MapProjector(MapRenderData engine, Projection accessor) {
        this.accessor = accessor;
    }

    /** 最小ズームレベルを取得 */
    public float getMinZoomLevel() {
        return accessor.getMinZoomLevel();
    }

    /** 最大ズームレベルを取得 */
    public float getMaxZoomLevel() {
        return accessor.getMaxZoomLevel();
    }

    /** 中心地点を取得 */
    public NTGeoLocation getCenter() {
        return accessor.getCenter();
    }

    /** 指定画面座標が画面内かどうか */
    public boolean isOnScreen(float x, float y) {
        return accessor.isOnScreen(x, y);
    }

    /** 表示範囲を設定 */
    public void setVisibleRegion(Animation2 animation) {
        // The Animation2 argument is passed through as is, so how the region change is animated is
        // decided by the Projection.
        accessor.setVisibleRegion(animation);
    }

    /**
     * 表示状態通知
     */
    public void notifyEvent(RoadRegulation.MapMode tourMode, RoadRegulation.DayNightMode after) {
        accessor.notifyEvent(tourMode, after);
    }

    // ----------------------------------------------------------------
    // 座標変換
    // ----------------------------------------------------------------

    /** 座標を画面座標にオフセット */
    public PointF offsetScreenPoint(PointF pos) {
        return accessor.offsetScreenPoint(pos);
    }

    /**
     * Converts a screen point to a geographic location; geoToScreen below does the reverse, and
     * both go through the Projection.
     */
    public NTGeoLocation screenToGeo(PointF screenPos) {
        return accessor.screenToGeo(screenPos);
    }

    public PointF geoToScreen(NTGeoLocation geo) {
        return accessor.geoToScreen(geo);
    }

    // ----------------------------------------------------------------
    // interface
    // ----------------------------------------------------------------

    public interface Projection {

        // 基本状態
        float getMinZoomLevel();
        float getMaxZoomLevel();
        NTGeoLocation getCenter();
        /**
         * Takes screen coordinates as two floats, unlike the conversion methods, which take a
         * PointF.
         */
        boolean isOnScreen(float x, float y);

        // 視野変更
        void setVisibleRegion(Animation2 animation);

        /**
         * Receives the same map-mode and day/night pair that MapEventRelay.relayStateChange hands
         * to its listener.
         */
        void notifyEvent(RoadRegulation.MapMode tourMode, RoadRegulation.DayNightMode after);

        // 座標変換
        PointF offsetScreenPoint(PointF pos);
        NTGeoLocation screenToGeo(PointF screenPos);
        PointF geoToScreen(NTGeoLocation geo);
    }
}
