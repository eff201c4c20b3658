/*
 * Serializable holder for one course spot that can be filled from either a map CourseSpot or a
 * course-list CourseSpotItem. Both constructors keep only the name, description, order index and
 * image path, so either source yields the same shape. imageProvider is set only when building from
 * a CourseSpotItem.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap.model;

import com.sysazo.net.entity.common.CoordinateModel;

import com.sysazo.local.alkoo.simple.ui.course.model.CourseSpotItem;
import com.sysazo.local.alkoo.simple.ui.map.model.CourseSpot;

import java.io.Serializable;

public class CourseSpotData implements Serializable {

    public String name;
    public String description;
    public int index;
    public String imagePath;
    public String imageProvider;

    public CourseSpotData(CourseSpot spot) {
        // The index is taken from the spot's order field, and imageProvider stays null on this
        // path.
        this.index = spot.order;
        this.name = spot.title;
        CoordinateModel mCoord = spot.coordinate;
        String mRuby = spot.ruby;
        String mCategory = spot.category;
        String mSpotId = spot.spotId;
        String mProvId = spot.provId;
        this.description = spot.description;
        this.imagePath = spot.imagePath;
        String mImageProviderUrl = spot.imageProviderUrl;
    }

    /**
     * Copies the item's index as is and, unlike the CourseSpot constructor, also carries over
     * imageProvider.
     */
    public CourseSpotData(CourseSpotItem item) {
        this.index = item.index;
        this.name = item.name;
        CoordinateModel mCoord = item.coord;
        String mRuby = item.ruby;
        String mCategory = item.category;
        String mProvId = item.provId;
        String mSpotId = item.spotId;
        this.description = item.description;
        this.imagePath = item.imagePath;
        String mImageProviderUrl = item.imageProviderUrl;
        this.imageProvider = item.imageProvider;
    }
}
