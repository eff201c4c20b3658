/*
 * Builds the car-specific HTTP headers for route-check and reroute requests on top of the headers
 * the parent provider returns. Both overrides first take the parent's map and return null when it
 * is null. Otherwise they cast the section to NTCarSection and add entries to that same map. Two
 * static helpers serve both paths: one decides from the search type and the section's depth and
 * byway settings whether a prefer-route-id header is due, and the other yields the shape-points id
 * only when the section asks for a restored direction.
 */
package com.sysazo.components.routesearch.search;

import android.text.TextUtils;

import java.util.Map;

class CarRouteHeaderBuilder extends RouteHeaderProvider {

    CarRouteHeaderBuilder() {
        super(TravelMode.CAR);
    }

    /**
     * Returns the id only when a restore direction other than NONE is set and the id is non-empty;
     * null tells both callers to leave the shape-points header out.
     */
    private static String getRestorableShapePointsId(NTCarSection carSection) {
        if ( carSection.getShapePointsRestoreRouteDir() != UturnType.NONE) {
            String shapePointsId = carSection.getShapePointsId();
            if( !TextUtils.isEmpty(shapePointsId) ) {
                return shapePointsId;
            }
        }
        return null;
    }

    /**
     * REROUTE qualifies when either the depth or the byway setting is positive, the two
     * route-check types only on a positive depth; every other type, BYWAY_ROUTE included, gets
     * false.
     */
    private static boolean needsPreferRoute(RouteSearchBase.SearchType searchType, NTCarSection carSection) {
        switch (searchType) {
            case REROUTE:{
                if( carSection.getDepth() > 0 || carSection.getEnableByway() > 0){
                    return true;
                }
            }break;
            case ROUTECHECK:
            case BYWAY_ROUTE_CHECK:{
                if(carSection.getDepth()>0){
                    return true;
                }
            }break;
            default:break;
        }
        return false;
    }

    //----------
    // ルートチェック
    //----------

    @Override
    Map<String, String> getRouteCheckHeaders(RoutePoint routePoint, RouteSearchBase.SearchType searchType) {
        Map<String, String> headers = super.getRouteCheckHeaders(routePoint, searchType);
        if(headers == null) return null;

        // The point's section must be an NTCarSection, or this cast throws ClassCastException.
        NTCarSection carSection = (NTCarSection) routePoint.getSection();
        // For a byway check the label becomes the route id and the name the byway route id; the
        // same name is also reused as the prefer-route id below.
        if( searchType == RouteSearchBase.SearchType.BYWAY_ROUTE_CHECK ){
            headers.put("x-ntj-route-id", routePoint.getLabel());
            headers.put("x-ntj-byway-route-id", routePoint.getName());
        }
        if(needsPreferRoute(searchType, carSection)) {
            headers.put("x-ntj-prefer-route-id", routePoint.getName());
        }
        String shapePointId = getRestorableShapePointsId(carSection);
        if( shapePointId != null ) headers.put("x-ntj-route-shape-points-id", shapePointId);
        return headers;
    }

    //----------
    // リルート
    //----------

    @Override
    Map<String, String> getRerouteHeaders(NTRouteSection routeSection, RouteSearchBase.SearchType searchType) {
        Map<String, String> headers = super.getRerouteHeaders(routeSection, searchType);
        if(headers == null) return null;
        // Same precondition as the route check: a non-car section makes this cast throw.
        NTCarSection carSection = (NTCarSection) routeSection;

        if (needsPreferRoute(searchType, carSection)) {
            headers.put("x-ntj-prefer-route-id", carSection.getRouteIdForReroute());
        }
        // Only a BYWAY_ROUTE reroute names the original route; needsPreferRoute returns false for
        // that type, so it never also gets a prefer-route header.
        if( searchType == RouteSearchBase.SearchType.BYWAY_ROUTE ){
            headers.put("x-ntj-route-id", carSection.getOriginalRouteId());
        }
        String shapePointId = getRestorableShapePointsId(carSection);
        if( shapePointId != null ) headers.put("x-ntj-route-shape-points-id", shapePointId);

        return headers;
    }
}
