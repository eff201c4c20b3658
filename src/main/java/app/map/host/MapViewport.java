/*
 * Declares the operations on a map view that the rest of the app relies on: zoom limits, a
 * listener hook, a hit test, the map centre, palette settings, point conversions and a refresh.
 * Code that needs a map view goes through this interface rather than the concrete view. The nested
 * stub gives a do-nothing implementation whose lookups yield null, -1 or false.
 */
package app.map.host;

import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;

import app.animation.Animation2;
import map.regulation.RoadRegulation;

/**
 * View of the map
 * <p/>
 * Encapsulation of the parts of map View we will depend upon.
 */
public interface MapViewport {

    float getMinZoomLevel();

    float getMaxZoomLevel();

    void setMapListener(Animation2 animation2);

    boolean containsPoint(float x, float y);

    NTGeoLocation getCenter();

    void setPaletteSettings(RoadRegulation.DayNightMode day, RoadRegulation.MapMode automatic);

    PointF toLocalPoint(PointF pointF);

    void refresh();

    /**
     * screenToGeo and geoToScreen convert in opposite directions between screen points and
     * geographic locations.
     */
    NTGeoLocation screenToGeo(PointF pointF);

    PointF geoToScreen(NTGeoLocation location);

    /**
     * No-op implementation: numeric getters return -1, lookups return null and containsPoint is
     * always false, so callers must handle null results.
     */
    class MapViewportStub implements MapViewport {
        @Override
        public float getMinZoomLevel() {
            return -1f;
        }

        @Override
        public float getMaxZoomLevel() {
            return -1f;
        }

        /**
         * The listener is discarded, so the stub never calls back into the animation.
         */
        @Override
        public void setMapListener(Animation2 animation2) {

        }

        @Override
        public boolean containsPoint(float x, float y) {
            return false;
        }

        @Override
        public NTGeoLocation getCenter() {
            return null;
        }

        @Override
        public void setPaletteSettings(RoadRegulation.DayNightMode day, RoadRegulation.MapMode automatic) {

        }

        @Override
        public PointF toLocalPoint(PointF pointF) {
            return null;
        }

        @Override
        public void refresh() {

        }

        @Override
        public NTGeoLocation screenToGeo(PointF pointF) {
            return null;
        }

        @Override
        public PointF geoToScreen(NTGeoLocation location) {
            return null;
        }
    }
}
