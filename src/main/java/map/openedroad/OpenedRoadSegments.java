/*
 * Holds the line geometry of one road as location segments merged into one multi-segment for
 * drawing, plus the road data whose attribute selects the palette style. Each addLocations call
 * adds one segment. clear destroys every segment and the multi-segment, and render draws nothing
 * until a segment exists.
 */
package map.openedroad;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.openedroad.NTOpenedRoadData;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 道路の線分を保持し、描画するクラス。
 */
public class OpenedRoadSegments {

    private NTOpenedRoadData roadData;
    private NTNvMultiSegment multiSegment = new NTNvMultiSegment();
    private Map<NTNvLocationSegment, List<NTGeoLocation>> segmentLocations = new HashMap<>();

    public synchronized void addLocations(List<NTGeoLocation> locations) {
        // Null lists are ignored; the map is keyed by the native segment so that clear can destroy
        // each one.
        if (locations == null) return;
        NTNvLocationSegment rawSegment = new NTNvLocationSegment();
        rawSegment.setLocationList(locations);
        segmentLocations.put(rawSegment, locations);
        multiSegment.addSegment(rawSegment);
    }

    public synchronized void clear() {
        // Segments are destroyed one by one before the multi-segment that holds them is destroyed.
        for (NTNvLocationSegment each : segmentLocations.keySet()) {
            each.destroy();
        }
        segmentLocations.clear();
        multiSegment.destroy();
    }

    public NTOpenedRoadData getRoadData() {
        return roadData;
    }

    /**
     * Package-private, so only code in this package, such as the layer, can drive rendering.
     */
    synchronized void render(NTNvGLCamera camera, INTNvGLStrokePainter painter) {
        if (segmentLocations.isEmpty()) return;
        multiSegment.render(camera, painter);
    }

    public void setRoadData(NTOpenedRoadData roadData) {
        this.roadData = roadData;
    }

}
