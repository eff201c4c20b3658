/*
 * A Gson deserializer for features that reads the geometry's "type" string, maps it to an
 * NTGeometoryType, and asks the subclass for the concrete feature class. It then hands the same
 * JSON object back to Gson to deserialize as that class.
 */
package com.sysazo.components.map3.render.manager.common.type;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public abstract class NTAbstractGeoJsonTypeAdapter implements JsonDeserializer<NTAbstractGeoJsonFeature> {

    private static final String NAME_GEOMETORY = "geometry";

    private static final String NAME_TYPE = "type";

    public enum NTGeometoryType {

        POSITIONS("Positions"),
        POINT("Point"),
        MULTI_POINT("MultiPoint"),
        LINE_STRING("LineString"),
        MULTI_LINE_STRING("MultiLineString"),
        POLYGON("Polygon"),
        MULTI_POLYGON("MultiPolygon"),
        GEOMETRY_COLLECTION("GeometryCollection");

        public final String value;

        NTGeometoryType(String valueOf) {
            value = valueOf;
        }
    }

    /**
     * A linear scan with exact, case-sensitive matching. TextUtils.equals treats a null type as
     * matching nothing, so it returns null.
     */
    private NTGeometoryType getGeometoryType(String type) {
        for (NTGeometoryType geometoryType : NTGeometoryType.values()) {
            if (TextUtils.equals(geometoryType.value, type)) {
                return geometoryType;
            }
        }
        return null;
    }

    @Override
    public NTAbstractGeoJsonFeature deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // The element must be an object that contains a geometry object with a string "type"
        // member.
        JsonObject geometoryJson = jsonObject.getAsJsonObject(NAME_GEOMETORY);
        String geometoryTypeName = geometoryJson.get(NAME_TYPE).getAsString();
        NTGeometoryType geometoryType = getGeometoryType(geometoryTypeName);
        // Unknown type names stop parsing with a JsonParseException that includes the name.
        if (geometoryType == null) {
            throw new JsonParseException("geometry type not found. type =" + geometoryTypeName);
        }
        // The returned class must not be one that this adapter handles itself, or Gson would call
        // deserialize on the same object again.
        return jsonDeserializationContext.deserialize(jsonObject, getFeatureTypeClass(geometoryType));
    }

    /**
     * The class returned must be assignable to NTAbstractGeoJsonFeature, because the deserialized
     * object is returned as that type.
     */
    protected abstract Class<?> getFeatureTypeClass(NTGeometoryType geometoryType);
}
