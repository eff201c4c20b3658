/*
 * Sensor event with an added name; the constructor is private, so instances come only from
 * newBuilder() followed by build(). build() copies the builder's current values, and each chained
 * setter keeps the NamedSensorEventBuilder type.
 */
package app.sensor.model.detail;

import app.sensor.model.SensorEvent2;

public class NamedSensorEvent extends SensorEvent2 {

    private String name;

    public static NamedSensorEvent.NamedSensorEventBuilder newBuilder() {
        return new NamedSensorEvent.NamedSensorEventBuilder();
    }

    public String getName() {
        return this.name;
    }
    private NamedSensorEvent(NamedSensorEventBuilder builder) {
        super(builder);

        this.name = builder.name;
    }

    public static final class NamedSensorEventBuilder extends SensorEventBuilder<NamedSensorEventBuilder> {

        /**
         * Stays null in the built event unless setName is called.
         */
        private String name = null;

        public NamedSensorEventBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public NamedSensorEvent build() {
            return new NamedSensorEvent(this);
        }
    }
}
