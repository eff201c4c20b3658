/*
 * Location entry that adds a text label and a bitmap icon to the base location, index and pin tag;
 * both extras are set once in the constructor and only read afterwards.
 */
package app.map.location;

import android.graphics.Bitmap;

import app.mapcontrol.PinTag;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * ラベルとアイコンを持つ位置情報です。
 */
public class IconGeoLocationItem extends GeoLocationItem {

    private String label;
    private Bitmap icon;

    public IconGeoLocationItem(NTGeoLocation geoLocation, int index, PinTag pinTag, String label, Bitmap icon) {
        super(geoLocation, index, pinTag);
        this.label = label;
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public Bitmap getIcon() {
        return icon;
    }

}
