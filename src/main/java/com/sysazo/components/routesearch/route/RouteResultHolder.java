/*
 * Owns a route result and a guidance result. release destroys both and sets the fields to null,
 * and finalize also calls release. After release, getSummary returns null and getPriority returns
 * -1. The constructor builds reroute guidance only when the route result has a summary.
 */
package com.sysazo.components.routesearch.route;

import map.regulation.RoadRegulation.CoordinateSystem;
import com.sysazo.components.routesearch.guidance.NTNvGuidanceResult;
import com.sysazo.components.routesearch.search.RouteSearchBase;
import com.sysazo.components.routesearch.search.SearchVersion;

public class RouteResultHolder {

    private NTNvRouteResult routeResult;

    private NTNvGuidanceResult guidanceResult;

    public RouteResultHolder(NTNvRouteResult routeResult, NTNvGuidanceResult guidanceResult, SearchVersion searchVersion,
                             RouteSearchBase.SearchType searchType, CoordinateSystem datum) {
        this.routeResult = routeResult;
        this.guidanceResult = guidanceResult;

        NTRouteSummary summary = getSummary();
        if (summary != null) {
            RerouteGuidance rerouteGuidance = new RerouteGuidance(summary.getGuideSummary());
        }
    }

    public void release() {
        if (routeResult != null) {
            routeResult.destroy();
        }
        // Setting the field to null after destroy means a second release, including the one from
        // finalize, skips destroy.
        routeResult = null;
        if (guidanceResult != null) {
            guidanceResult.destroy();
        }
        guidanceResult = null;
    }

    @Deprecated
    public int getPriority() {
        NTRouteSummary routeSummary = getSummary();
        // -1 when there is no route result or it returns no summary.
        return routeSummary == null ? -1 : routeSummary.getIdentifier().getPriority();
    }

    public NTNvRouteResult getRouteResult() {
        return routeResult;
    }

    public NTRouteSummary getSummary() {
        return routeResult == null ? null : routeResult.getSummary();
    }

    @Override
    protected void finalize() throws Throwable {
        // The finally block runs release even if the superclass finalize throws.
        try {
            super.finalize();
        } finally {
            release();
        }
    }
}
