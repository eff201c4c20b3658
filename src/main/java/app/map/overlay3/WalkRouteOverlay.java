/*
 * Runs walking route searches through an OnlineRouteSearcher and keeps one WalkRouteSession per
 * route priority. Search callbacks fill sectionMap under the object's lock. When a search
 * finishes, the sections move to pendingMap on the main thread and the callback passed to search
 * receives pendingMap. Errors clear the partial results and show a toast, and detach releases the
 * searcher and clears both maps.
 */
package app.map.overlay3;

import android.widget.Toast;

import app.common.ViewUtils;
import app.map.config.MapAccessFactory;
import app.map.nav.MapHostContext;
import app.map.nav.route.RouteStyle;
import app.walkroute.WalkRouteSession;

import com.sysazo.components.routesearch.guidance.NTNvGuidanceResult;
import com.sysazo.components.routesearch.route.NTRouteSummary;
import com.sysazo.components.routesearch.route.RouteResultHolder;
import com.sysazo.components.routesearch.search.BicyclePriority;
import com.sysazo.components.routesearch.search.NTRouteSection;
import com.sysazo.components.routesearch.search.NTWalkSection;
import com.sysazo.components.routesearch.search.OnlineRouteSearcher;
import com.sysazo.components.routesearch.search.RouteSearchBase;
import com.sysazo.components.routesearch.search.SearchErrorType;
import com.sysazo.components.routesearch.search.TravelMode;
import com.sysazo.local.alkoo.simple.R;

import java.util.EnumMap;
import java.util.List;

public class WalkRouteOverlay extends MapComponent implements RouteSearchBase.SearchCallback {

    private OnlineRouteSearcher walkSearch;
    private final WalkRouteMap sectionMap = new WalkRouteMap();
    private final WalkRouteMap pendingMap = new WalkRouteMap();
    private WalkRouteCallback walkListener;

    public WalkRouteOverlay(MapHostContext appViewInterruptor) {
        super(appViewInterruptor);
    }

    @Override
    public synchronized void onRouteFinished(NTRouteSection section) {
        ViewUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (WalkRouteOverlay.this) {
                    if (!sectionMap.isEmpty()) {
                        sectionMap.moveTo(pendingMap);
                    }
                }

                WalkRouteOverlay.this.walkListener.onSectionsUpdated(pendingMap);
            }
        });
    }

    @Override
    public synchronized void onRouteResult(NTRouteSection section, RouteResultHolder result) {
        WalkRouteSession session = new WalkRouteSession(host);
        // The first session stored gets RouteStyle.BASE and later ones RouteStyle.DISABLE. A
        // result whose priority is already present replaces that entry in the map.
        session.start(result, sectionMap.isEmpty() ? RouteStyle.BASE : RouteStyle.DISABLE);
        sectionMap.put(BicyclePriority.fromValue(result.getPriority()), session);
    }

    @Override
    public void onRouteSummaries(NTRouteSection section, List<NTRouteSummary> summaries) {
    }

    @Override
    public synchronized void onSearchStarted(NTRouteSection section) {
        sectionMap.clear();
    }

    @Override
    public synchronized void onRouteDetail(NTRouteSection section, final SearchErrorType error) {
        // Partial results are dropped before the toast. ONLINE_ABORT shows nothing, a connection
        // failure shows a short toast (duration 0) and any other error a long one (duration 1).
        sectionMap.clear();
        ViewUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                switch (error) {
                    case ONLINE_ABORT:
                        break;
                    case ONLINE_CANNOTCONNECT:
                        Toast.makeText(host, R.string.route_select_route_search_connect_error, 0).show();
                        break;
                    default:
                        Toast.makeText(host, R.string.route_select_route_search_error, 1).show();
                        break;
                }
            }
        });
    }

    @Override
    public void onGuidanceResult(NTNvGuidanceResult result) {
    }

    @Override
    public void onAttach() {
        // The searcher starts no search by itself; searches start only through search().
        this.walkSearch = new OnlineRouteSearcher(host, MapAccessFactory.createMapDealerAccess(host), this, TravelMode.WALK);
    }

    @Override
    public synchronized void onDetach() {
        walkSearch.release();
        sectionMap.clear();
        pendingMap.clear();
    }

    public void cancel() {
        walkSearch.clearRequests();
    }

    public void clearPending() {
        pendingMap.clear();
    }

    public WalkRouteMap getPendingSections() {
        return pendingMap;
    }

    /**
     * The callback is replaced on every call, so only the latest caller is told about finished
     * searches.
     */
    public void search(NTWalkSection walkSection, WalkRouteCallback callback) {
        walkSearch.submitRoute(walkSection);
        walkListener = callback;
    }

    public class WalkRouteMap extends EnumMap<BicyclePriority, WalkRouteSession> {
        public WalkRouteMap() {
            super(BicyclePriority.class);
        }

        /**
         * target.clear clears the target's old sessions. The entries are then copied, and this map
         * is emptied with super.clear so the moved sessions themselves are not cleared.
         */
        public void moveTo(WalkRouteMap target) {
            target.clear();
            target.putAll(this);
            super.clear();
        }

        @Override
        public void clear() {
            for (WalkRouteSession session : super.values()) {
                session.clear();
            }

            super.clear();
        }
    }

    public interface WalkRouteCallback {
        void onSectionsUpdated(WalkRouteMap routes);
    }
}
