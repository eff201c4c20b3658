/*
 * Parses a road regulation GeoJSON string into a root object and wraps it. createFromJson is the
 * only way to build one: it returns null for empty input, a parse exception or a null parse
 * result, so a non-null instance always holds a non-null root.
 */
package com.sysazo.components.map3.options.access.loader.common.value.roadregulation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.parse.NTRoadRegulationTypeAdapter;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;

/**
 * 交通規制情報メインデータの管理クラス.
 */
public class NTRoadRegulationMainInfo {

    /** GeoJSONルートオブジェクト. */
    private final NTAbstractGeoJsonRoot mGeoJsonRoot;

    /**
     * コンストラクタ.
     * @param geoJsonRoot GeoJSONルートオブジェクト
     */
    private NTRoadRegulationMainInfo(final NTAbstractGeoJsonRoot geoJsonRoot) {
        mGeoJsonRoot = geoJsonRoot;
    }

    /**
     * jsonからデータを生成する.
     * @param json JSONデータ
     * @return 交通規制情報メインデータ
     */
    public static NTRoadRegulationMainInfo createFromJson(final String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        // Gson cannot build the abstract feature type itself, so each NTAbstractGeoJsonFeature is
        // handed to NTRoadRegulationTypeAdapter; a new Gson is built on every call.
        Gson gson = new GsonBuilder().registerTypeAdapter(NTAbstractGeoJsonFeature.class, new NTRoadRegulationTypeAdapter()).create();

        NTAbstractGeoJsonRoot geoJsonRoot = null;
        try {
            geoJsonRoot = gson.fromJson(json, NTAbstractGeoJsonRoot.class);
        } catch (Exception e) {
            // Any parse failure, such as malformed JSON, ends in null rather than propagating to
            // the caller.
            return null;
        }
        // データがない場合.
        if (geoJsonRoot == null) {
            return null;
        }

        // メインデータを生成.
        return new NTRoadRegulationMainInfo(geoJsonRoot);
    }

    /**
     * {@link NTAbstractGeoJsonRoot}を取得する.
     * @return {@link NTAbstractGeoJsonRoot}
     */
    public NTAbstractGeoJsonRoot getGeoJsonRoot() {
        return mGeoJsonRoot;
    }
}
