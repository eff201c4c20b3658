/*
 * Wraps the parsed configuration object and offers two ways to create it. createFromData parses
 * JSON through Gson, and returns null for empty text, a parse exception or a null parse result.
 * createDefaultValue wraps a freshly built, empty parse object. Both paths go through the private
 * constructor, so every instance holds non-null parse data.
 */
package com.sysazo.components.map3.options.access.loader.common.value.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sysazo.components.map3.options.access.loader.common.value.config.parse.NTMapMarsConfigParseData;

/**
 * Mars設定の取得結果.
 */
public class NTMapMarsConfigMainInfo {

    private final NTMapMarsConfigParseData mParseData;

    private NTMapMarsConfigMainInfo(NTMapMarsConfigParseData parseData) {
        mParseData = parseData;
    }

    /**
     * JSON文字列から生成する.
     *
     * @param json JSON文字列
     * @return 空文字列、または解析できない場合はnull
     */
    public static NTMapMarsConfigMainInfo createFromData(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        NTMapMarsConfigParseData parseData = null;
        try {
            parseData = new Gson().fromJson(json, NTMapMarsConfigParseData.class);
        } catch (Exception e) {
            // 解析に失敗した場合はnullを返す
        }
        return (parseData != null) ? new NTMapMarsConfigMainInfo(parseData) : null;
    }

    /**
     * デフォルト値(全項目未設定)で生成する.
     *
     * @return Mars設定
     */
    public static NTMapMarsConfigMainInfo createDefaultValue() {
        // Lets a caller get a usable instance without any JSON, for example when nothing was
        // received.
        return new NTMapMarsConfigMainInfo(new NTMapMarsConfigParseData());
    }

    public NTMapMarsConfigParseData getMarsConfigParseData() {
        return mParseData;
    }
}
