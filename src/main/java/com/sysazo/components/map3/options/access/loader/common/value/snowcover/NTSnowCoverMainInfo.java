/*
 * Wraps the Gson-parsed snow cover DTO; create is the only way to build one and returns null
 * instead of an instance for empty or unparsable JSON, so an instance always carries non-null
 * parse data.
 */
package com.sysazo.components.map3.options.access.loader.common.value.snowcover;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.parse.NTSnowCoverParseData;

/**
 * 積雪情報の取得結果.
 */
public class NTSnowCoverMainInfo {

    private final NTSnowCoverParseData mParseData;

    private NTSnowCoverMainInfo(NTSnowCoverParseData parseData) {
        mParseData = parseData;
    }

    /**
     * JSON文字列から生成する.
     *
     * @param json JSON文字列
     * @return 空文字列、または解析できない場合はnull
     */
    public static NTSnowCoverMainInfo create(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        NTSnowCoverParseData parseData = null;
        try {
            parseData = new Gson().fromJson(json, NTSnowCoverParseData.class);
        } catch (Exception e) {
            // 解析に失敗した場合はnullを返す
        }
        // Gson gives null for the JSON literal null, and a parse failure leaves parseData null;
        // both end as a null result here.
        return (parseData != null) ? new NTSnowCoverMainInfo(parseData) : null;
    }

    public NTSnowCoverParseData getParseData() {
        return mParseData;
    }
}
