/*
 * Plain holder of congestion line widths, offsets with their next-zoom variation, and dash
 * pattern, kept in package-private fields with no logic.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.tool;

/**
 * 渋滞線の太さ、オフセット、破線間隔のパラメーター(ピクセル).
 * <p>
 * The variations are the offset change towards the next zoom level.
 */
class NTTrafficCongestionLineSizeParam {

    float ordinaryInWidth;
    float ordinaryOutWidth;
    float expressInWidth;
    float expressOutWidth;
    float ordinaryOffset;
    float ordinaryVariation;
    float expressOffset;
    float expressVariation;
    /** 破線の長さと間隔. */
    float[] dashIntervals;
}
