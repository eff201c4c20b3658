/*
 * Regulation feature whose "geometry" object is read as an NTMultiPointmGeometry. Its properties
 * come from the base class.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTMultiPointmGeometry;

/**
 * 規制情報をparseするためのポイントFeature.
 */
public class NTDefinedRegulationMultiPointFeature extends NTDefinedRegulationBaseFeature {

    @SerializedName("geometry")
    private NTMultiPointmGeometry mMultiPointGeometry;

    public NTMultiPointmGeometry getMultiPointmGeometry() {
        return mMultiPointGeometry;
    }
}
