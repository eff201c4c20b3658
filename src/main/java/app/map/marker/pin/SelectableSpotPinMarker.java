/*
 * Spot pin of type SPOT_PIN that, unlike SpotPinMarker, supplies state drawables. On a tap it
 * selects itself through the map marker controller and reports its source to the settings
 * controller. It is anchored at its bottom with marker bounds disabled.
 */
package app.map.marker.pin;

import com.sysazo.local.alkoo.simple.R;

import app.map.overlay2.DraggableMarker;
import map.regulation.RoadRegulation.Alignment;
import app.map.nav.MapHostContext;
import app.map.marker.MarkerType;
import app.map.location.PlainGeoLocationItem;

/**
 * SpotPinMarker with AroundView.
 */
public class SelectableSpotPinMarker extends BaseMarker implements DraggableMarker.MarkerDragListener {

    public SelectableSpotPinMarker(MapHostContext mapContext, PlainGeoLocationItem item) {
        super(mapContext, MarkerType.SPOT_PIN, item);
        // Four state resources are passed: the around image, the normal image twice, and -1 as the
        // fourth.
        setStateResources(
                R.drawable.map_spot_pin_around, R.drawable.map_spot_pin_normal,
                R.drawable.map_spot_pin_normal, -1
        );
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
        // Selection is updated first, then the settings controller is told which source was
        // selected.
        mapContext.getMapMarkerController().updateAndSelect(this);
        mapContext.getSettingsController().onPinSelected(getItem().getSource());
    }

}
