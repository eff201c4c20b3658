/*
 * Turns the zoom spec sizes into GL stroke painters for regulation lines. createPainterHolder
 * picks the default or banner-fit size table by route style and reads the sizes for the requested
 * zoom and the next one. It scales widths and offsets from dp to pixels with the density captured
 * at construction, then builds separate two-stroke painter lists for ordinary and express roads.
 * Finally it sets each offset and its change towards the next zoom on the returned holder, which
 * then owns the painters and frees them in dispose.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.tool;

import android.content.Context;
import android.graphics.Color;

import map.regulation.RoadRegulation;
import app.render.stroke.SolidStroke;
import app.render.stroke.StrokePainters;
import app.render.stroke.StrokeStyle;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the painter holder used to draw traffic regulation lines for one zoom level, day/night
 * mode and route style. Widths and offsets come from the same zoom spec as the congestion lines
 * and are scaled by display density here.
 */
public class NTTrafficRegulationPainterCreator {

    /** 規制線の色. Same dark line on a white outline as the road regulation lines. */
    private static final int IN_COLOR = Color.rgb(0x28, 0x28, 0x28);
    /**
     * White outline drawn beneath the dark line; because the outer stroke is wider, it shows as a
     * border on both sides.
     */
    private static final int OUT_COLOR = Color.rgb(0xff, 0xff, 0xff);

    /**
     * Display density is read once in the constructor, so a later density change needs a new
     * creator.
     */
    private final float mDensity;

    public NTTrafficRegulationPainterCreator(Context context) {
        // For example, a density of 2.0 turns the 4 dp inner width into 8 px.
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Outer stroke first so the inner stroke is drawn on top of it.
     */
    private List<INTNvGLStrokePainter> createRegulationPainter(float innerWidth, float outerWidth) {
        List<StrokeStyle> strokeList = new ArrayList<StrokeStyle>();
        strokeList.add(new SolidStroke(outerWidth, OUT_COLOR, false));
        strokeList.add(new SolidStroke(innerWidth, IN_COLOR, false));
        // Returns the list StrokePainters builds as is; the holder later calls clear on it in
        // dispose, so this list has to be mutable.
        return StrokePainters.createPainters(strokeList);
    }

    /**
     * The day/night mode does not change the regulation colors. As for congestion, the variation
     * is the offset change towards the next zoom level.
     */
    public NTTrafficRegulationPainterHolder createPainterHolder(int zoomLevel, RoadRegulation.DayNightMode mode, RoadRegulation.RouteStyle routeStyle) {
        float ordinaryInWidth;
        float ordinaryOutWidth;
        float expressInWidth;
        float expressOutWidth;
        float ordinaryOffset;
        float ordinaryNextOffset;
        float expressOffset;
        float expressNextOffset;
        // Only DEFAULT uses the default sizes; every other route style, and null, falls to the
        // banner-fit table.
        if (routeStyle == RoadRegulation.RouteStyle.DEFAULT) {
            NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineDefaultSize mainLineSize = NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineDefaultSize.findSizeSpec(zoomLevel);
            // Looks one zoom ahead to get the offset variation. At Integer.MAX_VALUE the + 1 wraps
            // to MIN_VALUE, which the lookup ignores anyway.
            NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineDefaultSize nextLineSize = NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineDefaultSize.findSizeSpec(zoomLevel + 1);
            // NONE means there is no spec for the next zoom. Falling back to the current size
            // makes the variation 0, instead of pulling the line towards a zero offset.
            if (nextLineSize == NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineDefaultSize.NONE) {
                nextLineSize = mainLineSize;
            }
            ordinaryInWidth = mainLineSize.ordinaryInWidth;
            ordinaryOutWidth = mainLineSize.ordinaryOutWidth;
            expressInWidth = mainLineSize.expressInWidth;
            expressOutWidth = mainLineSize.expressOutWidth;
            ordinaryOffset = mainLineSize.ordinaryOffset;
            ordinaryNextOffset = nextLineSize.ordinaryOffset;
            expressOffset = mainLineSize.expressOffset;
            expressNextOffset = nextLineSize.expressOffset;
        } else {
            // Same steps as the default branch, using the fit table.
            NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineFitSize mainLineSize = NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineFitSize.findSizeSpec(zoomLevel);
            NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineFitSize nextLineSize = NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineFitSize.findSizeSpec(zoomLevel + 1);
            if (nextLineSize == NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineFitSize.NONE) {
                nextLineSize = mainLineSize;
            }
            ordinaryInWidth = mainLineSize.ordinaryInWidth;
            ordinaryOutWidth = mainLineSize.ordinaryOutWidth;
            expressInWidth = mainLineSize.expressInWidth;
            expressOutWidth = mainLineSize.expressOutWidth;
            ordinaryOffset = mainLineSize.ordinaryOffset;
            ordinaryNextOffset = nextLineSize.ordinaryOffset;
            expressOffset = mainLineSize.expressOffset;
            expressNextOffset = nextLineSize.expressOffset;
        }
        // Widths in dp times density give pixels; with the ALL_ZOOM sizes at density 3.0, this is
        // a 12 px inner stroke over an 18 px outer stroke.
        List<INTNvGLStrokePainter> ordinaryPainter = createRegulationPainter(ordinaryInWidth * mDensity, ordinaryOutWidth * mDensity);
        List<INTNvGLStrokePainter> expressPainter = createRegulationPainter(expressInWidth * mDensity, expressOutWidth * mDensity);
        NTTrafficRegulationPainterHolder holder = new NTTrafficRegulationPainterHolder(ordinaryPainter, expressPainter);
        // Each variation is (next - current) scaled to pixels. With the single spec both offsets
        // are 0, so both variations are 0 and the lines sit on the road centre at every zoom.
        holder.setOffset(ordinaryOffset * mDensity, (ordinaryNextOffset - ordinaryOffset) * mDensity,
                expressOffset * mDensity, (expressNextOffset - expressOffset) * mDensity);
        return holder;
    }
}
