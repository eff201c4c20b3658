/*
 * Concrete GeoLocationItem built from a location, an index and a PinTag source, all passed
 * straight to the superclass.
 */
package app.map.marker.pin;

import com.sysazo.components.common.location.NTGeoLocation;

import app.mapcontrol.PinTag;
import app.map.location.GeoLocationItem;

public class LocationItem extends GeoLocationItem {

    public LocationItem(NTGeoLocation location, int index,
                        PinTag source) {
        super(location, index, source);
    }

}
