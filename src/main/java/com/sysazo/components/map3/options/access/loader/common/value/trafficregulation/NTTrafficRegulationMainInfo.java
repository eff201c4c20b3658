/*
 * Parses a GeoJSON string into a root object with Gson and wraps it. create returns null for null
 * or empty input, for any exception thrown while parsing, and when Gson yields null, so callers
 * must check the result before calling getGeoJsonRoot.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficregulation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.parse.NTTrafficRegulationTypeAdapter;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;

/**
 * 交通規制取得リソースの内部リソースです.
 */
public class NTTrafficRegulationMainInfo {

    private final NTAbstractGeoJsonRoot mGeoJsonRoot;

    private NTTrafficRegulationMainInfo(NTAbstractGeoJsonRoot geoJsonRoot) {
        mGeoJsonRoot = geoJsonRoot;
    }

    /**
     * 文字列から本リソースを生成します.
     *
     * @param data 取得データ
     * @return データ本体
     */
    public static NTTrafficRegulationMainInfo create(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // A fresh Gson is built on each call with the traffic regulation adapter registered for
        // the abstract feature type, so each feature element is decoded by that adapter.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(NTAbstractGeoJsonFeature.class, new NTTrafficRegulationTypeAdapter())
                .create();

        try {
            NTAbstractGeoJsonRoot geoJsonRoot = gson.fromJson(data, NTAbstractGeoJsonRoot.class);
            if (geoJsonRoot != null) {
                return new NTTrafficRegulationMainInfo(geoJsonRoot);
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * geo json.
     */
    public NTAbstractGeoJsonRoot getGeoJsonRoot() {
        return mGeoJsonRoot;
    }
}
