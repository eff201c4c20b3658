/*
 * Immutable set of three ARGB colors for fill, stroke and edge line. It is usually made through
 * the builder, which starts from fixed defaults so callers set only the colors they change.
 */
package map.layer2;

import android.graphics.Color;

public class PaintStyle {

    /**
     * Fill and stroke share one default; the halo default differs only in its higher alpha.
     */
    private static final int defaultFill = Color.argb(30, 0, 64, 255);
    private static final int defaultStroke = Color.argb(30, 0, 64, 255);
    private static final int defaultHalo = Color.argb(140, 0, 64, 255);

    private final int fillColor;
    private final int strokeColor;
    private final int lineColor;

    /**
     * Calling this constructor directly skips the builder defaults, so all three colors must be
     * given.
     */
    public PaintStyle(int fillColor, int strokeColor, int lineColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.lineColor = lineColor;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    /**
     * Each setter returns the builder for chaining, and every build call makes a new PaintStyle
     * from the current values.
     */
    public static final class Builder {

        private int fillColor = defaultFill;
        private int strokeColor = defaultStroke;
        /**
         * The edge line's colour defaults to defaultHalo.
         */
        private int lineColor = defaultHalo;

        public Builder setFillColor(int fillColor) {
            this.fillColor = fillColor;
            return this;
        }

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setLineColor(int lineColor) {
            this.lineColor = lineColor;
            return this;
        }

        public PaintStyle build() {
            return new PaintStyle(fillColor, strokeColor, lineColor);
        }

    }
}
