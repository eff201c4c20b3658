/*
 * Builds a route from a list of geographic points, adding them in list order to a native locations
 * route; a null list leaves the route empty.
 */
package overlay.route;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationsRoute;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvRoutePaintCreator;

import java.util.List;

public class LocationsRouteOverlay extends RouteOverlay {

    public LocationsRouteOverlay(Context context, List<NTGeoLocation> locations,
            List<NTNvRoutePaintCreator> creators) {
        super(context, new NTNvLocationsRoute(), creators);
        if (locations == null) {
            return;
        }
        for (NTGeoLocation loc : locations) {
            addLocation2(loc);
        }
    }

    public void addLocation2(NTGeoLocation location) {
        // The cast holds because the constructor always passes an NTNvLocationsRoute to the base
        // class.
        NTNvLocationsRoute route = (NTNvLocationsRoute) getRoute();
        route.addLocation(location);
    }

}
