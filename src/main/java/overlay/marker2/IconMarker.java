/*
 * Marker that shows an icon bitmap with an offset, margin, visibility and clickability, plus
 * annotation data. It can only be made through IconMarkerBuilder, and its width and height are
 * read from the icon once, at build time. The layout quad is the one field that can change after
 * construction, through setLayout.
 */
package overlay.marker2;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.map.pool.TextureQuad;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;

public class IconMarker implements AnnotatedMarker {

    private Bitmap icon;
    private TextureQuad layout;
    private final PointF offset;
    private final boolean clickable;
    private final INTMapAnnotationData annotationData;

    @Override
    public INTMapAnnotationData getAnnotationData() {
        return annotationData;
    }

    /**
     * Recycles only a live icon and nulls the field; getWidth2 and getHeight still report the size
     * captured at build.
     */
    public void recycle() {
        if (this.icon != null && !this.icon.isRecycled()) {
            this.icon.recycle();
            this.icon = null;
        }
    }

    public Bitmap getIcon() {
        return icon;
    }

    public int getHeight() {
        return height;
    }

    public PointF getOffset() {
        return offset;
    }

    public int getMargin() {
        return margin;
    }

    public TextureQuad getLayout() {
        return layout;
    }

    public int getWidth2() {
        return width;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    /**
     * The builder has no layout setter, so every marker starts with a null layout until this is
     * called.
     */
    public void setLayout(TextureQuad layout) {
        this.layout = layout;
    }

    private final int width;
    private final int height;
    private final int margin;
    private final boolean visible;

    /**
     * The icon must be set before build, because its size is read here and a null icon throws
     * NullPointerException.
     */
    private IconMarker(final IconMarkerBuilder builder) {
        this.layout = builder.layout;
        this.icon = builder.icon;
        this.width = this.icon.getWidth();
        this.height = this.icon.getHeight();
        this.offset = builder.offset;
        this.margin = builder.margin;
        this.visible = builder.visible;
        this.clickable = builder.clickable;
        this.annotationData = builder.annotationData;
    }

    public static class IconMarkerBuilder {
        private Bitmap icon;
        private PointF offset;
        private boolean clickable;
        private boolean visible;
        private TextureQuad layout;
        private int margin;
        private INTMapAnnotationData annotationData;

        public IconMarkerBuilder setIcon(Bitmap icon) {
            this.icon = icon;
            return this;
        }

        public IconMarker build() {
            return new IconMarker(this);
        }

        public IconMarkerBuilder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public IconMarkerBuilder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public IconMarkerBuilder setOffset(PointF offset) {
            this.offset = offset;
            return this;
        }

        public IconMarkerBuilder setMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public IconMarkerBuilder setAnnotationData(INTMapAnnotationData annotationData) {
            this.annotationData = annotationData;
            return this;
        }
    }
}
