/*
 * Marker that draws a bitmap at an anchor point with offsets and a scale, tied to map annotation
 * data. Instances come from the nested builder, whose setters return the builder for chaining;
 * unset fields stay null or 0. The bitmap is the only mutable state: recycle frees it and nulls
 * the field. Equality looks only at the annotation data.
 */
package overlay.marker2;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;

public class BitmapMarker implements AnnotatedMarker {

    private Bitmap bitmap;
    private final float offsetX;
    private final float offsetY;
    private final float scale;
    private final Point anchor;
    private final INTMapAnnotationData annotationData;

    @Override
    public INTMapAnnotationData getAnnotationData() {
        return annotationData;
    }

    /**
     * Recycles only a live bitmap, so a second call does nothing; afterwards getBitmap returns
     * null.
     */
    public void recycle() {
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public Point getAnchor() {
        return anchor;
    }

    public float getScale() {
        return scale;
    }

    public float getOffsetX() {
        return offsetX;
    }

    /**
     * Two markers are equal when their annotation appearances are both null or equal and their
     * getNtjCode values compare equal with ==; bitmap, anchor, offsets and scale play no part.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        if (!(object instanceof BitmapMarker)) {
            return false;
        }

        INTMapAnnotationData other = ((BitmapMarker) object).getAnnotationData();

        // This check covers a null appearance on this side and the next one a non-null appearance,
        // so two null appearances pass on to the code comparison.
        if (annotationData.getAppearance() == null && other.getAppearance() != null) {
            return false;
        }

        if (annotationData.getAppearance() != null && !annotationData.getAppearance().equals(other.getAppearance())) {
            return false;
        }

        return (annotationData.getNtjCode() == other.getNtjCode());
    }

    public BitmapMarker(BitmapMarkerBuilder builder) {
        this.bitmap = builder.bitmap;
        PointF origin = builder.origin;
        this.anchor = builder.anchor;
        this.offsetX = builder.offsetX;
        this.offsetY = builder.offsetY;
        this.scale = builder.scale;
        this.annotationData = builder.annotationData;
    }

    /**
     * Collects values until build; one builder can build several markers that share its bitmap,
     * anchor and annotation references.
     */
    public static class BitmapMarkerBuilder {
        private PointF origin;
        private Point anchor;
        private float offsetY;
        private float scale;
        private float offsetX;
        private Bitmap bitmap;
        private INTMapAnnotationData annotationData;

        public BitmapMarkerBuilder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public BitmapMarker build() {
            return new BitmapMarker(this);
        }

        public BitmapMarkerBuilder setOffsetY(float offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public BitmapMarkerBuilder setAnchor(Point anchor) {
            this.anchor = anchor;
            return this;
        }

        public BitmapMarkerBuilder setAnnotationData(INTMapAnnotationData annotationData) {
            this.annotationData = annotationData;
            return this;
        }

        public BitmapMarkerBuilder setOrigin(PointF origin) {
            this.origin = origin;
            return this;
        }

        public BitmapMarkerBuilder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public BitmapMarkerBuilder setOffsetX(float offsetX) {
            this.offsetX = offsetX;
            return this;
        }
    }
}
