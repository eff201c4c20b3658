/*
 * Parses the GeoJSON text of defined-regulation details into an NTAbstractGeoJsonRoot and wraps
 * it. The factory returns null for empty input, for JSON that parses to a null root, and for any
 * exception thrown while parsing.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse.NTDefinedRegulationTypeAdapter;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;

/**
 * 定型規制の詳細情報.
 */
public class NTDefinedRegulationMainInfo {

    private final NTAbstractGeoJsonRoot mGeoJsonRoot;

    private NTDefinedRegulationMainInfo(NTAbstractGeoJsonRoot root) {
        mGeoJsonRoot = root;
    }

    public static NTDefinedRegulationMainInfo create(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        NTDefinedRegulationMainInfo mainInfo = null;
        // Gson cannot instantiate an abstract type on its own. The adapter is therefore registered
        // for NTAbstractGeoJsonFeature, so it builds each feature of that type found while
        // parsing. A new Gson is built on every call.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(
                        NTAbstractGeoJsonFeature.class,
                        new NTDefinedRegulationTypeAdapter())
                .create();
        // Any parse exception is swallowed, which leaves mainInfo null, so callers must null-check
        // the result.
        try {
            NTAbstractGeoJsonRoot root = gson.fromJson(json, NTAbstractGeoJsonRoot.class);
            if (root != null) {
                mainInfo = new NTDefinedRegulationMainInfo(root);
            }
        } catch (Exception e) {
            /* no operation. */
        }

        return mainInfo;
    }

    /**
     * 定型規制のGeoJson情報を取得.
     *
     * @return GeoJson情報
     */
    public NTAbstractGeoJsonRoot getGeoJsonRoot() {
        return mGeoJsonRoot;
    }
}
