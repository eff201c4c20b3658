/*
 * A feature whose "geometry" member Gson binds to NTMultiLineStringGeometry, so each line of a
 * MultiLineString can be read as a list of locations next to the inherited properties.
 */
package com.sysazo.components.map3.render.manager.common.type;

import com.google.gson.annotations.SerializedName;

/**
 * GeoJsonのGeometry_MultiLineStringパースにNTMultiLineStringGeometryを利用する場合のみ使用します。<br/>
 * <br/>
 * 一般的にはNTAbstractGeoJsonFeatureの実装を利用してください。<br/>
 */
public class NTGeoJsonMultiLineFeature extends NTGeoJsonFeature {

    @SerializedName("geometry")
    private NTMultiLineStringGeometry mMultiLineStringGeometry;

    public NTMultiLineStringGeometry getMultiLineStringGeometry() {
        return mMultiLineStringGeometry;
    }
}
