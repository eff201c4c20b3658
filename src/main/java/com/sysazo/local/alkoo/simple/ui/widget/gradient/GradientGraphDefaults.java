/*
 * Builds one GraphStyle when the class loads and hands out that same mutable instance on every
 * call, so a field changed on the returned object shows up in every later graph.
 */
package com.sysazo.local.alkoo.simple.ui.widget.gradient;

import com.sysazo.local.alkoo.simple.R;

public class GradientGraphDefaults {

    private static final GradientGraphRenderer.GraphStyle defaultStyle = createDefaultStyle();

    private static GradientGraphRenderer.GraphStyle createDefaultStyle() {
        GradientGraphRenderer.GraphStyle style = new GradientGraphRenderer.GraphStyle();

        style.strokeColorAbove = 0xFFD068A4; // 上部の色
        style.strokeColorBelow = 0xFFEA2B0C; // 下部の色
        style.fillColorAbove = 0x66D068A4; // 塗り 半透明 上部の色
        style.fillColorBelow = 0xFFF08D7D; // 下部の色
        style.strokeWidthAbove = 4; // 上部の線の太さ
        style.strokeWidthBelow = 4; // 下部の線の太さ
        // The renderer uses this as a slope limit in percent, not an index: steps whose slope is
        // under 5 take the Above colours and steps at 5 or more take the Below colours.
        style.splitIndex = 5; // グラフ線で線の区切り
        style.labelColor = 0xFFD068A4;
        style.labelTextSize = 36;
        style.xLabelCount = 6;
        style.yLabelCount = 5;
        // These are pixel bounds on the background image. The renderer decodes that image
        // unscaled, so the bounds match its real pixels.
        style.graphRight = 733;
        style.graphTop = 110;
        style.graphLeft = 93;
        style.graphBottom = 337;
        style.backgroundResId = R.drawable.gradient_graph_bg; // 画像ファイル

        style.markerTop = 32;
        style.markerBottom = 170;
        style.markerFillColor = 0x77000000;
        style.markerStrokeColor = 0xFFFF0000;
        style.markerStrokeWidth = 5;
        // showLabels is left false. renderGraph draws the labels itself, so setting it true would
        // draw them a second time.
        style.showMarker = false;
        return style;
    }

    public static GradientGraphRenderer.GraphStyle getDefaultStyle() {
        return defaultStyle;
    }
}
