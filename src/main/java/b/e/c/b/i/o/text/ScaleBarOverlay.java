/*
 * Draws a map scale bar as a GL overlay layer. A fixed list of distances, 2000 km down to 1 m,
 * becomes text labels sorted largest first. On each frame, drawScaleBar turns the camera's
 * location and zoom into meters per pixel and asks ScaleBarRenderer which label gives a bar length
 * inside the allowed pixel range, then draws that frame and its label. When no fixed level fits,
 * findScaleResult builds a computed distance, which is drawn through a cached label. The bars list
 * doubles as the lock guarding bars, pendingRemoval and cachedBar across the setup, draw and
 * unload paths.
 */
package b.e.c.b.i.o.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import map.layer.BaseLayer;
import map.state.TouchEvent;
import map.regulation.RoadRegulation;
import map.layer2.Distance;
import map.layer2.WeightedSpan;
import app.util.GeoUtils;

import com.sysazo.components.common.location.NTGeoLocation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class ScaleBarOverlay extends BaseLayer {
    /**
     * Orders labels by descending length in meters, so the first label that fits during a scan is
     * the longest one that still fits within the maximum bar width.
     */
    private Comparator<TextLabel> sizeComparator;
    private Paint fillPaint = null;
    private Paint strokePaint = null;
    private Context context;
    /**
     * Label for the computed fallback distance; it is replaced, and its predecessor released, on
     * every frame in which no fixed level fits.
     */
    private TextLabel cachedBar;
    private ScaleBarRenderer renderer;
    private Distance[] scaleLevels;
    /**
     * Labels for the fixed levels, largest first; also the monitor held by each method that reads
     * or rewrites the label lists or the cached label.
     */
    private List<TextLabel> bars;
    /**
     * Labels displaced by updateScaleLevels, held until the next draw, because releasing them
     * needs the GL11 that only the draw path receives.
     */
    private List<TextLabel> pendingRemoval;

    public ScaleBarOverlay(Context context, MapRenderData mapRenderData) {
        super(mapRenderData);
        this.sizeComparator = new Comparator<TextLabel>() {
            @Override
            public int compare(final TextLabel lhs, final TextLabel rhs) {
                if (lhs.getText().toMeters() > rhs.getText().toMeters()) {
                    return -1;
                }

                if (lhs.getText().toMeters() < rhs.getText().toMeters()) {
                    return 1;
                }

                return 0;
            }
        };

        this.scaleLevels = new Distance[] {
                new Distance(new BigDecimal(2000), Distance.DistanceUnit.KILOMETER),
                new Distance(new BigDecimal(1000), Distance.DistanceUnit.KILOMETER),
                new Distance(new BigDecimal(500), Distance.DistanceUnit.KILOMETER),
                new Distance(new BigDecimal(200), Distance.DistanceUnit.KILOMETER),
                new Distance(new BigDecimal(100), Distance.DistanceUnit.KILOMETER),
                new Distance(new BigDecimal(50), Distance.DistanceUnit.KILOMETER),
                new Distance(new BigDecimal(20), Distance.DistanceUnit.KILOMETER),
                new Distance(new BigDecimal(10), Distance.DistanceUnit.KILOMETER),
                new Distance(new BigDecimal(5), Distance.DistanceUnit.KILOMETER),
                new Distance(new BigDecimal(2), Distance.DistanceUnit.KILOMETER),
                new Distance(new BigDecimal(1), Distance.DistanceUnit.KILOMETER),
                new Distance(new BigDecimal(500), Distance.DistanceUnit.METER),
                new Distance(new BigDecimal(200), Distance.DistanceUnit.METER),
                new Distance(new BigDecimal(100), Distance.DistanceUnit.METER),
                new Distance(new BigDecimal(50), Distance.DistanceUnit.METER),
                new Distance(new BigDecimal(20), Distance.DistanceUnit.METER),
                new Distance(new BigDecimal(10), Distance.DistanceUnit.METER),
                new Distance(new BigDecimal(5), Distance.DistanceUnit.METER),
                new Distance(new BigDecimal(1), Distance.DistanceUnit.METER) };
        this.context = context;
        this.renderer = new ScaleBarRenderer(this.context);
        this.bars = new ArrayList<>();
        this.pendingRemoval = new ArrayList<>();
        this.fillPaint = this.renderer.createFillPaint();
        this.strokePaint = this.renderer.createStrokePaint(this.fillPaint);
        // Turns the fixed distances into sorted labels; their textures are made later, on the
        // first draw, because createTexture needs GL11.
        updateScaleLevels(this.scaleLevels);
    }

    /**
     * Runs on the draw path under the bars lock: it first works through the queued old labels and
     * empties the queue, then creates a texture for any current label still lacking one, before a
     * bar is picked.
     */
    private void drawBars(final GL11 gl11) {
        if (this.pendingRemoval.size() > 0) {
            for (final TextLabel pendingRemoval : this.pendingRemoval) {
                if (!pendingRemoval.hasTexture()) {
                    pendingRemoval.release(gl11);
                }
            }
            this.pendingRemoval.clear();
        }

        for (TextLabel bar : this.bars) {
            if (!bar.hasTexture()) {
                bar.createTexture(gl11, this.fillPaint, this.strokePaint);
            }
        }
    }

    /**
     * Places the whole bar area from the view size and alignment, narrows it to a frame of the
     * given pixel length, draws that frame, and then draws the label text over it.
     */
    private void drawBar(GL11 gl, GLMapCamera camera, TextLabel textLabel, float size) {
        RectF barRect = this.renderer.computeBarRect(camera.getClientWidth(), camera.getClientHeight(), textLabel);
        RectF labelRect = this.renderer.computeLabelRect(barRect, size);
        this.renderer.drawBarFrame(gl, labelRect);
        textLabel.draw(gl, camera, this.renderer.computeLabelPosition(barRect, textLabel));
    }
    /**
     * Swaps the full label set under the lock; old labels go to pendingRemoval instead of being
     * released here, since no GL11 is at hand.
     */
    private void updateScaleLevels(final Distance[] scaleLevels) {
        synchronized (this.bars) {
            for (final TextLabel textLabel : this.bars) {
                this.pendingRemoval.add(textLabel);
            }
            this.bars.clear();
            for (final Distance distance : scaleLevels) {
                this.bars.add(new TextLabel(this.context, distance));
            }
            try {
                Collections.sort(this.bars, this.sizeComparator);
            } catch (IllegalArgumentException ex) {
            }
        }
        super.requestRedraw();
    }

    private void drawScaleBar(GL11 gl, GLMapCamera camera) {
        synchronized (this.bars) {
            this.drawBars(gl);
            // Meters per pixel at the camera's location and zoom. At 10 m/px, the 1 km level gives
            // a 100 px bar, which fits the default 40 to 120 px range at density 1, while 2 km
            // would give 200 px and is skipped as too long.
            float currentScale = GeoUtils.metersPerPixel(camera.getLocation(), camera.getTileZoomLevel(),
                    camera.getTileSize());
            TextLabel matchedBar = null;
            float size = 0.0f;
            for (TextLabel activeBar : this.bars) {
                size = this.renderer.computeBarRatio(currentScale, activeBar);
                // -2 and -1 are the renderer's too-short and too-long markers; because bars are
                // sorted largest first, the first other value belongs to the longest level that
                // fits.
                if (size != -2.0F && size != -1.0F) {
                    matchedBar = activeBar;
                    break;
                }
            }

            if (matchedBar != null) {
                this.drawBar(gl, camera, matchedBar, size);
                return;
            }

            // No predefined level fits: build a bar for a computed distance
            WeightedSpan scaleResult = this.findScaleResult(camera.getLocation(), camera.getTileZoomLevel(),
                    camera.getTileSize());
            // Null only when bars is empty.
            if (scaleResult == null) {
                return;
            }

            // Releases the previous frame's fallback texture before replacing the label, so at
            // most one computed label holds a texture.
            if (this.cachedBar != null) {
                this.cachedBar.release(gl);
            }

            this.cachedBar = new TextLabel(this.context, scaleResult.getSpan());
            if (!this.cachedBar.hasTexture()) {
                this.cachedBar.createTexture(gl, this.fillPaint, this.strokePaint);
            }
            // The weight is the pixel length: either the ratio of a fitting level or the full
            // maximum width from createScaleResult.
            this.drawBar(gl, camera, this.cachedBar, scaleResult.getWeight());
        }
    }

    @Override
    protected void drawContents(GL11 gl, MapRenderData renderData) {
        GLMapCamera camera = renderData.getCamera();
        // Switches to a 2D orthographic projection so the renderer's pixel rectangles map to
        // screen pixels, and restores the perspective projection once the bar is drawn.
        camera.setProjectionOrtho2D();
        this.drawScaleBar(gl, camera);
        camera.setProjectionPerspective();
    }

    @Override
    public void setVisible2(boolean visible) {
        super.setVisible2(visible);
        // Requests a redraw so the visibility change takes effect on the next frame.
        super.requestRedraw();
    }

    /**
     * Scans largest first. A fitting level returns its own length. A too-short level hands over to
     * the next larger level, or keeps itself if it is first. A too-long last level keeps itself.
     * The last two cases use createScaleResult at full maximum width. For example, at 0.03 m/px, 5
     * m gives about 166 px (too long) and 1 m gives 33 px (too short), so the 5 m label's unit is
     * used for 120 px, that is 3.6 m.
     */
    public WeightedSpan findScaleResult(final NTGeoLocation location, final float zoomLevel, final float tileSize) {
        float metersPerPixel = GeoUtils.metersPerPixel(location, zoomLevel, tileSize);
        // drawScaleBar may already hold this lock when it calls here; Java monitors are reentrant,
        // so the nested call does not block.
        synchronized (this.bars) {
            float computeBarRatio = 0.0f;
            TextLabel textLabel = null;
            for (final TextLabel textLabel2 : this.bars) {
                // Position of this label, used to detect the last entry and to reach the next
                // larger level.
                final int index = this.bars.indexOf(textLabel2);
                computeBarRatio = this.renderer.computeBarRatio(metersPerPixel, textLabel2);
                if (computeBarRatio == -1.0f) {
                    if (index == this.bars.size() - 1) {
                        return this.renderer.createScaleResult(metersPerPixel, textLabel2);
                    }
                    continue;
                }
                else {
                    textLabel = textLabel2;
                    if (computeBarRatio == -2.0f) {
                        if (index >= 1) {
                            textLabel = this.bars.get(index - 1);
                        }
                        return this.renderer.createScaleResult(metersPerPixel, textLabel);
                    }
                    break;
                }
            }
            // Only an empty bars list gets here with textLabel null, since an all-too-long scan
            // returns at its last entry.
            if (textLabel == null) {
                return null;
            }
            // A fitting level: its own distance paired with the bar length in pixels.
            return new WeightedSpan(textLabel.getText(), computeBarRatio);
        }
    }

    public void setPosition(final RoadRegulation.Alignment position) {
        this.renderer.setPosition(position);
        super.requestRedraw();
    }

    /**
     * The limits are pixel values passed straight to the renderer, which ignores a pair whose
     * minimum is above its maximum.
     */
    public void setBarWidthRange(final float minBarWidth, final float maxBarWidth) {
        this.renderer.setBarWidthRange(minBarWidth, maxBarWidth);
        super.requestRedraw();
    }

    @Override
    public void onUnload() {
        synchronized (this.bars) {
            this.pendingRemoval.clear();
            for (final TextLabel textLabel : this.bars) {
                textLabel.clear();
            }
            if (this.cachedBar != null) {
                this.cachedBar.clear();
                this.cachedBar = null;
            }
        }
    }

    public void setOrigin(PointF origin) {
        this.renderer.setOrigin(origin);
        super.requestRedraw();
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent touchEvent) {
        return false;
    }

    @Override
    public void releaseGl(GL11 gl) {

    }

    @Override
    public void onDestroy() {
    }
}
