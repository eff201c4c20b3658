/*
 * Plain spot pin of type SPOT_PIN, anchored at the bottom of its location with marker bounds
 * disabled and no custom view. A tap only reports the item's source to the settings controller as
 * selected.
 */
package app.map.marker.pin;

import app.map.overlay2.DraggableMarker;
import map.regulation.RoadRegulation.Alignment;
import app.map.nav.MapHostContext;
import app.map.marker.MarkerType;
import app.map.location.PlainGeoLocationItem;

/**
 * スポットマーカー
 */
public class SpotPinMarker extends BaseMarker implements DraggableMarker.MarkerDragListener {

    public SpotPinMarker(MapHostContext mapContext, PlainGeoLocationItem item) {
        super(mapContext, MarkerType.SPOT_PIN, item);

        setLayout(Alignment.BOTTOM);
        setMarkerBoundsEnabled(false);
        setDragListener(this);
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
        // Unlike SelectableSpotPinMarker, no marker controller call is made, so the selection
        // state is not changed here.
        mapContext.getSettingsController().onPinSelected(getItem().getSource());
    }

}
