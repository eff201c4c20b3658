/*
 * Gson target for a road regulation feature whose "geometry" member is read as a multi-line string
 * geometry.
 */
package com.sysazo.components.map3.options.access.loader.common.value.roadregulation.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTMultiLineStringGeometry;

/**
 * 交通規制情報データクラス.
 */
public class NTRoadRegulationMultiLineFeature extends NTAbstractGeoJsonFeature {

    /** マルチラインGeometry. */
    @SerializedName("geometry")
    private NTMultiLineStringGeometry mMultiLineStringGeometry;

    /**
     * {@link NTMultiLineStringGeometry}を取得する.
     * @return {@link NTMultiLineStringGeometry}
     */
    public NTMultiLineStringGeometry getMultiLineStringGeometry() {
        // Returns null when the parsed JSON had no "geometry" member, since Gson leaves absent
        // fields unset.
        return mMultiLineStringGeometry;
    }
}
