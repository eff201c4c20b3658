/*
 * Converts a course entity from the network layer into a serializable view model for the course
 * screens. The constructor copies the fields in one pass. It turns the HTML description into plain
 * text and the duration from seconds into whole minutes, and keeps the provider name and URL only
 * when a non-empty provider exists.
 */
package com.sysazo.local.alkoo.simple.ui.course.model;

import app.common.HtmlUtils;

import com.sysazo.net.entity.common.CoordinateModel;
import com.sysazo.net.entity.course.CourseItemModel;
import com.sysazo.net.entity.course.CourseProviderModel;
import com.sysazo.net.entity.course.CourseSpotModel;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * コース情報。
 */
public class CourseItem implements Serializable {

    /** コース名。 */
    public String name;

    /** 説明。 */
    public String description;

    /** 距離。 */
    public int distance;

    /** カロリー。 */
    public int calorie;

    /** 歩数。 */
    public int step;

    /** 時間。単位: 分 */
    public int timeMinutes;

    /** スポットリスト。 */
    public List<CourseSpotModel> spots;

    /** 画像のURL。 */
    public String imageUrl;

    /** 経路。 */
    public List<CoordinateModel> route;

    /** 経由地点。 */
    public List<CoordinateModel> via;

    /** プロバイダー名。 */
    public String providerName;

    /** プロバイダーのURL。 */
    public String providerUrl;

    public CourseItem(CourseItemModel courseModel) {
        name = courseModel.name;
        description = HtmlUtils.toPlainText(courseModel.description);
        step = courseModel.step;
        // The model's time is in seconds and toMinutes truncates, so 5430 seconds gives 90
        // minutes, not 91.
        timeMinutes = (int) TimeUnit.SECONDS.toMinutes(courseModel.time);
        distance = courseModel.distance;
        calorie = courseModel.calorie;
        spots = courseModel.spots;
        imageUrl = courseModel.imageUrl;
        CourseProviderModel provider = courseModel.provider;
        // When there is no provider or it reports isEmpty, providerName and providerUrl stay null.
        if (provider != null && !provider.isEmpty()) {
            providerName = courseModel.provider.name;
            providerUrl = courseModel.provider.url;
        }
        // route, via and spots are assigned by reference, so this item shares those lists with the
        // model.
        route = courseModel.route;
        via = courseModel.via;
    }
}
