/*
 * Computes the screen geometry and draws the frame of the scale bar for ScaleBarOverlay. Sizes
 * start as density-independent defaults multiplied by the display density. The overlay calls
 * computeBarRatio to judge each level, computeBarRect to place the whole bar area by alignment and
 * origin, computeLabelRect to narrow it to the chosen length, drawBarFrame to fill the outlined
 * ticks, and computeLabelPosition to place the text. createScaleResult supplies a distance when no
 * fixed level fits, and the setters change alignment, origin and width limits between frames.
 */
package b.e.c.b.i.o.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import map.view.scene.quad.QuadRenderer;
import map.regulation.RoadRegulation;
import map.layer2.Distance;
import map.layer2.WeightedSpan;

import java.math.BigDecimal;

import javax.microedition.khronos.opengles.GL11;

public class ScaleBarRenderer {

    /**
     * Fills axis-aligned rectangles with a solid color for the pieces of the bar frame.
     */
    private QuadRenderer lineRenderer;
    private RoadRegulation.Alignment position;
    private float maxBarWidth;
    private float strokeWidth;
    private float minBarWidth;
    private float padding;
    private float textSize;
    private float density;
    /**
     * Width in pixels of the stroke-colored border around each frame piece; not scaled by density.
     */
    private int outlineWidth;
    private int tickLength;
    private int fillColor;
    private int strokeColor;
    private int tickHeight;
    /**
     * User shift added to both coordinates of the placed bar in every listed alignment.
     */
    private PointF origin;
    /**
     * x is the horizontal gap for the label text; y is extra height added to the bar area.
     */
    private PointF offset;

    public ScaleBarRenderer(Context context) {
        this.position = RoadRegulation.Alignment.BOTTOM_RIGHT;
        this.strokeColor = -1;
        this.fillColor = -16777216;
        this.outlineWidth = 1;
        this.strokeWidth = 1.0f;
        this.tickLength = 1;
        this.tickHeight = 10;
        this.textSize = 14.0f;
        this.maxBarWidth = 120.0f;
        this.minBarWidth = 40.0f;
        this.density = context.getResources().getDisplayMetrics().density;
        this.lineRenderer = new QuadRenderer();
        this.padding = 7.0f * density;
        this.offset = new PointF(5.0f * density, 2.0f * density);
        this.origin = new PointF();
        // Defaults are density-independent; at density 2, for example, bars range from 80 to 240
        // px.
        this.maxBarWidth *= density;
        this.minBarWidth *= density;
        // tickLength and tickHeight are ints, so the compound multiply truncates: at density 2.75,
        // tickLength 1 becomes 2 and tickHeight 10 becomes 27.
        this.tickLength *= density;
        this.tickHeight *= density;
        this.textSize *= density;
    }

    private void fillRect(final GL11 gl11, final RectF rectF, final int n) {
        // Converts the packed color to 0 to 1 channels for GL and always draws fully opaque,
        // whatever alpha the color holds.
        this.lineRenderer.drawQuad(gl11, rectF.left, rectF.top, rectF.right, rectF.bottom, Color.red(n) / 255.0f,
                Color.green(n) / 255.0f, Color.blue(n) / 255.0f, 1.0f);
    }

