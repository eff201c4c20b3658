/*
 * Tells the shared GeoJSON type adapter which feature class to build for each geometry type in
 * traffic regulation data.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.parse;

import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonTypeAdapter;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonFeature;

/**
 * 交通規制情報のFeatureを選ぶTypeAdapter.
 * 対応しないジオメトリは {@link NTGeoJsonFeature} として読まれ、描画されない.
 */
public class NTTrafficRegulationTypeAdapter extends NTAbstractGeoJsonTypeAdapter {

    @Override
    protected Class<?> getFeatureTypeClass(NTGeometoryType geometoryType) {
        // Two geometry types have their own classes here, MULTI_LINE_STRING and MULTI_POINT; any
        // new one needs its own case.
        switch (geometoryType) {
            case MULTI_LINE_STRING:
                return NTTrafficRegulationMultiLineStringFeature.class;
            case MULTI_POINT:
                return NTTrafficRegulationMultiPointFeature.class;
            default:
                return NTGeoJsonFeature.class;
        }
    }
}
