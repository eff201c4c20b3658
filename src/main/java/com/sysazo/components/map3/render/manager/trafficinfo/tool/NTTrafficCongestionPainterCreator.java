/*
 * Builds the stroke painters used to draw traffic congestion lines and bundles them, with line
 * offsets, into an NTTrafficCongestionPainterHolder. The public createPainterHolder takes a zoom
 * level, day/night mode, route style and optional color set. It looks up display and size specs
 * for that zoom and scales every size by the screen density. The private createPainterHolder then
 * calls createPainterGroup twice, once opaque and once with alpha. For each congestion level and
 * road category, createPainterGroup asks createCongestionPainter or createFinePainter for a list
 * of StrokeStyle objects. StrokePainters.createPainters turns each list into painters.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.tool;

import android.content.Context;

import map.regulation.RoadRegulation;
import app.render.stroke.ColorStroke;
import app.render.stroke.SolidStroke;
import app.render.stroke.StrokePainters;
import app.render.stroke.StrokeStyle;

import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficCongestionLineColor;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficCongestionLineColorParam;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.List;

public class NTTrafficCongestionPainterCreator {

    /**
     * Color set used by the three-argument createPainterHolder; it is created once when the class
     * loads and is shared by every instance.
     */
    private static final NTTrafficCongestionLineColor DEFAULT_LINE_COLOR = NTTrafficCongestionLineColor.createDefaultLineColor();

    /**
     * Display density read once in the constructor. Every width, offset and dash length taken from
     * the zoom size specs is multiplied by it, so a spec width of 4 on a density-2.0 screen
     * becomes 8.
     */
    private final float mDensity;

    public NTTrafficCongestionPainterCreator(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Builds the strokes for one congestion level: first an outer stroke in the background color,
     * then an inner stroke in the level color. A stroke is skipped when its width is negative,
     * while a width of zero still adds it. With isAlpha the inner stroke is a ColorStroke that
     * carries the dash intervals; otherwise both strokes are SolidStroke with false as the third
     * argument and dashEffect is unused. Both strokes get setSmooth(isArrow).
     */
    private List<INTNvGLStrokePainter> createCongestionPainter(float innerWidth, float outerWidth, int innerColor, int outerColor, boolean isArrow, float[] dashEffect, boolean isAlpha) {
        List<StrokeStyle> strokeList = new ArrayList<StrokeStyle>();
        if (isAlpha) {
            if (outerWidth >= 0) {
                SolidStroke outStroke = new SolidStroke(outerWidth, outerColor, false);
                outStroke.setSmooth(isArrow);
                strokeList.add(outStroke);
            }
            if (innerWidth >= 0) {
                ColorStroke inStroke = new ColorStroke(innerWidth, innerColor, dashEffect);
                inStroke.setSmooth(isArrow);
                strokeList.add(inStroke);
            }
        } else {
            if (outerWidth >= 0) {
                SolidStroke outStroke = new SolidStroke(outerWidth, outerColor, false);
                outStroke.setSmooth(isArrow);
                strokeList.add(outStroke);
            }
            if (innerWidth >= 0) {
                SolidStroke inStroke = new SolidStroke(innerWidth, innerColor, false);
                inStroke.setSmooth(isArrow);
                strokeList.add(inStroke);
            }
        }
        return StrokePainters.createPainters(strokeList);
    }

    /**
     * Same outer-then-inner layout and negative-width skipping as createCongestionPainter, used
     * for the fine level. Unlike that method it makes no setSmooth call. In the non-alpha branch
     * both SolidStrokes are built with true rather than false as the third argument.
     */
    private List<INTNvGLStrokePainter> createFinePainter(float innerWidth, float outerWidth, int innerColor, int outerColor, float[] dashEffect, boolean isAlpha) {
        List<StrokeStyle> strokeList = new ArrayList<StrokeStyle>();
        if (isAlpha) {
            if (outerWidth >= 0) {
                strokeList.add(new SolidStroke(outerWidth, outerColor, false));
            }
            if (innerWidth >= 0) {
                strokeList.add(new ColorStroke(innerWidth, innerColor, dashEffect));
            }
        } else {
            if (outerWidth >= 0) {
                strokeList.add(new SolidStroke(outerWidth, outerColor, true));
            }
            if (innerWidth >= 0) {
                strokeList.add(new SolidStroke(innerWidth, innerColor, true));
            }
        }
        return StrokePainters.createPainters(strokeList);
    }

    /**
     * Produces one painter list per congestion level for each road category, so every list is
     * built separately even when the colors are equal. Ordinary lists use the ordinary widths and
     * express lists the express widths.
     */
    private NTTrafficCongestionPainterHolder.NTTrafficCongestionPainterGroup createPainterGroup(NTTrafficCongestionLineColorParam ordinaryParam, NTTrafficCongestionLineColorParam expressParam, NTTrafficCongestionLineSizeParam lineSize, NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineDispParam dispParam, boolean isAlpha) {
        float ordinaryInWidth = lineSize.ordinaryInWidth;
        float ordinaryOutWidth = lineSize.ordinaryOutWidth;
        int ordinarySuper = ordinaryParam.superCongestionColor;
        int ordinaryCongestion = ordinaryParam.congestionColor;
        int ordinaryJam = ordinaryParam.jamColor;
        int ordinaryFine = ordinaryParam.fineColor;
        // the ordinary background color is used for express lines as well
        int ordinaryBgColor = ordinaryParam.backgroundColor;

        float expressInWidth = lineSize.expressInWidth;
        float expressOutWidth = lineSize.expressOutWidth;
        int expressSuper = expressParam.superCongestionColor;
        int expressCongestion = expressParam.congestionColor;
        int expressJam = expressParam.jamColor;
        int expressFine = expressParam.fineColor;

        // One dash array instance is passed to every painter list of this group.
        float[] dashEffect = lineSize.dashIntervals;
        boolean isArrow = dispParam.isArrow;

        List<INTNvGLStrokePainter> vicsOrdinarySupers = createCongestionPainter(ordinaryInWidth, ordinaryOutWidth, ordinarySuper, ordinaryBgColor, isArrow, dashEffect, isAlpha);
        List<INTNvGLStrokePainter> vicsExpressSupers = createCongestionPainter(expressInWidth, expressOutWidth, expressSuper, ordinaryBgColor, isArrow, dashEffect, isAlpha);
        List<INTNvGLStrokePainter> vicsOrdinaryCongestions = createCongestionPainter(ordinaryInWidth, ordinaryOutWidth, ordinaryCongestion, ordinaryBgColor, isArrow, dashEffect, isAlpha);
        List<INTNvGLStrokePainter> vicsExpressCongestions = createCongestionPainter(expressInWidth, expressOutWidth, expressCongestion, ordinaryBgColor, isArrow, dashEffect, isAlpha);
        List<INTNvGLStrokePainter> vicsOrdinaryJams = createCongestionPainter(ordinaryInWidth, ordinaryOutWidth, ordinaryJam, ordinaryBgColor, isArrow, dashEffect, isAlpha);
        List<INTNvGLStrokePainter> vicsExpressJams = createCongestionPainter(expressInWidth, expressOutWidth, expressJam, ordinaryBgColor, isArrow, dashEffect, isAlpha);
        // These stay null unless dispParam.isShowFine is set. In that case the group's getPainter
        // returns null for the FINE level.
        List<INTNvGLStrokePainter> vicsOrdinaryFines = null;
        List<INTNvGLStrokePainter> vicsExpressFines = null;
        if (dispParam.isShowFine) {
            vicsOrdinaryFines = createFinePainter(ordinaryInWidth, ordinaryOutWidth, ordinaryFine, ordinaryBgColor, dashEffect, isAlpha);
            vicsExpressFines = createFinePainter(expressInWidth, expressOutWidth, expressFine, ordinaryBgColor, dashEffect, isAlpha);
        }
        NTTrafficCongestionPainterHolder.NTTrafficCongestionPainterGroup group = new NTTrafficCongestionPainterHolder.NTTrafficCongestionPainterGroup();
        group.setOrdinaryPainter(vicsOrdinarySupers, vicsOrdinaryCongestions, vicsOrdinaryJams, vicsOrdinaryFines);
        group.setExpressPainter(vicsExpressSupers, vicsExpressCongestions, vicsExpressJams, vicsExpressFines);
        return group;
    }

    /**
     * Uses DEFAULT_LINE_COLOR, so callers that need no custom colors get the shared default set.
     */
    public NTTrafficCongestionPainterHolder createPainterHolder(int zoomLevel, RoadRegulation.DayNightMode mode, RoadRegulation.RouteStyle routeStyle) {
        return createPainterHolder(zoomLevel, mode, routeStyle, DEFAULT_LINE_COLOR);
    }

    /**
     * Colors are picked by day/night mode and display parameters by zoom level. The size table is
     * chosen by route style: RouteStyle.DEFAULT reads the default size table, and every other
     * style reads the fit table. Both branches fill the same fields the same way.
     */
    public NTTrafficCongestionPainterHolder createPainterHolder(int zoomLevel, RoadRegulation.DayNightMode mode, RoadRegulation.RouteStyle routeStyle, NTTrafficCongestionLineColor lineColor) {
        NTTrafficCongestionLineColorParam ordinaryLineColorParam = lineColor.getOrdinaryLineColorParam(mode);
        NTTrafficCongestionLineColorParam expressLineColorParam = lineColor.getExpressLineColorParam(mode);
        NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineDispParam dispParam = NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineDispParam.findParamSpec(zoomLevel);
        float offset;
        NTTrafficCongestionLineSizeParam sizeParam = new NTTrafficCongestionLineSizeParam();
        if (routeStyle == RoadRegulation.RouteStyle.DEFAULT) {
            NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineDefaultSize mainLineSize = NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineDefaultSize.findSizeSpec(zoomLevel);
            // The next zoom level's spec is looked up so that each variation holds the change in
            // offset one level up. When that spec is NONE, the main spec is reused and both
            // variations become 0.
            NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineDefaultSize nextLineSize = NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineDefaultSize.findSizeSpec(zoomLevel + 1);
            if (nextLineSize == NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineDefaultSize.NONE) {
                nextLineSize = mainLineSize;
            }
            sizeParam.ordinaryInWidth = mainLineSize.ordinaryInWidth * mDensity;
            sizeParam.ordinaryOutWidth = mainLineSize.ordinaryOutWidth * mDensity;
            sizeParam.expressInWidth = mainLineSize.expressInWidth * mDensity;
            sizeParam.expressOutWidth = mainLineSize.expressOutWidth * mDensity;
            offset = mainLineSize.ordinaryOffset;
            sizeParam.ordinaryOffset = offset * mDensity;
            // Example: density 2.0, main ordinaryOffset 3, next ordinaryOffset 5 gives
            // ordinaryOffset 6 and ordinaryVariation (5 - 3) * 2 = 4.
            sizeParam.ordinaryVariation = (nextLineSize.ordinaryOffset - offset) * mDensity;
            offset = mainLineSize.expressOffset;
            sizeParam.expressOffset = offset * mDensity;
            sizeParam.expressVariation = (nextLineSize.expressOffset - offset) * mDensity;
            // Two-element pattern of dash length then gap, both in pixels; only alpha painters
            // pass it on to ColorStroke.
            sizeParam.dashIntervals = new float[]{mainLineSize.dashLength * mDensity, mainLineSize.dashInterval * mDensity};
        } else {
            NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineFitSize mainLineSize = NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineFitSize.findSizeSpec(zoomLevel);
            // As in the default branch, a NONE spec for zoomLevel + 1 falls back to the current
            // spec, giving zero variation.
            NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineFitSize nextLineSize = NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineFitSize.findSizeSpec(zoomLevel + 1);
            if (nextLineSize == NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineFitSize.NONE) {
                nextLineSize = mainLineSize;
            }
            sizeParam.ordinaryInWidth = mainLineSize.ordinaryInWidth * mDensity;
            sizeParam.ordinaryOutWidth = mainLineSize.ordinaryOutWidth * mDensity;
            sizeParam.expressInWidth = mainLineSize.expressInWidth * mDensity;
            sizeParam.expressOutWidth = mainLineSize.expressOutWidth * mDensity;
            offset = mainLineSize.ordinaryOffset;
            sizeParam.ordinaryOffset = offset * mDensity;
            sizeParam.ordinaryVariation = (nextLineSize.ordinaryOffset - offset) * mDensity;
            offset = mainLineSize.expressOffset;
            sizeParam.expressOffset = offset * mDensity;
            sizeParam.expressVariation = (nextLineSize.expressOffset - offset) * mDensity;
            sizeParam.dashIntervals = new float[]{mainLineSize.dashLength * mDensity, mainLineSize.dashInterval * mDensity};
        }
        return createPainterHolder(ordinaryLineColorParam, expressLineColorParam, dispParam, sizeParam);
    }

    /**
     * The opaque group (isAlpha false) is passed as the VICS group and the alpha group as the
     * PROBE group. As a result, getPainterList for PROBE returns the variant whose inner strokes
     * are dashed ColorStrokes. The detail road list and the pixel offsets are copied onto the
     * holder afterwards.
     */
    private NTTrafficCongestionPainterHolder createPainterHolder(NTTrafficCongestionLineColorParam ordinaryParam, NTTrafficCongestionLineColorParam expressParam, NTTrafficCongestionZoomSpecLineStyle.NTTrafficCongestionLineDispParam dispParam, NTTrafficCongestionLineSizeParam lineSize) {
        NTTrafficCongestionPainterHolder.NTTrafficCongestionPainterGroup noAlphaGroup = createPainterGroup(ordinaryParam, expressParam, lineSize, dispParam, false);
        NTTrafficCongestionPainterHolder.NTTrafficCongestionPainterGroup alphaGroup = createPainterGroup(ordinaryParam, expressParam, lineSize, dispParam, true);
        NTTrafficCongestionPainterHolder holder = NTTrafficCongestionPainterHolder.createPainterHolder(noAlphaGroup, alphaGroup);
        holder.setShowDetailRoadTypeList(dispParam.detailRoadTypeList);
        holder.setOffset(lineSize.ordinaryOffset, lineSize.ordinaryVariation, lineSize.expressOffset, lineSize.expressVariation);
        return holder;
    }
}
