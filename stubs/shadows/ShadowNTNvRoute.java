/*
 * Stand-in for the native route engine behind NTNvRoute's ndk* methods, whose library is not here:
 * a Robolectric shadow (registered in src/test/resources/robolectric.properties) that gives the
 * route's summary handle, for a route that ShadowNTNvRouteResult parsed. Sub-routes and the route
 * id stay Robolectric's default (none).
 */
package shadows;

import com.sysazo.components.routesearch.route.NTNvRoute;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NTNvRoute.class)
public class ShadowNTNvRoute {

    /** The summary's handle is the route's own, 0 when the route is gone. */
    @Implementation
    protected long ndkNvRouteGetRouteSummary(long handle) {
        return ShadowNTNvRouteResult.route(handle) == null ? 0 : handle;
    }
}
