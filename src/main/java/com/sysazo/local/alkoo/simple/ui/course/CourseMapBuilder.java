/*
 * Converts server spot models into map spots numbered in list order, and bundles them with the
 * route coordinates into CourseMapParams for the map screen.
 */
package com.sysazo.local.alkoo.simple.ui.course;

import app.common.HtmlUtils;

import com.sysazo.local.alkoo.simple.ui.map.model.CourseMapParams;
import com.sysazo.local.alkoo.simple.ui.map.model.CourseSpot;
import com.sysazo.net.entity.common.CoordinateModel;
import com.sysazo.net.entity.course.CourseSpotModel;

import java.util.ArrayList;
import java.util.List;

class CourseMapBuilder {

	private List<CourseSpot> spots = null;
	private List<CoordinateModel> coordinates = null;
	private CourseSpot selectedSpot = null;

	CourseMapBuilder(List<CourseSpotModel> spots, List<CoordinateModel> coordinates) {
		this.spots = new ArrayList<>();
		for (int i = 0; i < spots.size(); ++i) {
			CourseSpotModel model = spots.get(i);
			CourseSpot spot = new CourseSpot();
			// Order is 1-based, so the first model gets 1 and the third gets 3.
			spot.order = i + 1;
			spot.spotId = model.spotId;
			spot.category = model.category;
			spot.coordinate = model.coord;
			// The description is reduced to plain text before it reaches the map.
			spot.description = HtmlUtils.toPlainText(model.description);
			spot.imagePath = model.imagePath;
			String imageProvider = model.imageProvider;
			spot.title = model.name;
			spot.provId = model.provId;
			spot.ruby = model.ruby;
			spot.imageProviderUrl = model.imageProviderUrl;
			this.spots.add(spot);
		}

		this.coordinates = coordinates;
	}

	/**
	 * Each call makes new params over the same spot and coordinate lists.
	 */
	public CourseMapParams build() {
		return new CourseMapParams(spots, coordinates, selectedSpot);
	}
}
