/*
 * Gson target for one GeoJSON feature whose "geometry" member is read into a multi-point geometry
 * held in mMultiLineStringmGeometry and whose "properties" member is read as traffic regulation
 * attributes; each getter returns null when its member is absent.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTMultiPointmGeometry;

public class NTTrafficRegulationMultiPointFeature extends NTAbstractGeoJsonFeature {
    @SerializedName("geometry")
    private NTMultiPointmGeometry mMultiLineStringmGeometry;
    @SerializedName("properties")
    private NTTrafficRegulationProperty mTrafficRegulationProperty;

    public NTMultiPointmGeometry getMultiPointmGeometry() {
        return mMultiLineStringmGeometry;
    }

    public NTTrafficRegulationProperty getTrafficRegulationProperty() {
        return mTrafficRegulationProperty;
    }
}
