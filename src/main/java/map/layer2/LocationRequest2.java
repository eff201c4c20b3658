/*
 * Request parameters that pair a location with a minimum distance and a minimum time. A request is
 * made directly or through LocationRequestBuilder, and it can be edited afterwards with setters.
 * The constructor and setLocation both wrap the given location in a new NTGeoLocation instead of
 * keeping the caller's object.
 */
package map.layer2;

import com.sysazo.components.common.location.NTGeoLocation;

import app.util.GeoUtils;

public class LocationRequest2 {
    /**
     * Shared default that the builder starts from; the constructor wraps it in a new
     * NTGeoLocation, so requests never hand out this instance itself.
     */
    public static final NTGeoLocation EMPTY_LOCATION = new NTGeoLocation();
    private NTGeoLocation location = EMPTY_LOCATION;
    private float minDistance = Float.MIN_VALUE;
    private float minTime     = Float.MIN_VALUE;

    public LocationRequest2(NTGeoLocation aLocation, float aMinDistance,
                            float aMinTime) {
        location    = new NTGeoLocation(aLocation);
        minDistance = aMinDistance;
        minTime     = aMinTime;
    }

    public static LocationRequestBuilder builder() {
        return new LocationRequestBuilder();
    }

    public float getMinDistance() {
        return minDistance;
    }

    public float getMinTime() {
        return minTime;
    }

    public NTGeoLocation getLocation() {
        return location;
    }

    public void setMinDistance(float aMinDistance) {
        minDistance = aMinDistance;
    }

    public void setMinTime(float aMinTime) {
        minTime = aMinTime;
    }

    public void setLocation(NTGeoLocation aLocation) {
        location = new NTGeoLocation(aLocation);
    }

    public static final class LocationRequestBuilder {
        private NTGeoLocation location = EMPTY_LOCATION;
        /**
         * Float.MIN_VALUE is the smallest positive float, so an unset distance or time reaches the
         * request as a tiny positive value, not zero.
         */
        private float minDistance = Float.MIN_VALUE;
        private float minTime     = Float.MIN_VALUE;

        public LocationRequest2 build() {
            return new LocationRequest2(location, minDistance, minTime);
        }

        public LocationRequestBuilder setMinDistance(float aMinDistance) {
            minDistance = aMinDistance;
            return this;
        }

        public LocationRequestBuilder setMinTime(float aMinTime) {
            minTime = aMinTime;
            return this;
        }

        public LocationRequestBuilder setLocation(NTGeoLocation aLocation) {
            // A location that GeoUtils.isValidLocation rejects is ignored and the previous value,
            // EMPTY_LOCATION at first, is kept; the builder is still returned for chaining.
            if (GeoUtils.isValidLocation(aLocation)) {
                location = new NTGeoLocation(aLocation);
            }
            return this;
        }
    }
}
