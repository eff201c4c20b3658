/*
 * Concrete location entry with nothing beyond the base location, index and pin tag, for callers
 * that need an instantiable GeoLocationItem.
 */
package app.map.location;

import app.mapcontrol.PinTag;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * 追加の情報を持たない位置情報です。
 */
public class PlainGeoLocationItem extends GeoLocationItem {

    public PlainGeoLocationItem(NTGeoLocation geoLocation, int index, PinTag pinTag) {
        super(geoLocation, index, pinTag);
    }

}
