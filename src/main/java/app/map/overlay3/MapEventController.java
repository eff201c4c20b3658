/*
 * Relays map events to the hosting activity's dispatcher: the activity, as a DispatcherOwner, is
 * captured once in the constructor, and each method fetches the dispatcher on every call and
 * forwards its argument to one dispatcher method. It keeps no other state, and the lifecycle
 * overrides only delegate to the base class.
 */
package app.map.overlay3;

import app.map.nav.MapHostContext;
import app.map.nav.MapOverlayType;
import app.mapcontrol.PinTag;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.ui.map.activity.DispatcherOwner;

/**
 * マップのイベントをアクティビティのディスパッチャへ通知します。
 */
public class MapEventController extends MapComponent {

    private final DispatcherOwner mapContainer;

    public MapEventController(MapHostContext hoster) {
        super(hoster);
        this.mapContainer = hoster.getActivity();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Forwards through forwardOverlayData, while addRouteOverlay uses forwardOverlayUpdate for the
     * same argument type.
     */
    public void addRoute(MapOverlayType item) {
        mapContainer.getDispatcher().forwardOverlayData(item);
    }

    public void clearOverlays() {
        mapContainer.getDispatcher().cancelOverlay();
    }

    public void moveTo(NTGeoLocation location) {
        mapContainer.getDispatcher().updateLocation(location);
    }

    public void onPinSelected(PinTag pinTag) {
        mapContainer.getDispatcher().forwardRouteData(pinTag);
    }

    public void onPinShown(PinTag pinTag) {
        mapContainer.getDispatcher().forwardRouteUpdate(pinTag);
    }

    /**
     * Calls the dispatcher's clearRoute; nothing is removed from the map here.
     */
    public void clearMarkers() {
        mapContainer.getDispatcher().clearRoute();
    }

    public void addRouteOverlay(MapOverlayType overlay) {
        mapContainer.getDispatcher().forwardOverlayUpdate(overlay);
    }

    public void removeRouteOverlay(MapOverlayType pinTag) {
        mapContainer.getDispatcher().forwardOverlayRemove(pinTag);
    }

    public void setVisible(boolean isVisible) {
        mapContainer.getDispatcher().setOverlayVisible(isVisible);
    }

}
