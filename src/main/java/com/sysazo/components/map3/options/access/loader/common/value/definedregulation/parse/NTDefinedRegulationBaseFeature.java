/*
 * Maps a GeoJSON feature's "properties" object onto NTDefinedRegulationProperty. Subclasses add
 * the "geometry" field with a concrete geometry type.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;

/**
 * 規制情報をparseするための基本Feature.
 */
public class NTDefinedRegulationBaseFeature extends NTAbstractGeoJsonFeature {

    @SerializedName("properties")
    private NTDefinedRegulationProperty mDefinedRegulationProperty;

    public NTDefinedRegulationProperty getDefinedRegulationProperty() {
        return mDefinedRegulationProperty;
    }
}
