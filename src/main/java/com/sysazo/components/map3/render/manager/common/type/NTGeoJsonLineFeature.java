/*
 * A feature whose "geometry" member Gson binds to NTLineStringGeometry, so LineString coordinates
 * can be read as typed locations next to the inherited properties.
 */
package com.sysazo.components.map3.render.manager.common.type;

import com.google.gson.annotations.SerializedName;

/**
 * GeoJsonのGeometry_LineStringパースにNTLineStringGeometryを利用する場合のみ使用します。<br/>
 * <br/>
 * 一般的にはNTAbstractGeoJsonFeatureの実装を利用してください。<br/>
 */
public class NTGeoJsonLineFeature extends NTGeoJsonFeature {

    @SerializedName("geometry")
    private NTLineStringGeometry mLineStringGeometry;

    public NTLineStringGeometry getLineStringGeometry() {
        return mLineStringGeometry;
    }
}
