/*
 * Adds, removes, shows and selects pins on the map's marker layer for course spots, photos, plain
 * and selectable spots, and course start and goal points. Each add method turns its model's
 * position into an NTGeoLocation and wraps it in a location item with an icon and the model's
 * PinTag. MarkerFactory, or GenericMarker directly, builds the marker, which is then handed to the
 * marker layer. Removal, visibility and selection work by MarkerType, and selection also matches
 * markers by their PinTag instance.
 */
package app.mapcontrol;

import android.support.v4.app.FragmentActivity;

import app.map.nav.MapHostContext;
import app.map.location.IconGeoLocationItem;
import app.map.location.IndexedGeoLocation;
import app.map.location.PlainGeoLocationItem;
import app.map.marker.MarkerFactory;
import app.map.marker.MarkerType;
import app.map.marker.pin.BaseMarker;
import app.map.marker.pin.CoursePinMarker;
import app.map.marker.pin.GenericMarker;
import app.map.marker.pin.LocationItem;
import app.map.marker.pin.LowScalePhotoPinMarker;
import app.map.marker.pin.PhotoPinMarker;
import app.map.marker.pin.SelectableSpotPinMarker;
import app.map.marker.pin.SpotPinMarker;
import app.map.overlay3.MapMarkerController;
import app.map.overlay3.MapViewController;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.map.model.CourseSpot;
import com.sysazo.local.alkoo.simple.ui.map.model.SpotDetailSource;
import com.sysazo.local.alkoo.simple.ui.map.fragment.MapFragment;
import com.sysazo.net.entity.common.CoordinateModel;

public class MapPinController {

    private MapHostContext host;

    /**
     * Both controllers are taken from the host once, in the constructor, so the host must already
     * provide them when this object is created.
     */
    private MapViewController overlay;

    private MapMarkerController pinLayer;

    public MapPinController(MapHostContext host) {
        this.host = host;
        this.overlay = host.getRouteSearchController();
        this.pinLayer = host.getMapMarkerController();
    }

    /**
     * Returns null when no fragment with the map_fragment id exists; otherwise the fragment
     * supplies its own instance.
     */
    public static MapPinController fromActivity(FragmentActivity activity) {
        MapFragment overlay = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        if (overlay != null) {
            return overlay.getMapMarkers();
        }
        return null;
    }

    public void addPostPin(CourseSpot spot) {
        CoordinateModel coordinate = spot.coordinate;
        NTGeoLocation geoLocation = new NTGeoLocation(coordinate.lat, coordinate.lon);
        int iconResId = R.drawable.map_pin_base;
        // The spot's order becomes the location's index, paired with the base pin icon and the
        // spot's tag.
        IndexedGeoLocation location = new IndexedGeoLocation(spot.order, geoLocation, iconResId, spot.getPinTag());
        CoursePinMarker marker = MarkerFactory.newCoursePinMarker(host, location);
        pinLayer.addMarker(marker);
        // reset is called only after the marker has been added to the layer.
        marker.reset();
    }

    public void addPhotoPin(IconGeoLocationItem item) {
        PhotoPinMarker marker = MarkerFactory.newPhotoPinMarker(host, item);
        pinLayer.addMarker(marker);
        // Each photo gets two markers: this full one, with its info window hidden, and the
        // low-scale copy added below.
        marker.setInfoWindowShown(false);

        // 写真を縮小表示させた時のマーカー
        NTGeoLocation location = new NTGeoLocation(item.getLocation());
        int res = R.drawable.map_photo_low_scale_icon;
        // The copy uses a new NTGeoLocation built from the item's location, the low-scale icon,
        // the same source and label, and null for the last argument. Removal and visibility must
        // therefore cover both PHOTO_PIN and PHOTO_PIN_LOW_SCALE.
        IconGeoLocationItem clone = new IconGeoLocationItem(location, res, item.getSource(), item.getLabel(), null);
        LowScalePhotoPinMarker unnamed = MarkerFactory.newLowScalePhotoPinMarker(host, clone);
        pinLayer.addMarker(unnamed);
    }

