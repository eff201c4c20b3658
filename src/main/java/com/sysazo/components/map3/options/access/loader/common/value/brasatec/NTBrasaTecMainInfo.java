/*
 * Bundles a timestamp string with one mesh's binary data, keyed by layer ID. create returns null
 * when the timestamp is empty or the map is null or empty, so every instance holds both. The map
 * is stored and returned as given, with no copy, so later changes made by the caller show through.
 */
package com.sysazo.components.map3.options.access.loader.common.value.brasatec;

import android.text.TextUtils;

import java.util.Map;

/**
 * 混雑情報の取得結果. 1メッシュ分のデータ(レイヤーID別のバイナリ)とその時刻.
 */
public class NTBrasaTecMainInfo {

    private final String mTimeStamp;

    private final Map<String, byte[]> mBrasaTecData;

    private NTBrasaTecMainInfo(String timeStamp, Map<String, byte[]> brasaTecData) {
        mTimeStamp = timeStamp;
        mBrasaTecData = brasaTecData;
    }

    /**
     * @return 時刻が空、またはデータが空の場合はnull
     */
    public static NTBrasaTecMainInfo create(String timeStamp, Map<String, byte[]> brasaTecData) {
        if (TextUtils.isEmpty(timeStamp) || brasaTecData == null || brasaTecData.isEmpty()) {
            return null;
        }
        return new NTBrasaTecMainInfo(timeStamp, brasaTecData);
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public Map<String, byte[]> getBrasaTecData() {
        return mBrasaTecData;
    }
}
