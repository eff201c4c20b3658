/*
 * Builds the concrete pin markers from a MapHostContext and a location item, with one static
 * method per marker class. Each method only forwards to that class's constructor, so the marker
 * type, zoom range, listeners and views are all set inside the marker classes rather than here.
 */
package app.map.marker;

import app.map.nav.MapHostContext;
import app.map.marker.pin.CoursePinMarker;
import app.map.marker.pin.LowScalePhotoPinMarker;
import app.map.marker.pin.PhotoPinMarker;
import app.map.marker.pin.SelectableSpotPinMarker;
import app.map.marker.pin.SpotPinMarker;
import app.map.overlay3.MyLocationLayer;
import app.map.location.IconGeoLocationItem;
import app.map.location.IndexedGeoLocation;
import app.map.location.PlainGeoLocationItem;

/**
 * マーカーの生成を行う。
 */
public class MarkerFactory {

    static {
        // Loads the GPS state enum when the factory is first used.
        MyLocationLayer.GpsState gpsState = MyLocationLayer.GpsState.GPS_FAIL;
    }

    public static CoursePinMarker newCoursePinMarker(MapHostContext mapContext, IndexedGeoLocation location) {
        return new CoursePinMarker(mapContext, location);
    }

    /**
     * Covers zooms from 6 to just below 13.5, while newPhotoPinMarker covers just above 13.5 up to
     * 21.
     */
    public static LowScalePhotoPinMarker newLowScalePhotoPinMarker(MapHostContext mapContext, IconGeoLocationItem item) {
        return new LowScalePhotoPinMarker(mapContext, item);
    }

    public static PhotoPinMarker newPhotoPinMarker(MapHostContext mapContext, IconGeoLocationItem item) {
        return new PhotoPinMarker(mapContext, item);
    }

    /**
     * Has the same SPOT_PIN type as newSpotPinMarker, but a tap on it also selects the marker
     * through the map marker controller.
     */
    public static SelectableSpotPinMarker newSelectableSpotPinMarker(MapHostContext mapContext, PlainGeoLocationItem item) {
        return new SelectableSpotPinMarker(mapContext, item);
    }

    public static SpotPinMarker newSpotPinMarker(MapHostContext mapContext, PlainGeoLocationItem item) {
        return new SpotPinMarker(mapContext, item);
    }

}
