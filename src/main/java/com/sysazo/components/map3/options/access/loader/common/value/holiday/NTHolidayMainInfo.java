/*
 * Parses a JSON object holding a holidays array of date strings through Gson; create is the only
 * way in, since the constructor is private, and it yields null for empty or malformed text.
 */
package com.sysazo.components.map3.options.access.loader.common.value.holiday;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 祝日リストの取得結果. 日付は yyyyMMdd 形式の文字列.
 */
public class NTHolidayMainInfo {

    /**
     * A missing holidays key keeps this empty list because Gson runs the private no-arg
     * constructor, but an explicit null in the JSON replaces it with null.
     */
    @SerializedName("holidays")
    private List<String> mHolidayList = new ArrayList<>();

    private NTHolidayMainInfo() {
    }

    /**
     * JSON文字列から生成する.
     *
     * @param json JSON文字列
     * @return 空文字列、または解析できない場合はnull
     */
    public static NTHolidayMainInfo create(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        NTHolidayMainInfo instance = null;
        try {
            instance = new Gson().fromJson(json, NTHolidayMainInfo.class);
        } catch (Exception e) {
            // 解析に失敗した場合はnullを返す
        }
        // Stays null when Gson threw, which is how a parse failure reaches the caller.
        return instance;
    }

    public List<String> getHolidayList() {
        return mHolidayList;
    }
}
