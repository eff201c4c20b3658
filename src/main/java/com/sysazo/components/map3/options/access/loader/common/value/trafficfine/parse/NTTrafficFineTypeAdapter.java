/*
 * Chooses, for the shared GeoJSON type adapter, which feature class to build for each geometry
 * type in traffic (fine) data.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficfine.parse;

import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonTypeAdapter;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonFeature;

/**
 * 交通情報(fine)のFeatureを選ぶTypeAdapter.
 * 対応しないジオメトリは {@link NTGeoJsonFeature} として読まれ、描画されない.
 */
public class NTTrafficFineTypeAdapter extends NTAbstractGeoJsonTypeAdapter {

    @Override
    protected Class<?> getFeatureTypeClass(NTGeometoryType geometoryType) {
        // Only MULTI_LINE_STRING gets the traffic (fine) feature; reading another geometry type
        // needs its own case here.
        switch (geometoryType) {
            case MULTI_LINE_STRING:
                return NTTrafficFineMultiLineStringFeature.class;
            default:
                return NTGeoJsonFeature.class;
        }
    }
}
