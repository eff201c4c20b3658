/*
 * Course pin that shows the item's rank in an inflated callout view anchored at the bottom of the
 * location. It registers itself as both drag and visibility listener. Only onShown acts: while the
 * marker is movable, it tells the settings controller that the pin's source was shown.
 */
package app.map.marker.pin;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysazo.local.alkoo.simple.R;

import app.map.overlay2.DraggableMarker;
import map.regulation.RoadRegulation.Alignment;
import app.map.nav.MapHostContext;
import app.map.marker.MarkerType;
import app.map.location.IndexedGeoLocation;

/**
 * コースマーカー
 */
public class CoursePinMarker extends BaseMarker implements DraggableMarker.MarkerDragListener,
        DraggableMarker.MarkerVisibilityListener {

    public CoursePinMarker(MapHostContext mapContext, IndexedGeoLocation location) {
        super(mapContext, MarkerType.COURSE_PIN, location);

        setLayout(Alignment.BOTTOM);
        setMarkerBoundsEnabled(false);
        setDragListener(this);
        setVisibilityListener(this);
        // Runs after super, so getItem already holds the IndexedGeoLocation passed in and the cast
        // in getCourseItem succeeds.
        setView(createCalloutView());
    }

    private View createCalloutView() {
        View view = LayoutInflater.from(mapContext).inflate(R.layout.map_parts_course_pin_callout_view, null, false);
        TextView indexView = view.findViewById(R.id.map_parts_course_pin_index);
        // A rank of 3 shows as the text "3".
        indexView.setText(String.valueOf(getCourseItem().getRank()));
        return view;
    }

    public IndexedGeoLocation getCourseItem() {
        // The cast holds because the only constructor passes an IndexedGeoLocation to BaseMarker.
        return (IndexedGeoLocation) getItem();
    }

    @Override
    public void onShown(DraggableMarker marker) {
        if (isMovable()) {
            mapContext.getSettingsController().onPinShown(getItem().getSource());
        }
    }

    @Override
    public void onHidden(DraggableMarker marker) {
    }

    @Override
    public void onMarkerDragStart(DraggableMarker marker) {
    }

    @Override
    public void onMarkerDragEnd(DraggableMarker marker) {
    }

    @Override
    public void onMarkerDragCancel(DraggableMarker marker) {
    }

    @Override
    public void onMarkerDrag(DraggableMarker marker, float dx, float dy) {
    }

    @Override
    public void onMarkerClick(DraggableMarker marker) {
    }

}
