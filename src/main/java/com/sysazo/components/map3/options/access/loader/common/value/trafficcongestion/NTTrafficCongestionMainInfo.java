/*
 * Parses traffic congestion GeoJSON strings into roots, one for the VICS data and one for the
 * probe data. Each factory builds a Gson whose NTAbstractGeoJsonFeature deserialization goes
 * through NTTrafficCongestionTypeAdapter, then wraps the parsed roots. createAll needs both
 * inputs, createProbe and createVics fill only one side and leave the other null. Every factory
 * returns null instead of throwing when input is empty or cannot be parsed.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.parse.NTTrafficCongestionTypeAdapter;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;

public class NTTrafficCongestionMainInfo {

    /**
     * Null when the instance was built by createProbe.
     */
    private final NTAbstractGeoJsonRoot mVicsGeoJsonRoot;

    /**
     * Null when the instance was built by createVics.
     */
    private final NTAbstractGeoJsonRoot mProbeGeoJsonRoot;

    private NTTrafficCongestionMainInfo(NTAbstractGeoJsonRoot vicsGeoJsonRoot, NTAbstractGeoJsonRoot probeGeoJsonRoot) {
        mVicsGeoJsonRoot = vicsGeoJsonRoot;
        mProbeGeoJsonRoot = probeGeoJsonRoot;
    }

    /**
     * Returns null unless both strings are non-empty and both parse to non-null roots.
     */
    public static NTTrafficCongestionMainInfo createAll(String vicsJson, String probeJson) {
        if (TextUtils.isEmpty(vicsJson) || TextUtils.isEmpty(probeJson)) {
            return null;
        }
        // The adapter is registered for the abstract feature type so Gson can build concrete
        // feature objects while reading the feature entries.
        Gson gson = new GsonBuilder().registerTypeAdapter(NTAbstractGeoJsonFeature.class, new NTTrafficCongestionTypeAdapter()).create();
        NTAbstractGeoJsonRoot vicsAbstractGeoJsonRoot = null;
        NTAbstractGeoJsonRoot probeAbstractGeoJsonRoot = null;
        // If the VICS string parses but the probe string throws, the VICS root stays set, but the
        // probe root stays null, so the check below still returns null.
        try {
            vicsAbstractGeoJsonRoot = gson.fromJson(vicsJson, NTAbstractGeoJsonRoot.class);
            probeAbstractGeoJsonRoot = gson.fromJson(probeJson, NTAbstractGeoJsonRoot.class);
        } catch (Exception ignored) {
            // 処理なし
        }
        // fromJson can also return null without throwing, for example when the input is JSON null,
        // so null results are rejected here too.
        if (vicsAbstractGeoJsonRoot == null || probeAbstractGeoJsonRoot == null) {
            return null;
        }
        return new NTTrafficCongestionMainInfo(vicsAbstractGeoJsonRoot, probeAbstractGeoJsonRoot);
    }

    /**
     * Parses only the probe string and stores null for the VICS root.
     */
    public static NTTrafficCongestionMainInfo createProbe(String probeJson) {
        if (TextUtils.isEmpty(probeJson)) {
            return null;
        }
        Gson gson = new GsonBuilder().registerTypeAdapter(NTAbstractGeoJsonFeature.class, new NTTrafficCongestionTypeAdapter()).create();
        NTAbstractGeoJsonRoot probeAbstractGeoJsonRoot;
        try {
            probeAbstractGeoJsonRoot = gson.fromJson(probeJson, NTAbstractGeoJsonRoot.class);
        } catch (Exception ignored) {
            probeAbstractGeoJsonRoot = null;
        }
        if (probeAbstractGeoJsonRoot == null) {
            return null;
        }
        return new NTTrafficCongestionMainInfo(null, probeAbstractGeoJsonRoot);
    }

    /**
     * Parses only the VICS string and stores null for the probe root.
     */
    public static NTTrafficCongestionMainInfo createVics(String vicsJson) {
        if (TextUtils.isEmpty(vicsJson)) {
            return null;
        }
        Gson gson = new GsonBuilder().registerTypeAdapter(NTAbstractGeoJsonFeature.class, new NTTrafficCongestionTypeAdapter()).create();
        NTAbstractGeoJsonRoot vicsAbstractGeoJsonRoot;
        try {
            vicsAbstractGeoJsonRoot = gson.fromJson(vicsJson, NTAbstractGeoJsonRoot.class);
        } catch (Exception ignored) {
            vicsAbstractGeoJsonRoot = null;
        }
        if (vicsAbstractGeoJsonRoot == null) {
            return null;
        }
        return new NTTrafficCongestionMainInfo(vicsAbstractGeoJsonRoot, null);
    }

    public NTAbstractGeoJsonRoot getProbeGeoJsonRoot() {
        return mProbeGeoJsonRoot;
    }

    public NTAbstractGeoJsonRoot getVicsGeoJsonRoot() {
        return mVicsGeoJsonRoot;
    }
}
