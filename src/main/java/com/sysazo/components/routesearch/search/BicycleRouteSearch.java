/*
 * Supplies request headers for bicycle route checks and reroutes. It takes the headers the base
 * provider builds for the bicycle travel mode and, when the section asks for shape points to be
 * restored and carries an id, adds that id under the x-ntj-route-shape-points-id header.
 */
package com.sysazo.components.routesearch.search;

import android.text.TextUtils;

import java.util.Map;

class BicycleRouteSearch extends RouteHeaderProvider {

    BicycleRouteSearch() {
        super(TravelMode.BICYCLE);
    }

    /**
     * Returns the id only when the restore direction is not NONE and the id is non-empty.
     * Otherwise it returns null, which tells both callers to add no header.
     */
    private static String getShapePointsIdIfRestorable(final NTBicycleSection section) {
        if (section.getShapePointsRestoreRouteDir() != ReverseType.NONE) {
            String shapePointsId = section.getShapePointsId();
            if (!TextUtils.isEmpty(shapePointsId))
                return shapePointsId;
        }
        return null;
    }

    @Override
    Map<String, String> getRouteCheckHeaders(final RoutePoint params, final RouteSearchBase.SearchType searchType) {
        Map<String, String> headers = super.getRouteCheckHeaders(params, searchType);
        // A null map from the base is passed through unchanged, with no id added.
        if (headers == null)
            return null;
        // The section must be an NTBicycleSection; any other section type throws
        // ClassCastException here.
        String id = getShapePointsIdIfRestorable((NTBicycleSection) params.getSection());
        if (id != null)
            headers.put("x-ntj-route-shape-points-id", id);
        return headers;
    }

    @Override
    Map<String, String> getRerouteHeaders(final NTRouteSection section, final RouteSearchBase.SearchType searchType) {
        Map<String, String> headers = super.getRerouteHeaders(section, searchType);
        if (headers == null)
            return null;
        String id = getShapePointsIdIfRestorable((NTBicycleSection) section);
        if (id != null)
            headers.put("x-ntj-route-shape-points-id", id);
        return headers;
    }

}
