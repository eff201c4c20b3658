/*
 * Wraps one traffic regulation record as a location segment with density-scaled simplification
 * settings. It exposes the record's road category for bucketing, or null when no record was given.
 */
package overlay.trafficregulation;

import android.content.Context;
import android.util.DisplayMetrics;

import map.regulation.RoadRegulation;

import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficRegulationData;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;

public class RegulationSegment extends NTNvLocationSegment {

    private NTTrafficRegulationData data;

    public RegulationSegment(Context context, NTTrafficRegulationData data) {
        super();

        this.data = data;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // At density 3.0 the reduction is 9.0; the tolerance and the reduction zoom level are
        // fixed values.
        this.setManhattanReduction(3.0F * metrics.density);
        this.setTolerance(1800);
        this.setReductZoomLevel(13.0F);
    }

    RoadRegulation.RoadCategory getRoadType() {
        if(data == null) return null;
        return data.getRoadType();
    }
}
