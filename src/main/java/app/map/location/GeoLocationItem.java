/*
 * Base for map location entries: each carries a geographic location, an integer index and the pin
 * tag it came from, all fixed at construction except the location field, which stays assignable
 * within the package.
 */
package app.map.location;

import app.mapcontrol.PinTag;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * 座標、インデックス、タグを保持します。
 */
public abstract class GeoLocationItem {

    NTGeoLocation geoLocation;
    private final int index;
    private final PinTag pinTag;

    public GeoLocationItem(NTGeoLocation geoLocation, int index, PinTag pinTag) {
        this.geoLocation = geoLocation;
        this.index = index;
        this.pinTag = pinTag;
    }

    public NTGeoLocation getLocation() {
        return geoLocation;
    }

    public int getIndex() {
        return index;
    }

    public PinTag getSource() {
        return pinTag;
    }

}
