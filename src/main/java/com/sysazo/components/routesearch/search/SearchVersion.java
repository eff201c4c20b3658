/*
 * Holds the version strings for the route format, the route engine and the guide engine. An
 * instance is built either from result objects through create or from JSON through Gson, with JSON
 * keys mapped by SerializedName. The getters turn a null or empty value into "", so callers and
 * toString never see null.
 */
package com.sysazo.components.routesearch.search;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.sysazo.components.routesearch.guidance.NTNvGuidanceResult;
import com.sysazo.components.routesearch.route.NTNvRouteResult;
import com.sysazo.components.routesearch.route.UnversionedRouteResult;

import org.json.JSONException;

@SuppressWarnings("unused")
public class SearchVersion {

    /**
     * Each field's JSON key is given by its SerializedName annotation, not by the field name.
     */
    @SerializedName("M-Format_Version")
    private String mFormatVersion;

    @SerializedName("RS6_Version")
    private String routeEngineVersion;

    @SerializedName("GPE_Version")
    private String guideEngineVersion;

    private SearchVersion(String mFormatVersion, String routeEngineVersion, String guideEngineVersion) {
        this.mFormatVersion = mFormatVersion;
        this.routeEngineVersion = routeEngineVersion;
        this.guideEngineVersion = guideEngineVersion;
    }

    /**
     * Returns null for an UnversionedRouteResult. routeResult must not be null: a null value fails
     * the instanceof test and then throws on the getter call. With no guidance result, the guide
     * version stays null and its getter reports "".
     */
    public static SearchVersion create(NTNvRouteResult routeResult, NTNvGuidanceResult guidanceResult) {
        if (routeResult instanceof UnversionedRouteResult) {
            return null;
        }
        String guidanceEngineVersion = null;
        if (guidanceResult != null) {
            guidanceEngineVersion = guidanceResult.getGuideEngineVersion();
        }
        return new SearchVersion(routeResult.getMformatVersion(), routeResult.getEngineVersion(), guidanceEngineVersion);
    }

    /**
     * JSONデータからオブジェクトを生成します。                                           <br />
     * <br />
     *
     * @param elem バージョン情報のJSONデータ
     * @return SearchVersion 生成したオブジェクト
     * @throws org.json.JSONException
     */
    public static SearchVersion fromJson2(final JsonElement elem) throws JSONException {
        // Gson's JsonSyntaxException is rethrown as an org.json JSONException that keeps only the
        // message. A key missing from the JSON leaves its field null.
        try {
            return new Gson().fromJson(elem, SearchVersion.class);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        }
    }


    /**
     * バージョン情報(ガイド用エンジン用)を取得します。
     *
     * @return バージョン情報(ガイド用エンジン用)
     */
    public String getGuideEngineVersion() {
        // Normalizes both null and "" to "", and the other two getters do the same.
        return (TextUtils.isEmpty(guideEngineVersion)) ? "" : guideEngineVersion;
    }

    /**
     * バージョン情報(M-Format用)を取得します。                                                 <br />
     * <br />
     *
     * @return バージョン情報(M-Format用)
     */
    public String getMFormatVersion() {
        return (TextUtils.isEmpty(mFormatVersion)) ? "" : mFormatVersion;
    }

    /**
     * バージョン情報(経路エンジン用)を取得します。
     *
     * @return バージョン情報(経路エンジン用)
     */
    public String getRouteEngineVersion() {
        return (TextUtils.isEmpty(routeEngineVersion)) ? "" : routeEngineVersion;
    }

    @Override
    public String toString() {
        // Uses the getters, so missing versions print as empty text.
        return String.format("NTSearchVersion[M-Format:%s Route Engine:%s Guide Engine:%s]", getMFormatVersion(), getRouteEngineVersion(), getGuideEngineVersion());
    }
}
