/*
 * Tells the base adapter which feature class to deserialize each geometry type into.
 */
package com.sysazo.components.map3.render.manager.common.type;

/**
 * properties を JsonObject のまま扱う汎用のFeatureを選ぶTypeAdapter.<br/>
 * <br/>
 * LineString、MultiLineString、MultiPoint はジオメトリ付きのFeature、それ以外は {@link NTGeoJsonFeature} になる.<br/>
 */
public class NTGeoJsonTypeAdapter extends NTAbstractGeoJsonTypeAdapter {

    @Override
    protected Class<?> getFeatureTypeClass(NTGeometoryType geometoryType) {
        // Every type not listed falls to default and gets NTGeoJsonFeature, so a geometry type
        // that needs its own class needs a case here. A null type throws NullPointerException at
        // the switch.
        switch (geometoryType) {
            case LINE_STRING:
                return NTGeoJsonLineFeature.class;
            case MULTI_LINE_STRING:
                return NTGeoJsonMultiLineFeature.class;
            case MULTI_POINT:
                return NTGeoJsonMultiPointFeature.class;
            default:
                return NTGeoJsonFeature.class;
        }
    }
}
