/*
 * Wraps typhoon data as a parsed Gson JsonObject; create returns null for empty input or any JSON
 * that is not an object, so an instance always holds an object.
 */
package com.sysazo.components.map3.options.access.loader.common.value.typhoon;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 台風情報の取得結果(JSONオブジェクト).
 */
public class NTTyphoonMainInfo {

    private final JsonObject mTyphoonJson;

    private NTTyphoonMainInfo(JsonObject typhoonJson) {
        mTyphoonJson = typhoonJson;
    }

    /**
     * JSON文字列から生成する.
     *
     * @param json JSON文字列
     * @return 空文字列、またはJSONオブジェクトとして解析できない場合はnull
     */
    public static NTTyphoonMainInfo create(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A top-level array, primitive or JSON null makes getAsJsonObject throw, and the catch
            // turns that into null.
            return new NTTyphoonMainInfo(new JsonParser().parse(json).getAsJsonObject());
        } catch (Exception e) {
            return null;
        }
    }
}
