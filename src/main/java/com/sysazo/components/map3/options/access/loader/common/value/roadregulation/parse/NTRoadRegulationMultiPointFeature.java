/*
 * Gson target for a road regulation feature that carries multiple points: the "properties" member
 * becomes the regulation property and the "geometry" member becomes the multi-point geometry, each
 * exposed by a getter.
 */
package com.sysazo.components.map3.options.access.loader.common.value.roadregulation.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTMultiPointmGeometry;

/**
 * 道路規制情報ポイントのGeoJsonのFeatureクラス. MultiPoint用
 */
public class NTRoadRegulationMultiPointFeature extends NTAbstractGeoJsonFeature {

    /** ProperyのJSONフィールド. */
    @SerializedName("properties")
    private NTRoadRegulationProperty mRoadRegulationProperty;

    /** GeometyのJSONフィールド. */
    @SerializedName("geometry")
    private NTMultiPointmGeometry mMultiPointGeometry;

    /**
     * プロパティ
     * @return プロパティ.
     */
    public NTRoadRegulationProperty getRoadRegulationProperty() {
        // Either getter returns null if its JSON member was absent, since Gson leaves missing
        // fields unset.
        return mRoadRegulationProperty;
    }

    /**
     * マルチポイントGeometry.
     * @return マルチポイントGeometry.
     */
    public NTMultiPointmGeometry getMultiPointmGeometry() {
        return mMultiPointGeometry;
    }
}
