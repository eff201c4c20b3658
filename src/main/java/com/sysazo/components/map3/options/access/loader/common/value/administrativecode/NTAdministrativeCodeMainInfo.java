/*
 * Parses one mesh's administrative-code JSON into a list of code strings through Gson. The private
 * constructor leaves create as the only way in; it returns null for empty text or when Gson
 * throws, and otherwise returns the Gson-built instance, whose codes are read with getCodeList.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativecode;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 行政コードの取得結果(1メッシュに含まれる行政コード).
 */
public class NTAdministrativeCodeMainInfo {

    @SerializedName("codes")
    private List<String> mCodeList = new ArrayList<>();

    private NTAdministrativeCodeMainInfo() {
    }

    /**
     * JSON文字列から生成する.
     *
     * @param json JSON文字列
     * @return 空文字列、または解析できない場合はnull
     */
    public static NTAdministrativeCodeMainInfo create(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        NTAdministrativeCodeMainInfo instance = null;
        try {
            instance = new Gson().fromJson(json, NTAdministrativeCodeMainInfo.class);
        } catch (Exception e) {
            // 解析に失敗した場合はnullを返す
        }
        // This can also be null without any exception, since Gson returns null when the text is
        // the JSON literal null.
        return instance;
    }

    /**
     * Null when the JSON carries "codes": null; an absent entry keeps the empty list.
     */
    public List<String> getCodeList() {
        return mCodeList;
    }
}
