/*
 * A feature whose "geometry" member Gson binds to NTMultiPointmGeometry, so MultiPoint coordinates
 * can be read as typed locations next to the inherited properties.
 */
package com.sysazo.components.map3.render.manager.common.type;

import com.google.gson.annotations.SerializedName;

/**
 * GeoJsonのGeometry_MultiPointパースにNTMultiPointmGeometryを利用する場合のみ使用します。<br/>
 * <br/>
 * 一般的にはNTAbstractGeoJsonFeatureの実装を利用してください。<br/>
 */
public class NTGeoJsonMultiPointFeature extends NTGeoJsonFeature {

    @SerializedName("geometry")
    private NTMultiPointmGeometry mMultiPointGeometry;

    public NTMultiPointmGeometry getMultiPointmGeometry() {
        return mMultiPointGeometry;
    }
}
