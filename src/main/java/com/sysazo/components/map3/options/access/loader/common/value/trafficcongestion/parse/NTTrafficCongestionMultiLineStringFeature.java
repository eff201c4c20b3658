/*
 * GeoJSON feature with a multi-line-string geometry and congestion properties, filled by Gson
 * through the field names given in the annotations.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTMultiLineStringGeometry;

public class NTTrafficCongestionMultiLineStringFeature extends NTAbstractGeoJsonFeature {

    /**
     * Read from the feature's "geometry" key.
     */
    @SerializedName("geometry")
    private NTMultiLineStringGeometry mMultiLineStringGeometry;

    /**
     * Read from the feature's "properties" key, and stays null when that key is absent.
     */
    @SerializedName("properties")
    private NTTrafficCongestionProperty mTrafficCongestionProperty;

    public NTMultiLineStringGeometry getMultiLineStringGeometry() {
        return mMultiLineStringGeometry;
    }

    public NTTrafficCongestionProperty getTrafficCongestionProperty() {
        return mTrafficCongestionProperty;
    }
}
