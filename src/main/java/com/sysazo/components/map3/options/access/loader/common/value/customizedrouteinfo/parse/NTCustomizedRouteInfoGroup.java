/*
 * Gson-bound container for a list of route info entries read from the JSON "items" array. create
 * parses a JSON string into an instance, returning null for empty input or any parse failure. The
 * mesh overload returns a new list of the entries that contain a given mesh name.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.parse;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * カスタマイズ経路情報グループデータクラス
 */
public class NTCustomizedRouteInfoGroup {

    /**
     * Stays null when the JSON has no "items" member.
     */
    @SerializedName("items")
    private List<NTCustomizedRouteInfo> mRouteInfoList;

    /**
     * JSON文字列からインスタンスを生成
     *
     * @param jsonStr JSON文字列
     * @return カスタマイズ経路情報グループ
     */
    public static NTCustomizedRouteInfoGroup create(final String jsonStr) {
        // Null or empty input returns null without invoking Gson.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        Gson gson = new Gson();
        try {
            return gson.fromJson(jsonStr, NTCustomizedRouteInfoGroup.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * カスタマイズ経路情報リストを取得
     *
     * @return カスタマイズ経路情報リスト
     */
    public List<NTCustomizedRouteInfo> getRouteInfoList() {
        return mRouteInfoList;
    }

    /**
     * カスタマイズ経路情報リストを取得
     *
     * @param meshName メッシュ名
     * @return カスタマイズ経路情報リスト
     */
    public List<NTCustomizedRouteInfo> getRouteInfoList(String meshName) {
        List<NTCustomizedRouteInfo> routeInfoList = new ArrayList<>();
        // A missing list yields an empty list instead of null.
        if (mRouteInfoList == null) {
            return routeInfoList;
        }

        for (NTCustomizedRouteInfo routeInfo : mRouteInfoList) {
            // Each entry's mesh name list must be non-null; an entry listing several meshes is
            // returned for each of those meshes.
            if (routeInfo.getMeshNameList().contains(meshName)) {
                routeInfoList.add(routeInfo);
            }
        }

        return routeInfoList;
    }
}