    public void addPlainPin(SpotDetailSource spot) {
        NTGeoLocation geoLocation = new NTGeoLocation(spot.location.getLatitude(), spot.location.getLongitude());
        // -1 is passed in the icon slot, whereas addSpotPin passes the normal spot pin drawable.
        PlainGeoLocationItem location = new PlainGeoLocationItem(geoLocation, -1, spot.getPinTag());
        SelectableSpotPinMarker marker = MarkerFactory.newSelectableSpotPinMarker(host, location);
        pinLayer.addMarker(marker);
    }

    public void addSpotPin(SpotDetailSource spot, boolean moveCamera, boolean animated) {
        NTGeoLocation geoLocation = new NTGeoLocation(spot.location.getLatitude(), spot.location.getLongitude());
        PlainGeoLocationItem location = new PlainGeoLocationItem(geoLocation, R.drawable.map_spot_pin_normal, spot.getPinTag());
        SpotPinMarker marker = MarkerFactory.newSpotPinMarker(host, location);
        pinLayer.addMarker(marker);
        // The camera moves to the marker's own location only when moveCamera is set, and animated
        // is passed through.
        if (moveCamera) {
            overlay.moveCenter(marker.getGeoLocation(), animated);
        }
    }

    public void addCoursePins(NTGeoLocation start, NTGeoLocation destination, MarkerType type) {
        LocationItem item = new LocationItem(start, R.drawable.ic_course_start, new PinTag(PinTag.PinType.NONE));
        LocationItem finish = new LocationItem(destination, R.drawable.ic_course_goal, new PinTag(PinTag.PinType.NONE));
        // Both markers share the given type, so removePins with that type clears start and goal
        // together. Their tags are fresh NONE instances that no spot can return.
        GenericMarker pin = new GenericMarker(host, type, item);
        GenericMarker pin2 = new GenericMarker(host, type, finish);
        pinLayer.addMarker(pin);
        pinLayer.addMarker(pin2);
    }

    public void removePins(MarkerType type) {
        pinLayer.removeMarkersOf(type);
    }

    public void removePhotoPins() {
        pinLayer.removeMarkersOf(MarkerType.PHOTO_PIN);
        pinLayer.removeMarkersOf(MarkerType.PHOTO_PIN_LOW_SCALE);
    }

    public void removeSpotPins() {

        pinLayer.removeMarkersOf(MarkerType.SPOT_PIN);
    }

    /**
     * Walks the SPOT_PIN markers and selects each one whose source is the same PinTag object the
     * spot returns now. The spot must therefore give back the instance it gave when its pin was
     * added; if several markers share that tag, updateAndSelect runs for each.
     */
    public void selectSpotPin(SpotDetailSource spot) {
        for (BaseMarker m : pinLayer.getMarkersOf(MarkerType.SPOT_PIN)) {
            if (m.getMarkerType() == MarkerType.SPOT_PIN) {
                PinTag tag = m.getItem().getSource();
                if (spot.getPinTag() == tag) {
                    pinLayer.updateAndSelect(m);
                }
            }
        }
    }

    /**
     * Visibility and the enabled state are set together for both photo marker types, so hidden
     * photo pins are also disabled and showing them enables them again.
     */
    public void setPhotoPinsVisible(boolean isVisible) {
        pinLayer.setMarkersVisible(isVisible, MarkerType.PHOTO_PIN);
        pinLayer.setMarkersVisible(isVisible, MarkerType.PHOTO_PIN_LOW_SCALE);
        pinLayer.setMarkersEnabled(isVisible, MarkerType.PHOTO_PIN);
        pinLayer.setMarkersEnabled(isVisible, MarkerType.PHOTO_PIN_LOW_SCALE);
    }
}
