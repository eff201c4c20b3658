/*
 * Shared base for the map pins. The constructor copies three values into the DraggableMarker: the
 * item's location, its index as the normal resource, and the type's z order. It then keeps the
 * type and item for subclasses. A null item fails at once on getLocation.
 */
package app.map.marker.pin;

import app.map.overlay2.DraggableMarker;
import app.map.nav.MapHostContext;
import app.map.marker.MarkerType;
import app.map.location.GeoLocationItem;

/**
 * マーカー
 */
public abstract class BaseMarker extends DraggableMarker {

    protected final MapHostContext mapContext;
    private final MarkerType markerType;
    private GeoLocationItem item;

    public BaseMarker(MapHostContext mapContext, MarkerType markerType, GeoLocationItem item) {
        super(mapContext);
        this.mapContext = mapContext;
        setGeoLocation(item.getLocation());
        setNormalResource(item.getIndex());
        setZIndex(markerType.zOrder);
        this.markerType = markerType;
        this.item = item;
    }

    public MarkerType getMarkerType() {
        return markerType;
    }

    public GeoLocationItem getItem() {
        return item;
    }

    /**
     * Does nothing by default; PhotoPinMarker overrides it to free its thumbnail bitmap.
     */
    public void recycle() {
    }

}
