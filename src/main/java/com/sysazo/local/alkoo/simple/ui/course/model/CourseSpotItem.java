/*
 * Builds the display model for one spot of a course from its network entity, keeping the position
 * the caller passes and turning the HTML description into plain text; every other field is copied
 * as is.
 */
package com.sysazo.local.alkoo.simple.ui.course.model;

import app.common.HtmlUtils;

import com.sysazo.net.entity.common.CoordinateModel;
import com.sysazo.net.entity.course.CourseSpotModel;

/**
 * スポット情報。
 */
public class CourseSpotItem {

    /** 順番。 */
    public int index;

    /** 名前。 */
    public String name;

    /** 画像パス。 */
    public String imagePath;

    /** 説明。 */
    public String description;

    /** 座標。 */
    public CoordinateModel coord;

    /** ふりがな。 */
    public String ruby;

    /** カテゴリ。 */
    public String category;

    /** スポットID。 */
    public String spotId;

    /** プロバイダーID。 */
    public String provId;

    /** 画像の著作者URL。 */
    public String imageProviderUrl;

    /** 画像の著作者。 */
    public String imageProvider;

    public CourseSpotItem(CourseSpotModel spotModel, int index) {
        // index comes from the caller, not from the model, so the numbering is whatever the caller
        // assigns.
        this.index = index;
        name = spotModel.name;
        description = HtmlUtils.toPlainText(spotModel.description);
        imagePath = spotModel.imagePath;
        coord = spotModel.coord;
        ruby = spotModel.ruby;
        category = spotModel.category;
        spotId = spotModel.spotId;
        provId = spotModel.provId;
        imageProviderUrl = spotModel.imageProviderUrl;
        imageProvider = spotModel.imageProvider;
    }

}
