/*
 * Keeps the figures added to the map as marker layers and removes range overlays by type. The view
 * controller comes from the host in onCreate, which has to run before any figure is added; a null
 * figure is ignored.
 */
package app.map.overlay3;

import app.map.figure.Figure;
import app.map.nav.MapHostContext;
import app.maprange.RangeType;
import app.maprange.walk.RangeOverlay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MapOverlayController extends MapComponent {

    private List<Figure> overlays = new ArrayList<>();

    private MapViewController controller;

    public MapOverlayController(MapHostContext hoster) {
        super(hoster);
    }

    @Override
    public void onCreate() {
        controller = host.getRouteSearchController();
    }

    public synchronized void addOverlayItem(Figure overlay) {
        if (overlay == null) {
            return;
        }
        controller.addOverlay(overlay);
        overlays.add(overlay);
    }

    public synchronized void removeOverlaysOf(RangeType type) {
        final Iterator<Figure> itemIterator = overlays.iterator();
        while (itemIterator.hasNext()) {
            final Figure enumeratedItem = itemIterator.next();
            // Only RangeOverlay figures are matched; any other figure stays on the map and in the
            // list whatever the type.
            if (enumeratedItem instanceof RangeOverlay) {
                final RangeOverlay rangeOverlay = (RangeOverlay) enumeratedItem;
                if (rangeOverlay.getRangeType() == type) {
                    this.controller.removeOverlay(rangeOverlay);
                    itemIterator.remove();
                }
            }
        }
    }

}
