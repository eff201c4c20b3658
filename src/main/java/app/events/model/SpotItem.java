/*
 * Wraps a SpotDetailSource filled either from an id and a name or from a network SpotInfoModel,
 * with updated set true in both cases. copyTo then merges this item's values into another
 * SpotDetailSource, field by field.
 */
package app.events.model;

import app.common.LocationUtil;

import com.sysazo.local.alkoo.simple.ui.map.model.SpotDetailSource;
import com.sysazo.net.entity.spot.SpotInfoModel;

public class SpotItem {
    /**
     * Built here and never exposed; only getId and copyTo read it.
     */
    private final SpotDetailSource uiSpot = new SpotDetailSource();

    public SpotItem(final String id, final String name) {
        uiSpot.id = id;
        uiSpot.name = name;
        uiSpot.updated = true;
    }

    public SpotItem(final String id, final SpotInfoModel model) {
        uiSpot.id = id;
        uiSpot.name = model.name;
        uiSpot.provId = model.provId;
        uiSpot.spotId = model.spotId;
        // model.coord is converted by LocationUtil before being stored as the location.
        uiSpot.location = LocationUtil.toMillSecPointFromCoordinate(model.coord);
        uiSpot.address = model.addressName;
        uiSpot.updated = true;
    }

    public String getId() {
        return uiSpot.id;
    }

    public void copyTo(final SpotDetailSource source) {
        // Each target field takes this item's value when it is non-null and keeps its own
        // otherwise; the id is never copied.
        source.name = pickNonNull(source.name, uiSpot.name);
        source.provId = pickNonNull(source.provId, uiSpot.provId);
        source.spotId = pickNonNull(source.spotId, uiSpot.spotId);
        source.address = pickNonNull(source.address, uiSpot.address);
        source.location = pickNonNull(source.location, uiSpot.location);
        source.updated = pickNonNull(source.updated, uiSpot.updated);
    }

    private <T> T pickNonNull(T origin, T another) {
        return another != null ? another : origin;
    }
}
