/*
 * One spot on a course with ids, category, name, ruby, description, an image with its provider
 * credit, and a coordinate.
 */
package com.sysazo.net.entity.course;

import com.sysazo.net.entity.common.CoordinateModel;

import java.io.Serializable;

public class CourseSpotModel implements Serializable {

    public String provId;
    public String spotId;
    public String category;
    public String name;
    public String ruby;
    public String imagePath;
    public String imageProvider;
    public String imageProviderUrl;
    public String description;

    public CoordinateModel coord;

}
