/*
 * Gson target for one customized route, holding only the list of mesh names read from the "mesh"
 * array and returned without a copy.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.parse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * カスタマイズ経路情報データクラス
 */
public class NTCustomizedRouteInfo {

    /**
     * 経路が通るメッシュ名のリスト.
     */
    @SerializedName("mesh")
    private List<String> mMeshNameList;

    /**
     * メッシュ名リストを取得
     *
     * @return メッシュ名リスト(JSONに"mesh"が無い場合はnull)
     */
    public List<String> getMeshNameList() {
        return mMeshNameList;
    }
}
