/*
 * Gives the colors and widths for drawing road regulation lines as an inner and an outer stroke.
 * Widths are fixed values multiplied by the screen density when the object is built, so the
 * getters return pixel sizes. Example: at density 2.0, the inner width is 3.5 * 2.0 = 7.0 and the
 * outer width is 1.8 * 2.0 = 3.6.
 */
package com.sysazo.components.map3.render.manager.roadregulation.tool;

import android.content.Context;
import android.graphics.Color;

/**
 * 道路規制線の描画に関する見た目指定クラス.
 */
public class NTRoadRegulationLineStyle {

    private static final int DEFAULT_IN_COLOR = Color.rgb(0x28, 0x28, 0x28);
    private static final int DEFAULT_OUT_COLOR = Color.rgb(0xff, 0xff, 0xff);
    private static final float DEFAULT_IN_WIDTH = 3.5f;
    private static final float DEFAULT_OUT_WIDTH = 1.8f;

    protected Context mContext;

    private int mInColor;
    private int mOutColor;
    private float mInWidth;
    private float mOutWidth;

    public NTRoadRegulationLineStyle(Context context) {
        // Uses the default dark gray inner and white outer colors.
        this(context, DEFAULT_IN_COLOR, DEFAULT_OUT_COLOR);
    }

    int getInColor() {
        return mInColor;
    }

    float getInLineWidth() {
        return mInWidth;
    }

    int getOutColor() {
        return mOutColor;
    }

    float getOutLineWidth() {
        return mOutWidth;
    }

    public NTRoadRegulationLineStyle(Context context, int inColor, int outColor) {
        mContext = context;

        // Read once here, so a later density change is not reflected.
        final float density = context.getResources().getDisplayMetrics().density;
        mInColor = inColor;
        mOutColor = outColor;
        // Only the colors can be chosen; both widths always come from the defaults.
        mInWidth = DEFAULT_IN_WIDTH * density;
        mOutWidth = DEFAULT_OUT_WIDTH * density;
    }

}
