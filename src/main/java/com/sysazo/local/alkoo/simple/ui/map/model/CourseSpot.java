/*
 * Serializable course spot data held in public fields, with a course pin tag created for each
 * instance.
 */
package com.sysazo.local.alkoo.simple.ui.map.model;

import app.mapcontrol.PinTag;

import com.sysazo.net.entity.common.CoordinateModel;

import java.io.Serializable;

public class CourseSpot implements Serializable {
    /**
     * Each spot gets its own COURSE pin tag at construction; the tag is final and exposed only
     * through getPinTag.
     */
    private final PinTag route;
    public String address;
    public CoordinateModel coordinate;
    public String title;
    public int order;
    public String spotId;
    public String provId;
    public String category;
    public String updated;
    public String memo;
    public String note;
    public String description;
    public String imagePath;
    public String ruby;
    public String imageProviderUrl;

    public CourseSpot() {
        route = new PinTag(PinTag.PinType.COURSE);
        order = 0;
    }

    public PinTag getPinTag() {
        return route;
    }
}
