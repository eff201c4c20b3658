/*
 * Gson maps the JSON keys max and min onto boxed Integers, so a missing bound stays null rather
 * than becoming zero.
 */
package com.sysazo.components.map3.render.manager.definedregulation;

import com.google.gson.annotations.SerializedName;

/**
 * 二輪車の規制対象となる排気量の範囲[cc]. 上限、下限の無い側はnull.
 */
public class NTBikeDisplacementRange {

    @SerializedName("max")
    private Integer mDisplacementMax;

    @SerializedName("min")
    private Integer mDisplacementMin;

    public Integer getDisplacementMax() {
        return mDisplacementMax;
    }

    public Integer getDisplacementMin() {
        return mDisplacementMin;
    }
}