     Paint createFillPaint() {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(this.fillColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(this.textSize);
        return paint;
    }

     Paint createStrokePaint(final Paint paint) {
        // Starts from a copy of the fill paint so anti-aliasing and text size match, then switches
        // to the stroke color and style.
        final Paint paint2 = new Paint(paint);
        paint2.setColor(this.strokeColor);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(this.strokeWidth);
        return paint2;
    }

    void drawBarFrame(GL11 gl11, RectF rect) {
        boolean keepShrinking = true;

        // The loop result is not used by the drawing below
        float width = (float)this.tickLength;
        for(int i = 0; width > 0.0F; ++i) {
            if(i % 2 == 0) {
                if(width > 1.0F) {
                    keepShrinking = true;
                } else {
                    keepShrinking = false;
                }
            } else if(width > 1.0F) {
                keepShrinking = keepShrinking;
            } else {
                keepShrinking = false;
            }

            if(keepShrinking) {
                --width;
            } else {
                width = 0.0F;
            }
        }

        // halfOffset is tickLength/2 rounded up and tickOffset is rounded down, so each tick is
        // exactly tickLength wide around its edge; with tickLength 3, the left tick spans left-1
        // to left+2.
        float halfOffset = (float)(this.tickLength / 2 + this.tickLength % 2);
        float tickOffset = (float)(this.tickLength / 2);
        RectF leftTick = new RectF(rect.left - tickOffset, rect.top, rect.left + halfOffset, rect.bottom);
        RectF rightTick = new RectF(rect.right - halfOffset, rect.top, rect.right + tickOffset, rect.bottom);
        RectF bottom = new RectF(rect.left - tickOffset, rect.bottom - halfOffset, rect.right + tickOffset, rect.bottom + tickOffset);
        // Outlines go first, each piece grown by outlineWidth on every side in the stroke color.
        // The fill passes below then cover their interiors, leaving a border of that width;
        // drawing the fills first would let the outlines hide them.
        fillRect(gl11, new RectF(leftTick.left - (float)this.outlineWidth, leftTick.top - (float)this.outlineWidth, leftTick.right + (float)this.outlineWidth, leftTick.bottom + (float)this.outlineWidth), this.strokeColor);
        fillRect(gl11, new RectF(rightTick.left - (float)this.outlineWidth, rightTick.top - (float)this.outlineWidth, rightTick.right + (float)this.outlineWidth, rightTick.bottom + (float)this.outlineWidth), this.strokeColor);
        fillRect(gl11, new RectF(bottom.left - (float)this.outlineWidth, bottom.top - (float)this.outlineWidth, bottom.right + (float)this.outlineWidth, bottom.bottom + (float)this.outlineWidth), this.strokeColor);
        fillRect(gl11, leftTick, this.fillColor);
        fillRect(gl11, rightTick, this.fillColor);
        fillRect(gl11, bottom, this.fillColor);
    }

    RectF computeBarRect(float viewWidth, float viewHeight, TextLabel barLabel) {
        float x1 = 0.0f;
        // The bar area is maxBarWidth wide and as tall as the label's getWidth() plus offset.y;
        // the chosen bar length is fitted inside it later.
        RectF rect = new RectF(0.0F, 0.0F, this.maxBarWidth, barLabel.getWidth() + this.offset.y);
        float y1 = 0.0f;

        // Edges that touch the view border get padding; centered axes get none. For example, at
        // density 1 in a 1080 px wide view with zero origin, BOTTOM_RIGHT gives x1 = 1080 - 120 -
        // 7 = 953. An unlisted alignment keeps x1 and y1 at 0, ignoring padding and origin.
        switch (position) {
            case LEFT:
                x1 = (origin.x + padding);
                y1 = (viewHeight / 2.0f - rect.height() / 2.0f) + origin.y;
                break;

            case RIGHT:
                x1 = (viewWidth - rect.width() + origin.x - padding);
                y1 = (viewHeight / 2.0f - rect.height() / 2.0f) + origin.y;
                break;

            case BOTTOM:
                x1 = ((viewWidth / 2.0f) - (rect.width() / 2.0f) + origin.x);
                y1 = (viewHeight - rect.height() + origin.y - padding);
                break;

            case BOTTOM_LEFT:
                x1 = origin.x + padding;
                y1 = (viewHeight - rect.height() + origin.y - padding);
                break;

            case BOTTOM_RIGHT:
                x1 = (viewWidth - rect.width() + origin.x - padding);
                y1 = (viewHeight - rect.height() + origin.y - padding);
                break;

            case CENTER:
                x1 = ((viewWidth / 2.0f) - (rect.width() / 2.0f) + origin.x);
                y1 = (viewHeight / 2.0f - rect.height() / 2.0f) + origin.y;
                break;

            case TOP:
                x1 = (viewWidth / 2.0f) - (rect.width() / 2.0f) + origin.x;
                y1 = origin.y + padding;
                break;

            case TOP_LEFT:
                x1 = origin.x + padding;
                y1 = (origin.y + padding);
                break;

            case TOP_RIGHT:
                x1 = (viewWidth - rect.width() + origin.x - padding);
                y1 = (origin.y + padding);
                break;
            default:
                break;
        }
        RectF result = new RectF(x1, y1, x1 + rect.width(), y1 + rect.height());
        return result;
    }

    /**
     * Narrows the bar area to the frame: a rectangle sacle pixels wide and tickHeight tall along
     * the area's bottom, centered, right-aligned or left-aligned to match the alignment. For
     * example, an area with right edge 1073 and a length of 100 gives left 973. An unlisted
     * alignment keeps the area's left edge.
     */
    RectF computeLabelRect(RectF rectF, float sacle) {
        float left = rectF.left;

        switch (position) {
            case CENTER:
            case BOTTOM:
            case TOP:
                left = (rectF.left + rectF.width() / 2.0f - sacle / 2.0f);
                break;
            case BOTTOM_RIGHT:
            case RIGHT:
            case TOP_RIGHT:
                left = rectF.right - sacle;
                break;
            case BOTTOM_LEFT:
            case LEFT:
            case TOP_LEFT:
                left = rectF.left;
                break;
        }

        RectF result = new RectF(left, rectF.bottom - tickHeight, left + sacle, rectF.bottom);
        return result;
    }

    // Returns -2 when the bar would be too short, -1 when too long, else its length in pixels
    float computeBarRatio(float metersPerPixel, TextLabel barLabel) {
        double ratio;
        if ((ratio = barLabel.getText().toMeters() / metersPerPixel) < minBarWidth) {
            return -2.0f;
        } else if (ratio > maxBarWidth) {
            return -1.0f;
        } else {
            return (float) ratio;
        }
    }

    /**
     * Builds a distance for a bar of full maxBarWidth in the label's unit. The meters spanned are
     * divided by the unit's factor and truncated to whole units, with 0 raised to 1 so the count
     * is never zero. The returned weight is always maxBarWidth.
     */
    WeightedSpan createScaleResult(float metersPerPixel, TextLabel barLabel) {
        float pixels = maxBarWidth;
        float metersOfLength = pixels * metersPerPixel;
        float factor = barLabel.getText().getUnit().factor;
        int units = (int) (metersOfLength / factor);
        if (units == 0) {
            units = 1;
        }

        Distance distance = new Distance(new BigDecimal(units), barLabel.getText().getUnit());
        return new WeightedSpan(distance, pixels);
    }

    /**
     * y always stays at the bar area's top; only x follows the alignment.
     */
    PointF computeLabelPosition(RectF barRect, TextLabel barLabel) {
        float x = barRect.left;
        float y = barRect.top;
        switch (position) {
            case LEFT:
            case TOP_LEFT:
            case BOTTOM_LEFT:
                x = barRect.left + offset.x;
                break;
            case BOTTOM_RIGHT:
            case RIGHT:
            case TOP_RIGHT:
                float labelHeight = barLabel.getHeight();
                // Right-aligned text uses the label's getHeight() as its horizontal extent and
                // also backs off tickLength plus two outline widths, which is the full width of
                // the outlined right tick; that is 3 px with tickLength 1 and outlineWidth 1.
                x = barRect.right - labelHeight - offset.x - (tickLength + outlineWidth * 2);
                break;
            case BOTTOM:
            case CENTER:
            case TOP:
                x = (barRect.left + barRect.width() / 2.0f) - barLabel.getHeight() / 2.0f;
            break;
        }

        PointF result = new PointF(x, y);
        return result;
    }

    void setPosition(final RoadRegulation.Alignment position) {
        this.position = position;
    }

    /**
     * Takes pixel values as given, with no density scaling unlike the defaults; a pair whose
     * minimum is above its maximum is ignored, and the old limits stay.
     */
    public void setBarWidthRange(final float minBarWidth, final float maxBarWidth) {
        if (minBarWidth > maxBarWidth) {
            return;
        }
        this.minBarWidth = minBarWidth;
        this.maxBarWidth = maxBarWidth;
    }

    /**
     * Copies the coordinates into the renderer's own point, so later changes to the caller's
     * PointF do not move the bar.
     */
    void setOrigin(PointF origin) {
        this.origin.set(origin.x, origin.y);
    }
}
