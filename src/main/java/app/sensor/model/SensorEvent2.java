/*
 * Immutable sensor event holding a timestamp, type and subtype, copied from a self-typed builder
 * that subclasses extend with their own fields and build().
 */
package app.sensor.model;

public abstract class SensorEvent2 {

    private long timestamp;

    private int type;

    private int subtype;

    protected SensorEvent2(SensorEventBuilder builder) {
        this.timestamp = builder.timestamp;
        this.type = builder.type;
        this.subtype = builder.subtype;
    }

    public int getType() {
        return this.type;
    }

    public int getSubtype() {
        return this.subtype;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public static abstract class SensorEventBuilder<T extends SensorEventBuilder<?>> {

        /**
         * MIN_VALUE defaults are what the event keeps for any of timestamp, type or subtype that
         * is never set.
         */
        private long timestamp = Long.MIN_VALUE;

        private int type = Integer.MIN_VALUE;

        private int subtype = Integer.MIN_VALUE;

        public T setType(int type) {
            // Unchecked cast that holds only when T is the concrete builder's own class, as in
            // NamedSensorEventBuilder.
            this.type = type;
            return (T) this;
        }

        public T setSubtype(int subtype) {
            this.subtype = subtype;
            return (T) this;
        }

        public T setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return (T) this;
        }
    }
}
