package com.sysazo.components.map3.options.access.loader.common.value.annotation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注釈ファイルの概要情報.
 * <p>
 * シリアルやコピーライトなど、注釈ファイル全体に関わる情報を扱う.
 * </p>
 */
public class NTMapAnnotationMetaInfo {
    /** シリアル. */
    @SerializedName("serial")
    private String mSerial = null;

    /** 識別子. */
    @SerializedName("identifier")
    private String mIdentifier = null;

    /** copyright. */
    @SerializedName("copyright")
    private Map<String, List<String>> mCopyright = new HashMap<String, List<String>>();

    /** 元となったデータ. */
    private String mMetaJson = null;

    private NTMapAnnotationMetaInfo() {
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public String getSerial() {
        return mSerial;
    }

    public Map<String, List<String>> getCopyright() {
        return mCopyright;
    }

    public String getMetaJson() {
        return mMetaJson;
    }

    /**
     * 注釈ファイルのメタ情報が有効かどうか.
     * <p>
     * 必須項目である、シリアルや識別子の情報が取得できているかを確認する.
     * </p>
     *
     * @return メタ情報が有効な場合はtrue、そうでない場合はfalse
     */
    public boolean isValid() {
        // TextUtils.isEmpty covers both null and empty, so a default instance, or JSON missing
        // either key, is invalid.
        return !TextUtils.isEmpty(getSerial()) && !TextUtils.isEmpty(getIdentifier());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NTMapAnnotationMetaInfo)) {
            return false;
        }
        NTMapAnnotationMetaInfo otherData = (NTMapAnnotationMetaInfo) o;
        // TextUtils.equals treats two nulls as equal, so two default instances compare equal.
        return TextUtils.equals(mSerial, otherData.getSerial())
                && TextUtils.equals(mIdentifier, otherData.getIdentifier());
    }

    public static NTMapAnnotationMetaInfo createDefault() {
        return new NTMapAnnotationMetaInfo();
    }

    /**
     * Jsonデータからの変換を行う.
     *
     * @param json 基データ
     * @return Metaデータ. 失敗時は{@code null}
     */
    public static NTMapAnnotationMetaInfo createFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        NTMapAnnotationMetaInfo info = null;
        Gson gson = new Gson();
        try {
            info = gson.fromJson(json, NTMapAnnotationMetaInfo.class);
            // If Gson returned null, this assignment throws and the catch leaves info null. Any
            // parse error likewise returns null, so a non-null result always carries its source
            // JSON.
            info.mMetaJson = json;
        } catch (Exception e) {
        }
        return info;
    }
}
