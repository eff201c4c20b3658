/*
 * A course item extended with a type, extra info text and an area.
 */
package com.sysazo.net.entity.course.summary;

import com.sysazo.net.entity.course.CourseItemModel;

public class CourseRecommendModel extends CourseItemModel {

    private static final long serialVersionUID = -8544414596307327488L;

    public String type;
    public String subInfo;

    public String area;
}
