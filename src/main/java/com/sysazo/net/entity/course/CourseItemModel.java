/*
 * Describes one course: ids and display text, numeric totals, its provider, the spots along it and
 * two coordinate lists, via and route.
 */
package com.sysazo.net.entity.course;

import com.sysazo.net.entity.common.CoordinateModel;

import java.io.Serializable;
import java.util.List;

public class CourseItemModel implements Serializable {
    private static final long serialVersionUID = -7412266397398864356L;

    public String courseId;
    public String courseCategory;
    public String name;
    public String imageUrl;
    public String description;
    public int distance;
    public int calorie;
    public int time;
    public int step;

    public CourseProviderModel provider;

    /**
     * Each of these lists is null when the data omits it.
     */
    public List<CourseSpotModel> spots;
    public List<CoordinateModel> via;
    public List<CoordinateModel> route;

}
