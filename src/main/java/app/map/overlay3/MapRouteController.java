/*
 * Keeps the route overlays added to the map as polygon layers, with two ways to drop them:
 * clearItems removes and destroys each one, while clear detaches its listener and removes it but
 * does not destroy it. A null item is ignored, and onCreate must run first to supply the view
 * controller.
 */
package app.map.overlay3;

import overlay.route.RouteOverlay;
import app.map.nav.MapHostContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 地図上のルートオーバーレイを管理します。<br>
 */
public class MapRouteController extends MapComponent {

    private MapViewController viewController;
    private List<RouteOverlay> items = new ArrayList<>();

    public MapRouteController(MapHostContext hoster) {
        super(hoster);
    }

    @Override
    public void onCreate() {
        viewController = host.getRouteSearchController();
    }

    public synchronized void addItem(RouteOverlay item) {
        if (item == null) {
            return;
        }
        viewController.addShape(item);
        this.items.add(item);
    }

    public synchronized void clearItems() {
        final Iterator<RouteOverlay> iterator = items.iterator();
        while (iterator.hasNext()) {
            final RouteOverlay enumeratedItem = iterator.next();
            this.viewController.removeShape(enumeratedItem);
            enumeratedItem.destroy();
            iterator.remove();
        }
    }

    /**
     * Returns the backing list itself, not a copy, and without the lock the other methods take.
     */
    public List<RouteOverlay> getItems() {
        return this.items;
    }

    public synchronized void clear() {
        for (RouteOverlay item : items) {
            item.setListener(null);
            this.viewController.removeShape(item);
        }
        this.items.clear();
    }

}
