/*
 * Immutable location record whose fields are copied from a self-typed builder; each subclass adds
 * its own fields and a concrete builder with build(). Most builder setters return the subclass
 * builder type T, so chained calls keep the subclass methods. setBearing returns
 * LocationSampleBuilder<T> instead.
 */
package app.sensor.model;

public abstract class LocationSample {

    private long timestamp;

    private double latitude;

    private double longitude;

    private float accuracy;

    private double altitude;

    private float bearing;

    private float speed;

    private String provider;

    protected LocationSample(LocationSampleBuilder builder) {
        this.timestamp = builder.timestamp;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.accuracy = builder.accuracy;
        this.altitude = builder.altitude;
        this.bearing = builder.bearing;
        this.speed = builder.speed;
        this.provider = builder.provider;
    }

    public float getAccuracy() {
        return this.accuracy;
    }

    public double getAltitude() {
        return this.altitude;
    }

    public float getBearing() {
        return this.bearing;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public String getProvider() {
        return this.provider;
    }

    public float getSpeed() {
        return this.speed;
    }

    public long getTime() {
        return this.timestamp;
    }

    public static abstract class LocationSampleBuilder<T extends LocationSampleBuilder<?>> {

        /**
         * Long.MIN_VALUE stays as the timestamp when setTime is never called.
         */
        private long timestamp = Long.MIN_VALUE;

        /**
         * Double.MIN_VALUE is the smallest positive double (about 4.9e-324), not a negative
         * number, so an unset latitude or longitude reads as a tiny positive value.
         */
        private double latitude = Double.MIN_VALUE;

        private double longitude = Double.MIN_VALUE;

        /**
         * The remaining numeric fields default to zero, and provider to null.
         */
        private float accuracy = 0.0f;

        private double altitude = 0.0;

        private float bearing = 0.0f;

        private float speed = 0.0f;

        private String provider = null;

        public T setAccuracy(float accuracy) {
            this.accuracy = accuracy;
            // Unchecked cast that holds only when T is the concrete builder's own class, as in
            // TaggedLocationSampleBuilder extending
            // LocationSampleBuilder<TaggedLocationSampleBuilder>.
            return (T) this;
        }

        public T setAltitude(double altitude) {
            this.altitude = altitude;
            return (T) this;
        }

        /**
         * Returns the base type, so build() cannot be called straight after it; calling any
         * T-returning setter afterwards, such as setTime, brings the subclass type back.
         */
        public LocationSampleBuilder<T> setBearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public T setLatitude(double latitude) {
            this.latitude = latitude;
            return (T) this;
        }

        public T setLongitude(double longitude) {
            this.longitude = longitude;
            return (T) this;
        }

        public T setProvider(String provider) {
            this.provider = provider;
            return (T) this;
        }

        public T setSpeed(float speed) {
            this.speed = speed;
            return (T) this;
        }

        public T setTime(long timestamp) {
            this.timestamp = timestamp;
            return (T) this;
        }
    }
}
