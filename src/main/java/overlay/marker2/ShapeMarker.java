/*
 * Marker describing a shape by radius, scale and anchor point, tied to annotation data. Instances
 * come from ShapeMarkerBuilder.build, which passes the builder to the public constructor; values
 * left unset arrive as 0 or null.
 */
package overlay.marker2;

import android.graphics.Point;
import android.graphics.PointF;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;

public class ShapeMarker implements AnnotatedMarker {

    private final float radius;
    private final float scale;
    private final Point anchor;
    private final INTMapAnnotationData annotationData;

    @Override
    public INTMapAnnotationData getAnnotationData() {
        return annotationData;
    }

    public Point getAnchor() {
        return anchor;
    }

    public float getScale() {
        return scale;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Keeps radius, scale, anchor and annotation data; the anchor is the builder's Point itself,
     * not a copy, so later changes to that Point show here.
     */
    public ShapeMarker(ShapeMarkerBuilder builder) {
        PointF pivot = builder.pivot;
        this.anchor = builder.anchor;
        this.radius = builder.radius;
        float spacing = builder.spacing;
        this.scale = builder.scale;
        this.annotationData = builder.annotationData;
    }

    public static class ShapeMarkerBuilder {
        /**
         * radius and spacing are public, so they can be assigned directly as well as through their
         * setters.
         */
        public float radius;
        private float scale;
        private Point anchor;
        private PointF pivot;
        public float spacing;
        private INTMapAnnotationData annotationData;

        public ShapeMarker build() {
            return new ShapeMarker(this);
        }

        public ShapeMarkerBuilder setSpacing(float spacing) {
            this.spacing = spacing;
            return this;
        }

        public ShapeMarkerBuilder setAnchor(Point anchor) {
            this.anchor = anchor;
            return this;
        }

        public ShapeMarkerBuilder setPivot(PointF pivot) {
            this.pivot = pivot;
            return this;
        }

        public ShapeMarkerBuilder setAnnotationData(INTMapAnnotationData annotationData) {
            this.annotationData = annotationData;
            return this;
        }

        public ShapeMarkerBuilder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public ShapeMarkerBuilder setRadius(float radius) {
            this.radius = radius;
            return this;
        }
    }
}
