/*
 * Parses a MapSpot JSON document whose "items" array becomes a list of NTMapSpotParseData. It then
 * stamps the caller's coordinate unit onto every spot so their coordinates can be converted later.
 * Callers get either the whole list or only the spots of one mesh.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse;

import android.text.TextUtils;

import map.regulation.RoadRegulation;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * MapSpot情報Json DTOグループクラス.
 */
public class NTMapSpotParseGroup {

    @SerializedName("items")
    private List<NTMapSpotParseData> mMapSpotList;

    /**
     * NTMapSpotParseGroupを生成する.
     *
     * @param json       MapSpot Jsonデータ
     * @param coordUnit  座標単位
     * @return NTMapSpotParseGroup
     */
    public static NTMapSpotParseGroup create(String json, RoadRegulation.DistanceUnit coordUnit) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The exclusion strategy applies to serialization only, so fromJson below is unaffected;
        // when serializing, this Gson would skip every DistanceUnit value.
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return false;
            }
            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return (clazz.equals(RoadRegulation.DistanceUnit.class));
            }
        }).create();

        NTMapSpotParseGroup result = null;
        try {
            result = gson.fromJson(json, NTMapSpotParseGroup.class);
        } catch (Exception e) { }
        // An object without "items" also yields null, so a non-null result always has a list to
        // iterate.
        if (result == null || result.mMapSpotList == null) {
            return null;
        }

        // 座標単位をセットする
        for (NTMapSpotParseData nTMapSpotParseData : result.mMapSpotList) {
            nTMapSpotParseData.setCoordUnit(coordUnit);
        }

        return result;
    }

    /**
     * MapSpot情報のリストを取得.
     */
    public List<NTMapSpotParseData> getMapSpotList() {
        return mMapSpotList;
    }

    /**
     * MapSpot情報のリストを取得.
     * メッシュ名による絞り込みを行う.
     */
    public List<NTMapSpotParseData> getMapSpotList(String meshName) {
        // Returns a new list of the spots whose mesh name equals meshName, in their original
        // order; no match gives an empty list rather than null.
        if (mMapSpotList == null)   return null;
        List<NTMapSpotParseData> result = new ArrayList<NTMapSpotParseData>();
        for (NTMapSpotParseData nTMapSpotParseData : mMapSpotList) {
            if (nTMapSpotParseData.getMeshName().equals(meshName)) {
                result.add(nTMapSpotParseData);
            }
        }
        return result;
    }

}
