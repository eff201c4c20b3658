/*
 * Tells the shared GeoJSON type adapter which feature class each defined regulation geometry is
 * read into, choosing by geometry type.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse;

import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonTypeAdapter;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonFeature;

/**
 * 定型規制のFeatureを選ぶTypeAdapter.
 * 対応しないジオメトリは {@link NTGeoJsonFeature} として読まれ、描画されない.
 */
public class NTDefinedRegulationTypeAdapter extends NTAbstractGeoJsonTypeAdapter {

    @Override
    protected Class<?> getFeatureTypeClass(NTGeometoryType geometoryType) {
        // A null geometry type makes this enum switch throw NullPointerException before any case
        // is tried.
        switch (geometoryType) {
            case MULTI_LINE_STRING:
                return NTDefinedRegulationMultiLineStringFeature.class;
            case MULTI_POINT:
                return NTDefinedRegulationMultiPointFeature.class;
            // Every geometry type other than the two above lands here, including any later added
            // to the enum.
            default:
                return NTGeoJsonFeature.class;
        }
    }
}
