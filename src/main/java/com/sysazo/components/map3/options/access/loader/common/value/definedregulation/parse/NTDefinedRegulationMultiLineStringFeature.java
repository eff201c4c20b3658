/*
 * Regulation feature whose "geometry" object is read as an NTMultiLineStringGeometry. Its
 * properties come from the base class.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTMultiLineStringGeometry;

/**
 * 規制情報をparseするためのラインFeature.
 */
public class NTDefinedRegulationMultiLineStringFeature extends NTDefinedRegulationBaseFeature {

    @SerializedName("geometry")
    private NTMultiLineStringGeometry mMultiLineStringGeometry;

    public NTMultiLineStringGeometry getMultiLineStringGeometry() {
        return mMultiLineStringGeometry;
    }
}
