/*
 * Sets up a location segment with a Manhattan reduction of three pixels scaled by screen density
 * (9 on density 3.0), a tolerance of 1800 and a reduct zoom level of 13.
 */
package app.render.route;

import android.content.Context;

import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationData;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;

public class RouteSegment extends NTNvLocationSegment {

    public RouteSegment(Context context, NTDefinedRegulationData regulationData) {
        super();
        float renderDensity;
        renderDensity = context.getResources().getDisplayMetrics().density;
        setManhattanReduction(3 * renderDensity);
        setTolerance(1800);
        setReductZoomLevel(13);
    }
}
