/*
 * Photo pin shown at wide zooms, from 6 to just below 13.5, with no custom view. Tapping it moves
 * the map to the pin at zoom 18, using an AnimationSpec of 350 with linear interpolation. Zoom 18
 * falls in PhotoPinMarker's range rather than this one's.
 */
package app.map.marker.pin;

import app.animation.AnimationSpec;
import app.map.overlay2.DraggableMarker;
import map.layer2.FloatRange;
import map.layer2.PositionInfo;
import app.map.nav.MapHostContext;
import app.map.marker.MarkerType;
import app.map.overlay3.MapViewController;
import app.map.location.IconGeoLocationItem;

/**
 * 写真ピン
 */
public class LowScalePhotoPinMarker extends BaseMarker implements DraggableMarker.MarkerDragListener {

    public LowScalePhotoPinMarker(MapHostContext mapContext, IconGeoLocationItem item) {
        super(mapContext, MarkerType.PHOTO_PIN_LOW_SCALE, item);
        setDragListener(this);
        // Subtracting 0.0001 puts the upper bound at 13.4999, below PhotoPinMarker's 13.5001 lower
        // bound, so the two ranges share no endpoint.
        setZoomRange(new FloatRange(6f, 13.5f - 0.0001f));
    }

    @Override
    public void onMarkerDragStart(DraggableMarker marker) {

    }

    @Override
    public void onMarkerDrag(DraggableMarker marker, float dx, float dy) {

    }

    @Override
    public void onMarkerDragEnd(DraggableMarker marker) {

    }

    @Override
    public void onMarkerDragCancel(DraggableMarker marker) {

    }

    @Override
    public void onMarkerClick(DraggableMarker marker) {
        final MapViewController mapViewController = mapContext.getRouteSearchController();
        final PositionInfo.PositionInfoBuilder builder = PositionInfo.builder();
        builder.setLocation(marker.getGeoLocation());
        builder.setZoomIndex(18f);
        mapViewController.applyOptions(
                builder.build(),
                new AnimationSpec(350, AnimationSpec.InterpolatorType.LINEAR),
                null
        );
    }

}
