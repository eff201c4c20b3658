/*
 * Concrete BaseMarker whose marker type is chosen by the caller, adding nothing beyond the base
 * constructor's setup.
 */
package app.map.marker.pin;

import app.map.nav.MapHostContext;
import app.map.marker.MarkerType;
import app.map.location.GeoLocationItem;

/**
 * 汎用マーカー
 */
public class GenericMarker extends BaseMarker {

    public GenericMarker(MapHostContext mapContext, MarkerType markerType, GeoLocationItem item) {
        super(mapContext, markerType, item);
    }

}
