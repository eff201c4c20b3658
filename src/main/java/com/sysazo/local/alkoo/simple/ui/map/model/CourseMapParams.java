/*
 * Serializable holder for course map inputs: the start spot, the spots and the route coordinates,
 * stored as the references passed in.
 */
package com.sysazo.local.alkoo.simple.ui.map.model;

import com.sysazo.net.entity.common.CoordinateModel;

import java.io.Serializable;
import java.util.List;

public class CourseMapParams implements Serializable {
    private CourseSpot start;
    private List<CourseSpot> spots;
    private List<CoordinateModel> coordinates;

    /**
     * The argument order differs from the field order: spots, then coordinates, then start.
     */
    public CourseMapParams(List<CourseSpot> spots, List<CoordinateModel> coordinates, CourseSpot start) {
        this.spots = spots;
        this.coordinates = coordinates;
        this.start = start;
    }

    public CourseSpot getStart() {
        return start;
    }

    public List<CourseSpot> getSpots() {
        return spots;
    }

    public List<CoordinateModel> getCoordinates() {
        return coordinates;
    }
}
