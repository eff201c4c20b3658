/*
 * Immutable snapshot of guidance data: location, speed, accuracy, view and map bounds, a float
 * range, a confirmed flag and position details. It is created only through GuidanceStateBuilder:
 * callers chain setters and call build(), which copies each builder field into a new instance. The
 * state has getters only, so later builder changes do not reach a state that was already built.
 */
package map.layer2;

import com.sysazo.components.common.location.NTGeoLocation;

public class GuidanceState {
    private NTGeoLocation location;
    private float speed;
    private float accuracy;
    private ViewBounds viewBounds;
    private MapBounds mapBounds;
    private FloatRange range;
    private boolean confirmed;
    private PositionInfo positionInfo;

    public static GuidanceStateBuilder builder() {
        return new GuidanceStateBuilder();
    }
    public float getSpeed() {
        return speed;
    }
    public NTGeoLocation getLocation() {
        return location;
    }
    public ViewBounds getViewBounds(){return viewBounds;}
    public PositionInfo getPositionInfo(){return positionInfo;}
    public MapBounds getMapBounds(){return mapBounds;}
    public float getAccuracy() {
        return accuracy;
    }
    public FloatRange getRange() {
        return range;
    }
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Private so the builder is the only way to create a state; object fields such as bounds share
     * the references the caller passed to the builder.
     */
    private GuidanceState(GuidanceStateBuilder builder) {
        this.location     = builder.location;
        this.speed        = builder.speed;
        this.accuracy     = builder.accuracy;
        this.viewBounds   = builder.viewBounds;
        this.mapBounds    = builder.mapBounds;
        this.range        = builder.range;
        this.confirmed    = builder.confirmed;
        this.positionInfo = builder.positionInfo;
    }

    public static final class GuidanceStateBuilder {
        private NTGeoLocation location = null;
        /**
         * Float.MIN_VALUE is the smallest positive float, not the most negative one, so an unset
         * speed or accuracy reads as a tiny positive number rather than zero.
         */
        private float speed = Float.MIN_VALUE;
        private float accuracy = Float.MIN_VALUE;
        private FloatRange range = null;
        private ViewBounds viewBounds = null;
        private MapBounds mapBounds = null;
        private boolean confirmed = false;
        private PositionInfo positionInfo = null;

        /**
         * Each call makes a new GuidanceState, so one builder can produce several snapshots.
         */
        public GuidanceState build() {
            return new GuidanceState(this);
        }

        public GuidanceStateBuilder setSpeed(float speed) {
            this.speed = speed;
            return this;
        }

        public GuidanceStateBuilder setViewBounds(ViewBounds viewBounds) {
            this.viewBounds = viewBounds;
            return this;
        }
        public GuidanceStateBuilder setPositionInfo(PositionInfo positionInfo) {
            this.positionInfo = positionInfo;
            return this;
        }
        public GuidanceStateBuilder setMapBounds(MapBounds mapBounds) {
            this.mapBounds = mapBounds;
            return this;
        }
    }
}
