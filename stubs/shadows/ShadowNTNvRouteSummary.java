/*
 * Stand-in for the native route engine behind NTNvRouteSummary's ndk* methods, whose library is
 * not here: a Robolectric shadow (registered in src/test/resources/robolectric.properties) that
 * gives the distance of a route that ShadowNTNvRouteResult parsed. Times, costs and road
 * categories stay Robolectric's default.
 */
package shadows;

import com.sysazo.components.routesearch.route.NTNvRouteSummary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NTNvRouteSummary.class)
public class ShadowNTNvRouteSummary {

    /** The route's metres, 0 when the route is gone. */
    @Implementation
    protected int ndkNvRouteSummaryGetDistance(long handle) {
        ShadowNTNvRouteResult.Route route = ShadowNTNvRouteResult.route(handle);
        return route == null ? 0 : route.distance;
    }
}
