/*
 * Tracks the markers placed on the map and changes their stacking, touch, label and click state by
 * marker type. onCreate takes the view controller from the host, so adding or removing markers has
 * to wait until it has run; each added marker goes to the map as a polyline layer and into a list
 * that every synchronized method walks. onDestroy recycles every tracked marker.
 */
package app.map.overlay3;

import app.map.nav.MapHostContext;
import app.map.marker.MarkerType;
import app.map.marker.pin.BaseMarker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MapMarkerController extends MapComponent {

    private MapViewController viewController;
    private List<BaseMarker> markers = new ArrayList<>();

    public MapMarkerController(MapHostContext hoster) {
        super(hoster);
    }

    @Override
    public void onCreate() {
        viewController = host.getRouteSearchController();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (BaseMarker enumeratedMarker : markers) {
            enumeratedMarker.recycle();
        }
    }

    public synchronized void addMarker(BaseMarker marker) {
        viewController.addLine(marker);
        markers.add(marker);
    }

    public synchronized void updateMarkers() {
        for (BaseMarker marker : markers) {
            // Only selected markers are reset: they drop back to their type's zOrder and stop
            // taking touches, undoing what bringToFront gave them.
            if (marker.isSelected()) {
                marker.setZIndex(marker.getMarkerType().zOrder);
                marker.setTouchable(false);
            }
        }
    }

    /**
     * Resets the selected markers first and then raises the given one, so a marker selected
     * earlier falls back to its type's zOrder while the new one gets Integer.MAX_VALUE and becomes
     * touchable.
     */
    public synchronized void updateAndSelect(BaseMarker marker) {
        this.updateMarkers();
        this.bringToFront(marker);
    }

    public synchronized List<BaseMarker> getMarkersOf(MarkerType type) {
        // Returns a new list, so callers can change it without touching the tracked markers.
        final List<BaseMarker> markers = new ArrayList<>();
        for (BaseMarker enumeratedMarker : this.markers) {
            if (enumeratedMarker.getMarkerType() == type) {
                markers.add(enumeratedMarker);
            }
        }
        return markers;
    }

    public synchronized void removeMarkersOf(MarkerType type) {
        final Iterator<BaseMarker> markerIterator = this.markers.iterator();
        while (markerIterator.hasNext()) {
            final BaseMarker enumeratedMarker = markerIterator.next();
            if (enumeratedMarker.getMarkerType() == type) {
                viewController.removeLine(enumeratedMarker);
                // Removing through the iterator keeps the loop valid while the list shrinks.
                markerIterator.remove();
            }
        }
    }

    public synchronized void bringToFront(BaseMarker marker) {
        if (marker == null) {
            return;
        }
        marker.setZIndex(Integer.MAX_VALUE);
        marker.setTouchable(true);
    }

    public synchronized void setMarkersEnabled(boolean isEnabled, MarkerType type) {
        for (BaseMarker enumeratedMarker : markers) {
            if (enumeratedMarker.getMarkerType() == type) {
                enumeratedMarker.setLabelEnabled(isEnabled);
            }
        }
    }

    public synchronized void setMarkersVisible(boolean isVisible, MarkerType type) {
        for (BaseMarker enumeratedMarker : markers) {
            if (enumeratedMarker.getMarkerType() == type) {
                // setClickable shows or hides the sprite: a hidden marker is neither drawn nor
                // tapped.
                enumeratedMarker.setClickable(isVisible);
            }
        }
    }

}
