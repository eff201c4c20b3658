/*
 * Reads customized route-shape metadata JSON with Gson, storing the "serial" value along with the
 * original text. createFromJson returns null when the text is empty, when Gson throws, or when the
 * parse yields null. Instances are equal and hash alike when their serials match, whatever else
 * the JSON held, and isValid reports whether a non-empty serial exists.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * メタ情報(シリアル).
 */
public class NTCustomizedRouteShapeMetaInfo {

    /** カスタマイズ経路形状のシリアル値. */
    @SerializedName("serial")
    private String mSerial = null;

    /** メタ情報JSON文字列. */
    private String mMetaJson = null;

    /**
     * JSON文字列からコンストラクタ.
     *
     * @param jsonString JSON文字列
     * @return メタ情報
     */
    public static NTCustomizedRouteShapeMetaInfo createFromJson(final String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        Gson gson = new Gson();
        NTCustomizedRouteShapeMetaInfo metaInfo = null;
        try {
            // Keys with no matching field are ignored by Gson, so the serial is all that is read
            // from the JSON.
            metaInfo = gson.fromJson(jsonString, NTCustomizedRouteShapeMetaInfo.class);
            // The raw string is kept so the original metadata can be passed on unchanged; a null
            // result from Gson throws here and falls into the catch.
            metaInfo.mMetaJson = jsonString;
        } catch (Exception e) {
            return null;
        }
        return metaInfo;
    }

    @Override
    public boolean equals(final Object object) {
        // Returns false for null, because instanceof is never true for null.
        if (!(object instanceof NTCustomizedRouteShapeMetaInfo)) {
            return false;
        }

        NTCustomizedRouteShapeMetaInfo metaInfo = (NTCustomizedRouteShapeMetaInfo) object;
        // Equality looks only at the serial, so two instances with different JSON but the same
        // serial are equal.
        return TextUtils.equals(this.mSerial, metaInfo.getSerial());
    }

    /**
     * Holds the unchanged input to createFromJson, and is null for an instance created any other
     * way.
     */
    public String getMetaJson() {
        return mMetaJson;
    }

    public String getSerial() {
        return mSerial;
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when the JSON had no serial; isValid reports that case.
        return mSerial.hashCode();
    }

    /**
     * Empty and missing serials are both invalid, even though two empty serials are equal.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mSerial);
    }
}
