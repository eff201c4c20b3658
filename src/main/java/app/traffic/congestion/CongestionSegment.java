/*
 * Wraps one traffic congestion record in a native location segment so that a SegmentGroup can
 * batch, draw and hit-test it. The record's road class and congestion state decide which group
 * SegmentRegistry files it under. The native handle lets a hit result be traced back to this
 * object, and notifyClick forwards a tap to the listener set with setLayer.
 */
package app.traffic.congestion;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficCongestionData;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;

import map.regulation.RoadRegulation;

public class CongestionSegment extends NTNvLocationSegment {

    public CongestionSegment(Context context, NTTrafficCongestionData data) {
        super();

        this.congestionData = data;

        final float density = context.getResources().getDisplayMetrics().density;
        // The reduction width is 3 dp, for example 6 px at a density of 2.0.
        final float kWidth = 3.0f * density;
        setManhattanReduction(kWidth);
        setTolerance(1800);
        setReductZoomLevel(13.0f);
    }

    /**
     * Both getters return null when the segment has no data.
     */
    RoadRegulation.RoadClass getRoadType() {
        if (this.congestionData == null) {
            return null;
        }
        return this.congestionData.getDetailRoadType();
    }

    RoadRegulation.CongestionState getJamType() {
        if (this.congestionData == null) {
            return null;
        }
        return this.congestionData.getJamType();
    }

    public NTTrafficCongestionData getCongestionData() {
        return congestionData;
    }

    /**
     * setLayer must have been called first, since the listener is used without a null check.
     */
    void notifyClick(NTGeoLocation clickLocation) {
        layer.onClickCongestionSegment(this, clickLocation);
    }

    public void setLayer(ClickListener layer) {
        this.layer = layer;
    }

    boolean matchesNative(long other) {
        return getNative() == other;
    }

    private ClickListener layer;
    private NTTrafficCongestionData congestionData;

    public interface ClickListener {
        void onClickCongestionSegment(CongestionSegment segment, NTGeoLocation point);
    }
}
