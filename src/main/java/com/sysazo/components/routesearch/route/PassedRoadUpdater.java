/*
 * Receives passed-road, location and passed-index updates for a route; the class has no fields, so
 * these calls share no state.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.common.location.NTGeoLocation;

public class PassedRoadUpdater {

    void updatePassedRoad(NTNvRoutePassedRoad passedRoute) {
        passedRoute.getRoadId();
        passedRoute.getStartLinkIndex();
        passedRoute.getEndLinkIndex();
    }

    void updateLocation(NTGeoLocation location) {

    }

    void onPassedIndex(int index) {

    }
}
