/*
 * A native location segment that carries the GeoJSON object and figure condition it was built
 * from, and reports a click to its listener. SegmentGroup finds it by native handle after a hit
 * test, and the layer then calls notifyClick.
 */
package app.geojson;

import com.google.gson.JsonObject;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureCondition;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;

public class GeoJsonSegment extends NTNvLocationSegment {

    private final JsonObject json;
    private NTGeoJsonFigureCondition condition;
    private SegmentClickListener listener;

    public GeoJsonSegment(NTGeoJsonFigureCondition ntGeoJsonFigureCondition, JsonObject json) {
        this.condition = ntGeoJsonFigureCondition;
        this.json = json;
        setTolerance(1800);
        setReductZoomLevel(13.0f);
    }

    public NTGeoJsonFigureCondition getCondition() {
        return condition;
    }

    public JsonObject getJson() {
        return json;
    }

    /**
     * True when the native handle returned by a hit test belongs to this segment.
     */
    boolean matchesNative(long hitNative) {
        return super.getNative() == hitNative;
    }

    void notifyClick(NTGeoLocation world) {
        // A listener has to be set before a hit reaches this segment.
        listener.onClickGeoJsonFigureSegment(this, world);
    }

    public void setListener(SegmentClickListener listener) {
        this.listener = listener;
    }

    public interface SegmentClickListener {
        void onClickGeoJsonFigureSegment(GeoJsonSegment segment, NTGeoLocation click);
    }

}
