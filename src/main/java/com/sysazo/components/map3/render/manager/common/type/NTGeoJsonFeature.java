/*
 * A feature that keeps its properties as a raw Gson JsonObject, read and replaced through its
 * getter and setter, and is the parent class of the geometry-specific feature classes.
 */
package com.sysazo.components.map3.render.manager.common.type;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * GeoJsonのFeature.propertiesをJsonObjectとして扱う場合に使用します。<br/>
 * <br/>
 * 一般的にはNTAbstractGeoJsonFeatureの実装を利用してください。<br/>
 */
public class NTGeoJsonFeature extends NTAbstractGeoJsonFeature {

    @SerializedName("properties")
    private JsonObject mProperties;

    public JsonObject getProperties() {
        return mProperties;
    }

    public void setProperties(JsonObject mProperties) {
        this.mProperties = mProperties;
    }
}
