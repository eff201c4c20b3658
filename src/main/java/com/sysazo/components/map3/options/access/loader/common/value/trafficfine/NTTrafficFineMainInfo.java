/*
 * Parses traffic fine GeoJSON into a single root. It uses a Gson whose abstract feature type goes
 * through NTTrafficFineTypeAdapter, and the root is then held in an immutable wrapper.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficfine;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.parse.NTTrafficFineTypeAdapter;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;

public class NTTrafficFineMainInfo {

    private final NTAbstractGeoJsonRoot mVicsFineJsonRoot;

    private NTTrafficFineMainInfo(NTAbstractGeoJsonRoot vicsFineJsonRoot) {
        mVicsFineJsonRoot = vicsFineJsonRoot;
    }

    /**
     * Returns null for empty input, for input that throws while parsing, and for input that parses
     * to null; otherwise wraps the parsed root.
     */
    public static NTTrafficFineMainInfo create(String fineJson) {
        if (TextUtils.isEmpty(fineJson)) {
            return null;
        }
        // Registering the adapter lets Gson build concrete feature objects for the abstract
        // feature type.
        Gson gson = new GsonBuilder().registerTypeAdapter(NTAbstractGeoJsonFeature.class, new NTTrafficFineTypeAdapter()).create();
        NTAbstractGeoJsonRoot vicsFineAbstractGeoJsonRoot;
        try {
            vicsFineAbstractGeoJsonRoot = gson.fromJson(fineJson, NTAbstractGeoJsonRoot.class);
        } catch (Exception ignored) {
            vicsFineAbstractGeoJsonRoot = null;
        }
        if (vicsFineAbstractGeoJsonRoot == null) {
            return null;
        }
        return new NTTrafficFineMainInfo(vicsFineAbstractGeoJsonRoot);
    }

    public NTAbstractGeoJsonRoot getVicsFineGeoJsonRoot() {
        return mVicsFineJsonRoot;
    }

}
