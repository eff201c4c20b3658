/*
 * Supplies extra HTTP headers for route-check and reroute requests, but only for sections of the
 * travel mode given at construction; a null result means no headers apply.
 */
package com.sysazo.components.routesearch.search;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides header fields for a given route.
 * The header fields may vary depending on the given route type.
 */
abstract class RouteHeaderProvider {

    private final TravelMode transportType;

    RouteHeaderProvider(TravelMode transportType) {
        this.transportType = transportType;
    }

    /**
     * For ROUTECHECK the route point's name becomes the route id header; BYWAY_ROUTE_CHECK gets an
     * empty map, and every other search type gets null.
     */
    Map<String, String> getRouteCheckHeaders(final RoutePoint point, final RouteSearchBase.SearchType searchType) {
        final NTRouteSection baseSection = point.getSection();
        if (baseSection.getTransportType() != transportType) {
            return null;
        }

        if ((searchType == RouteSearchBase.SearchType.ROUTECHECK || searchType == RouteSearchBase.SearchType.BYWAY_ROUTE_CHECK)) {
            final Map<String, String> headers = new HashMap<>();
            if (searchType == RouteSearchBase.SearchType.ROUTECHECK) {
                final String routeId = point.getName();
                headers.put("x-ntj-route-id", routeId);
            }
            return headers;
        }
        return null;
    }

    /**
     * Reverses the route-check rule: route-check types get null, REROUTE gets the section's
     * reroute id as the route id header, and any other type gets an empty map.
     */
    Map<String, String> getRerouteHeaders(final NTRouteSection section, final RouteSearchBase.SearchType searchType) {
        if (section.getTransportType() != transportType) {
            return null;
        }

        if (searchType == RouteSearchBase.SearchType.ROUTECHECK || searchType == RouteSearchBase.SearchType.BYWAY_ROUTE_CHECK) {
            return null;
        }

        final Map<String, String> headers = new HashMap<>();
        if (searchType == RouteSearchBase.SearchType.REROUTE) {
            final String routeId = section.getRouteIdForReroute();
            headers.put("x-ntj-route-id", routeId);
        }

        return headers;
    }
}
