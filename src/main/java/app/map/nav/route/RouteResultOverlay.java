package app.map.nav.route;

import android.content.Context;

import overlay.route.RouteOverlay2;

import com.sysazo.components.map3.render.ndk.gl.route.NTNvRs6RoutePaintSelector;
import com.sysazo.components.routesearch.search.BicyclePriority;

import java.util.List;

public class RouteResultOverlay extends RouteOverlay2 {

    private BicyclePriority options;

    /**
     * options is the route's priority value, converted once into a BicyclePriority; getOptions
     * returns that same constant.
     */
    public RouteResultOverlay(Context context, long handle, List<NTNvRs6RoutePaintSelector> painterCreatorList, int options) {
        super(context, handle, painterCreatorList);
        this.options = BicyclePriority.fromValue(options);
    }

    public BicyclePriority getOptions() {
        return this.options;
    }

}
