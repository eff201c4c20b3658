/*
 * Location entry carrying a rank alongside the base index; the two are separate values, with rank
 * passed first to the constructor and exposed through getRank.
 */
package app.map.location;

import app.mapcontrol.PinTag;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * 位置情報に加えて順位を取得できる機能を持ちます。
 */
public class IndexedGeoLocation extends GeoLocationItem {

    private int rank;

    public IndexedGeoLocation(int rank, NTGeoLocation geoLocation, int index, PinTag pinTag) {
        super(geoLocation, index, pinTag);
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

}
