/*
 * GeoJSON feature for traffic fine data with a multi-line-string geometry, filled by Gson from the
 * "geometry" and "properties" keys.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficfine.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTMultiLineStringGeometry;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.parse.NTTrafficCongestionProperty;

public class NTTrafficFineMultiLineStringFeature extends NTAbstractGeoJsonFeature {

    @SerializedName("geometry")
    private NTMultiLineStringGeometry mMultiLineStringGeometry;

    /**
     * Uses the congestion property type, so fine features carry the same property fields as
     * congestion features.
     */
    @SerializedName("properties")
    private NTTrafficCongestionProperty mTrafficCongestionProperty;

    public NTMultiLineStringGeometry getMultiLineStringGeometry() {
        return mMultiLineStringGeometry;
    }

    public NTTrafficCongestionProperty getTrafficFineProperty() {
        return mTrafficCongestionProperty;
    }
}
