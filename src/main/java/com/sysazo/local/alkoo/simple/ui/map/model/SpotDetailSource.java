/*
 * Serializable stop data for a record map timeline; each instance carries its own MAP_SPOT pin tag
 * from construction.
 */
package com.sysazo.local.alkoo.simple.ui.map.model;

import app.mapcontrol.PinTag;

import com.sysazo.local.alkoo.simple.ui.route.model.GeoPoint;

import java.io.Serializable;
import java.util.Date;

public class SpotDetailSource implements Serializable {
    private final PinTag route;
    public String id;
    public GeoPoint location;
    public Date startTime;
    public Date endTime;
    public String address;
    public String name;
    public String spotId;
    public String provId;
    public String memo;
    public boolean updated;
    /**
     * RecordMapParams.buildTimeline does not fill updatedAt; it sets only the updated flag.
     */
    public Date updatedAt;

    public SpotDetailSource() {
        route = new PinTag(PinTag.PinType.MAP_SPOT);
    }

    public PinTag getPinTag() {
        return route;
    }
}
