/*
 * Base class for GeoJSON geometries, with the type string filled in by Gson from the "type"
 * member.
 */
package com.sysazo.components.map3.render.manager.common.type;

import com.google.gson.annotations.SerializedName;

public abstract class NTAbstractGeoJsonGeometry {

    @SerializedName("type")
    private String mType;

    public String getType() {
        return mType;
    }
}
