/*
 * Tells the shared GeoJSON type adapter which road regulation feature class each geometry is read
 * into, choosing by geometry type.
 */
package com.sysazo.components.map3.options.access.loader.common.value.roadregulation.parse;

import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonTypeAdapter;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonFeature;

/**
 * 道路規制情報のFeatureを選ぶTypeAdapter.
 * 対応しないジオメトリは {@link NTGeoJsonFeature} として読まれ、描画されない.
 */
public class NTRoadRegulationTypeAdapter extends NTAbstractGeoJsonTypeAdapter {

    @Override
    protected Class<?> getFeatureTypeClass(NTGeometoryType geometoryType) {
        // Switching on a null geometry type throws NullPointerException before any case runs.
        switch (geometoryType) {
            case MULTI_LINE_STRING:
                return NTRoadRegulationMultiLineFeature.class;
            case MULTI_POINT:
                return NTRoadRegulationMultiPointFeature.class;
            // Any geometry type not listed above, including ones added to the enum later, is read
            // as the plain feature.
            default:
                return NTGeoJsonFeature.class;
        }
    }
}
