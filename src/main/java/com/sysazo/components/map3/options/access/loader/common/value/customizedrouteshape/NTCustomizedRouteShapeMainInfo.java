/*
 * Turns a customized route-shape GeoJSON response into a wrapper around the parsed root.
 * createFromJson registers the GeoJSON type adapter for abstract features on a new Gson and parses
 * the whole text as NTAbstractGeoJsonRoot. It wraps the result only when it is non-null, and the
 * private constructor makes this factory the only entry point. getGeoJsonRoot returns that same
 * root object rather than a copy.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;
import com.sysazo.components.map3.render.manager.common.type.NTGeoJsonTypeAdapter;

/**
 * カスタマイズ経路形状データ取得時のレスポンス情報管理クラス.
 */
public class NTCustomizedRouteShapeMainInfo {

    /**
     * Final and assigned once, so the wrapper keeps the same root for its whole life.
     */
    private final NTAbstractGeoJsonRoot mGeoJsonRoot;

    private NTCustomizedRouteShapeMainInfo(NTAbstractGeoJsonRoot geoJsonRoot) {
        mGeoJsonRoot = geoJsonRoot;
    }

    /**
     * Json文字列からNTCustomizedRouteShapeMainInfoを生成する.
     *
     * @param jsonText  Jsonテキストデータ
     * @return 生成されたNTCustomizedRouteShapeMainInfo
     */
    public static NTCustomizedRouteShapeMainInfo createFromJson(String jsonText) {
        // Returning here skips building Gson at all when there is no text to parse.
        if (TextUtils.isEmpty(jsonText)) {
            return null;
        }

        // The feature type is abstract, so Gson needs this adapter to pick the concrete feature
        // class while parsing.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(NTAbstractGeoJsonFeature.class, new NTGeoJsonTypeAdapter()).create();

        NTAbstractGeoJsonRoot geoJsonRoot = null;
        try {
            // Parse errors are swallowed, and a null root leads to a null result.
            geoJsonRoot = gson.fromJson(jsonText, NTAbstractGeoJsonRoot.class);
        } catch(Exception e) { }
        // Null is returned for empty text, unparsable text or JSON that parses to null. An info
        // object always holds a non-null root.
        return (geoJsonRoot != null) ? new NTCustomizedRouteShapeMainInfo(geoJsonRoot) : null;
    }

    /**
     * 内包されているGeoJsonデータを取得.
     *
     * @return GeoJsonデータ
     */
    public NTAbstractGeoJsonRoot getGeoJsonRoot() {
        return mGeoJsonRoot;
    }

}
