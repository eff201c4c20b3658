/*
 * Immutable marker placing annotation data at a screen point with offsets and a scale. It is made
 * only through PointMarkerBuilder, whose chained setters collect the values that the private
 * constructor copies.
 */
package overlay.marker2;

import android.graphics.Point;
import android.graphics.PointF;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;

public class PointMarker implements AnnotatedMarker {

    private final Point position;
    private final float scale;
    private final float offsetX;
    private final float offsetY;
    private final INTMapAnnotationData annotationData;

    @Override
    public INTMapAnnotationData getAnnotationData() {
        return annotationData;
    }

    public float getOffsetX() {
        return offsetX;
    }

    /**
     * Returns the stored Point itself; because Point is mutable, changes made through it, or by
     * whoever passed it to the builder, alter this marker's position.
     */
    public Point getPosition() {
        return position;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Private, so build is the only way in; fields left unset in the builder arrive as null or 0,
     * so a marker built without setScale has scale 0.
     */
    private PointMarker(PointMarkerBuilder builder) {
        PointF anchor = builder.anchor;
        this.position = builder.position;
        this.scale = builder.scale;
        this.offsetX = builder.offsetX;
        this.offsetY = builder.offsetY;
        this.annotationData = builder.annotationData;
    }

    public static class PointMarkerBuilder {
        private Point position;
        private PointF anchor;
        /**
         * offsetX and scale are public, so callers may assign them directly instead of through the
         * setters; either way, build reads the current value.
         */
        public float offsetX;
        private float offsetY;
        public float scale;
        private INTMapAnnotationData annotationData;

        public PointMarkerBuilder setOffsetX(float offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public PointMarkerBuilder setAnnotationData(INTMapAnnotationData annotationData) {
            this.annotationData = annotationData;
            return this;
        }

        public PointMarkerBuilder setPosition(Point position) {
            this.position = position;
            return this;
        }

        public PointMarkerBuilder setAnchor(PointF anchor) {
            this.anchor = anchor;
            return this;
        }

        public PointMarkerBuilder setOffsetY(float offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public PointMarkerBuilder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public PointMarker build() {
            return new PointMarker(this);
        }
    }
}
