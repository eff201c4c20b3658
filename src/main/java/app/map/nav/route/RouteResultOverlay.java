package app.map.nav.route;

import android.content.Context;

import overlay.route.RouteOverlay2;

import com.sysazo.components.map3.render.ndk.gl.route.NTNvRs6RoutePaintSelector;
import com.sysazo.components.routesearch.search.n0;

import java.util.List;

public class RouteResultOverlay extends RouteOverlay2 {

    private n0 options;

    /**
     * options is a packed int converted once into an n0 object; getOptions returns that same
     * instance.
     */
    public RouteResultOverlay(Context context, long handle, List<NTNvRs6RoutePaintSelector> painterCreatorList, int options) {
        super(context, handle, painterCreatorList);
        this.options = n0.a(options);
    }

    public n0 getOptions() {
        return this.options;
    }

}
