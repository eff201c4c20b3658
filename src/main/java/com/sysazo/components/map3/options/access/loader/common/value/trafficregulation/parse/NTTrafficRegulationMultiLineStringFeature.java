/*
 * Gson target for one GeoJSON feature: the "geometry" member is read as a multi-line-string
 * geometry and the "properties" member as traffic regulation attributes, and each getter returns
 * its field as decoded, or null when that member is absent.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTMultiLineStringGeometry;

public class NTTrafficRegulationMultiLineStringFeature extends NTAbstractGeoJsonFeature {
    @SerializedName("geometry")
    private NTMultiLineStringGeometry mMultiLineStringGeometry;
    @SerializedName("properties")
    private NTTrafficRegulationProperty mTrafficRegulationProperty;

    public NTMultiLineStringGeometry getMultiLineStringGeometry() {
        return mMultiLineStringGeometry;
    }

    public NTTrafficRegulationProperty getTrafficRegulationProperty() {
        return mTrafficRegulationProperty;
    }
}
