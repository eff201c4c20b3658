/*
 * Immutable set of congestion line colors: one int per congestion level plus a background outline
 * color. All fields are public and final, so readers access them directly.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

/**
 * 渋滞線色のパラメーター.
 * <p>
 * 渋滞度ごとの線の色(RGB)と背景色を持つ。
 */
public class NTTrafficCongestionLineColorParam {

    /** 大渋滞の色. */
    public final int superCongestionColor;
    /** 渋滞の色. */
    public final int congestionColor;
    /** 混雑の色. */
    public final int jamColor;
    /** 順調の色. */
    public final int fineColor;
    /** 背景(縁取り)の色. */
    public final int backgroundColor;

    /**
     * All five arguments are plain ints, so passing them out of order compiles and silently swaps
     * colors; keep the order from heaviest congestion to free flow, then background.
     */
    public NTTrafficCongestionLineColorParam(int superCongestionColor, int congestionColor, int jamColor,
                                             int fineColor, int backgroundColor) {
        this.superCongestionColor = superCongestionColor;
        this.congestionColor = congestionColor;
        this.jamColor = jamColor;
        this.fineColor = fineColor;
        this.backgroundColor = backgroundColor;
    }
}
