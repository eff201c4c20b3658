/*
 * Supplies per-zoom line specs for congestion and regulation drawing: one display spec and two
 * size tables, default and banner-fit, each looked up by zoom level. Every lookup ignores its zoom
 * argument and returns the single ALL_ZOOM entry. A caller that also looks up the next zoom
 * therefore gets the same sizes, and its offset difference comes out as zero. The NONE entries are
 * what a caller tests for to detect a zoom with no spec.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.tool;

import map.regulation.RoadRegulation;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 渋滞線のズームレベルごとの表示指定.
 * <p>
 * The per-zoom tables (widths, offsets, dash lengths) are not available, so every zoom level gets
 * one and the same style: an inner line with a wider background outline on the road centre, solid
 * arrows off, fine traffic shown and every detail road type enabled. Sizes are in dp; the painter
 * creator scales them by density. Since the next zoom level has the same offsets, the offset
 * variation is always 0.
 */
class NTTrafficCongestionZoomSpecLineStyle {

    /**
     * 表示内容の指定.
     */
    static class NTTrafficCongestionLineDispParam {

        /** The single display spec used for every zoom level. */
        private static final NTTrafficCongestionLineDispParam ALL_ZOOM = new NTTrafficCongestionLineDispParam(
                false, true, Collections.unmodifiableList(Arrays.asList(RoadRegulation.RoadClass.values())));

        final boolean isArrow;
        final boolean isShowFine;
        /**
         * ALL_ZOOM wraps this list as unmodifiable, so a caller that adds or removes a road class
         * gets UnsupportedOperationException. It holds every RoadClass value in declaration order.
         */
        final List<RoadRegulation.RoadClass> detailRoadTypeList;

        private NTTrafficCongestionLineDispParam(boolean isArrow, boolean isShowFine, List<RoadRegulation.RoadClass> detailRoadTypeList) {
            this.isArrow = isArrow;
            this.isShowFine = isShowFine;
            this.detailRoadTypeList = detailRoadTypeList;
        }

        /**
         * Returns the same spec for every zoom level.
         */
        static NTTrafficCongestionLineDispParam findParamSpec(int zoomLevel) {
            // Any int, including a negative or out-of-range zoom, returns the one shared instance.
            return ALL_ZOOM;
        }
    }

    /**
     * 初期状態の見た目の線サイズ(dp).
     */
    enum NTTrafficCongestionLineDefaultSize {
        /**
         * Arguments follow constructor order: inner widths of 4 dp and outer widths of 6 dp for
         * both road types, so with both strokes centred the outline shows 1 dp on each side ((6 -
         * 4) / 2). Both offsets are 0, which keeps the lines on the road centre, and the dash
         * pattern is 8 dp on, 4 dp off.
         */
        ALL_ZOOM(4f, 6f, 4f, 6f, 0f, 0f, 8f, 4f),
        /** 該当なし. findSizeSpec never returns it, since one size covers every zoom level. */
        NONE(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f);

        final float ordinaryInWidth;
        final float ordinaryOutWidth;
        final float expressInWidth;
        final float expressOutWidth;
        final float ordinaryOffset;
        final float expressOffset;
        final float dashLength;
        final float dashInterval;

        NTTrafficCongestionLineDefaultSize(float ordinaryInWidth, float ordinaryOutWidth, float expressInWidth, float expressOutWidth,
                                           float ordinaryOffset, float expressOffset, float dashLength, float dashInterval) {
            this.ordinaryInWidth = ordinaryInWidth;
            this.ordinaryOutWidth = ordinaryOutWidth;
            this.expressInWidth = expressInWidth;
            this.expressOutWidth = expressOutWidth;
            this.ordinaryOffset = ordinaryOffset;
            this.expressOffset = expressOffset;
            this.dashLength = dashLength;
            this.dashInterval = dashInterval;
        }

        /**
         * Since zoomLevel is ignored, findSizeSpec(z) and findSizeSpec(z + 1) return the same
         * constant, and the creator's NONE fallback is never taken.
         */
        static NTTrafficCongestionLineDefaultSize findSizeSpec(int zoomLevel) {
            return ALL_ZOOM;
        }
    }

    /**
     * バナーに収まる見た目の線サイズ(dp). Same single style as the default size.
     */
    enum NTTrafficCongestionLineFitSize {
        /**
         * Holds the same numbers as the default size, so DEFAULT and every other route style
         * produce identical painters and offsets in the creator.
         */
        ALL_ZOOM(4f, 6f, 4f, 6f, 0f, 0f, 8f, 4f),
        /** 該当なし. findSizeSpec never returns it, since one size covers every zoom level. */
        NONE(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f);

        final float ordinaryInWidth;
        final float ordinaryOutWidth;
        final float expressInWidth;
        final float expressOutWidth;
        final float ordinaryOffset;
        final float expressOffset;
        final float dashLength;
        final float dashInterval;

        NTTrafficCongestionLineFitSize(float ordinaryInWidth, float ordinaryOutWidth, float expressInWidth, float expressOutWidth,
                                       float ordinaryOffset, float expressOffset, float dashLength, float dashInterval) {
            this.ordinaryInWidth = ordinaryInWidth;
            this.ordinaryOutWidth = ordinaryOutWidth;
            this.expressInWidth = expressInWidth;
            this.expressOutWidth = expressOutWidth;
            this.ordinaryOffset = ordinaryOffset;
            this.expressOffset = expressOffset;
            this.dashLength = dashLength;
            this.dashInterval = dashInterval;
        }

        /**
         * Ignores zoomLevel just like the default table, so the next-zoom lookup also returns
         * ALL_ZOOM.
         */
        static NTTrafficCongestionLineFitSize findSizeSpec(int zoomLevel) {
            return ALL_ZOOM;
        }
    }
}
