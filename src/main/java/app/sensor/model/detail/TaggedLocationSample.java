/*
 * Location sample with an added label and session id; the constructor is private, so instances
 * come only from newBuilder() followed by build(). build() copies the builder's values as they are
 * at that moment.
 */
package app.sensor.model.detail;

import app.sensor.model.LocationSample;

public class TaggedLocationSample extends LocationSample {

    private String label;

    private long sessionId;

    public static TaggedLocationSample.TaggedLocationSampleBuilder newBuilder() {
        return new TaggedLocationSample.TaggedLocationSampleBuilder();
    }

    public String getLabel() {
        return this.label;
    }

    public long getSessionId() {
        return this.sessionId;
    }

    private TaggedLocationSample(TaggedLocationSampleBuilder builder) {
        super(builder);

        this.label = builder.label;
        this.sessionId = builder.sessionId;
    }

    /**
     * Because base setters return this builder type,
     * newBuilder().setLatitude(35.0).setLabel("a").build() compiles without casts.
     */
    public static final class TaggedLocationSampleBuilder extends LocationSampleBuilder<TaggedLocationSampleBuilder> {

        private String label = null;

        /**
         * Stays Long.MIN_VALUE unless setSessionId is called; label likewise stays null.
         */
        private long sessionId = Long.MIN_VALUE;

        public TaggedLocationSampleBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public TaggedLocationSampleBuilder setSessionId(long sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public TaggedLocationSample build() {
            return new TaggedLocationSample(this);
        }
    }
}
