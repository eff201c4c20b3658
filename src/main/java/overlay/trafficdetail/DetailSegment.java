/*
 * Wraps one fine-grained traffic record as a location segment, sets its line simplification from
 * the screen density, and keeps the record so its road class can be read for bucketing.
 */
package overlay.trafficdetail;

import android.content.Context;
import android.util.DisplayMetrics;

import map.regulation.RoadRegulation;

import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficFineData;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;

public class DetailSegment extends NTNvLocationSegment {

    private NTTrafficFineData data;

    public DetailSegment(Context context, NTTrafficFineData data) {
        super();

        this.data = data;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The reduction scales with screen density: at density 2.0 it is 6.0.
        this.setManhattanReduction(3.0F * metrics.density);
        this.setTolerance(1800);
        this.setReductZoomLevel(13.0F);
    }

    RoadRegulation.RoadClass getRoadType() {
        if(data == null) return null;
        return data.getDetailRoadType();
    }
}
