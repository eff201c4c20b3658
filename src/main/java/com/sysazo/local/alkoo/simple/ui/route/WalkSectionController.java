/*
 * Runs an online walking-route search for one section and reports the outcome to a callback
 * supplied by the caller. startWalkRoute stores the callback and submits the section to an
 * OnlineRouteSearcher, which calls back into this object. A route result is started as a
 * WalkRouteSession with RouteStyle.DISABLE and passed to onRouteView, while onRouteDetail forwards
 * its error type to onRouteError. The callback field is shared across calls, so a second
 * startWalkRoute before the first finishes sends the first search's results to the new callback.
 */
package com.sysazo.local.alkoo.simple.ui.route;

import android.content.Context;

import app.map.config.MapAccessFactory;
import app.map.nav.route.RouteStyle;
import app.walkroute.WalkRouteSession;

import com.sysazo.components.routesearch.guidance.NTNvGuidanceResult;
import com.sysazo.components.routesearch.route.NTRouteSummary;
import com.sysazo.components.routesearch.route.RouteResultHolder;
import com.sysazo.components.routesearch.search.NTRouteSection;
import com.sysazo.components.routesearch.search.NTWalkSection;
import com.sysazo.components.routesearch.search.OnlineRouteSearcher;
import com.sysazo.components.routesearch.search.RouteSearchBase;
import com.sysazo.components.routesearch.search.SearchErrorType;
import com.sysazo.components.routesearch.search.TravelMode;

import java.util.List;

public class WalkSectionController implements RouteSearchBase.SearchCallback {

    private Context context;
    private WalkCallback walkCallback;

    public WalkSectionController(Context context) {
        this.context = context;
    }

    @Override
    public void onRouteResult(NTRouteSection pNTRouteSection, RouteResultHolder pNTRouteDetail) {
        // Builds a new session for each result from the stored context, and hands it over already
        // started.
        WalkRouteSession walkRouteSession = new WalkRouteSession(context);
        walkRouteSession.start(pNTRouteDetail, RouteStyle.DISABLE);
        walkCallback.onRouteView(walkRouteSession);
    }

    @Override
    public void onRouteDetail(NTRouteSection pNTRouteSection, SearchErrorType pErrorType) {
        walkCallback.onRouteError(pErrorType);
    }

    public void startWalkRoute(NTWalkSection roadSection, WalkCallback walkCallback) {
        // The callback is assigned before the search is submitted, so it is already set when the
        // searcher calls back.
        this.walkCallback = walkCallback;
        // Creates a new searcher for each call, with map access built from the context and WALK as
        // the travel mode.
        OnlineRouteSearcher routeDetailRequest = new OnlineRouteSearcher(context,
                MapAccessFactory.createMapDealerAccess(context),
                this,
                TravelMode.WALK);
        routeDetailRequest.submitRoute(roadSection);
    }

    /**
     * The remaining search events arrive here but are ignored.
     */
    @Override
    public void onSearchStarted(NTRouteSection routeSection) {

    }

    @Override
    public void onRouteFinished(NTRouteSection pNTRouteSection) {

    }

    @Override
    public void onRouteSummaries(NTRouteSection pSection, List<NTRouteSummary> pSummaries) {

    }

    @Override
    public void onGuidanceResult(NTNvGuidanceResult pGuidanceResult) {

    }

    public interface WalkCallback {
        void onRouteView(WalkRouteSession routeSession);

        void onRouteError(SearchErrorType emptyInput);
    }
}
