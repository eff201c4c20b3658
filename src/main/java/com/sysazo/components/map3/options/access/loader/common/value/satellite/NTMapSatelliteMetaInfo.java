package com.sysazo.components.map3.options.access.loader.common.value.satellite;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 衛星画像のメタ情報を保持するクラス.
 */
public class NTMapSatelliteMetaInfo {
    @SerializedName("serial")
    private String mSerial = null;
    @SerializedName("copyright")
    private Map<String, List<String>> mCopyright = new HashMap<String, List<String>>();

    /**
     * Set only by create, after parsing, to the exact input string.
     */
    private String mMetaJson = null;

    /**
     * Gson can still call this private constructor reflectively, so the field initializers above
     * also run for parsed instances.
     */
    private NTMapSatelliteMetaInfo() {
    }

    /**
     * JSON形式の地図情報からインスタンスを生成する.
     * @param metaJson JSON形式の地図情報
     * @return 地図情報
     */
    public static NTMapSatelliteMetaInfo create(String metaJson) {
        // Null or empty JSON yields null rather than an empty instance; use createDefault for
        // that.
        if (TextUtils.isEmpty(metaJson)) {
            return null;
        }
        NTMapSatelliteMetaInfo instance = null;
        Gson gson = new Gson();
        try {
            // Gson returns null for JSON that parses to null, and the next line then throws, so
            // that case also ends in a null return.
            instance = gson.fromJson(metaJson, NTMapSatelliteMetaInfo.class);
            instance.mMetaJson = metaJson;
        } catch (Exception e) {
            // 解析に失敗した場合はnullを返す
        }
        return instance;
    }

    /**
     * Gives an instance with no serial, so isValid returns false for it.
     */
    public static NTMapSatelliteMetaInfo createDefault() {
        return new NTMapSatelliteMetaInfo();
    }

    /**
     * Unlike create, no JSON is kept, so getMetaJson returns null on the instance built here.
     */
    public static NTMapSatelliteMetaInfo createSerial(String serial) {
        if (TextUtils.isEmpty(serial)) {
            return null;
        }
        NTMapSatelliteMetaInfo instance = new NTMapSatelliteMetaInfo();
        instance.mSerial = serial;
        return instance;
    }

    /**
     * 地図シリアルを取得する.
     * @return 地図シリアル
     */
    public String getSerial() {
        return mSerial;
    }

    /**
     * 著作権情報を取得する.
     * @return 著作権情報
     */
    public Map<String, List<String>> getCopyright() {
        return mCopyright;
    }

    public String getMetaJson() {
        return mMetaJson;
    }

    /**
     * このインスタンスが有効かどうかを判定する.
     * @return 有効の場合true
     */
    public boolean isValid() {
        // A null or "" serial counts as invalid, so JSON without a "serial" entry parses but gives
        // an invalid instance.
        return !TextUtils.isEmpty(mSerial);
    }

    @Override
    public boolean equals(Object o) {
        // Also handles null, since instanceof is false for null.
        if (!(o instanceof NTMapSatelliteMetaInfo)) {
            return false;
        }
        NTMapSatelliteMetaInfo info = (NTMapSatelliteMetaInfo) o;
        // Only the serial is compared, and two null serials count as equal. hashCode is not
        // overridden, so equal instances can still hash differently.
        return TextUtils.equals(mSerial, info.getSerial());
    }
}
