/*
 * Builds palette request URLs from a base URL held in one Uri.Builder. Callers clear the query,
 * append serial, density, name and lang, then call makeURL, which adds the common queries and
 * renders the string. Query pairs carry over from one URL to the next until clearQuery is called.
 */
package com.sysazo.components.map3.options.access.loader.online.palette.internal;

import android.net.Uri;

import app.net.request2.QueriesProvider;

import java.util.Map;

/**
 * パレットのURLを生成するクラス.
 */
public class NTPaletteUriBuilder {

    private static final String QUERY_KEY_SERIAL = "serial";
    private static final String QUERY_KEY_DENSITY = "density";
    private static final String QUERY_KEY_NAME = "name";
    private static final String QUERY_KEY_LANG = "lang";

    /**
     * Only the query part changes between URLs. Any query already in the base URL is dropped by
     * the first clearQuery.
     */
    private final Uri.Builder mBuilder;
    private final QueriesProvider mUserQuery;

    /**
     * コンストラクタ
     *
     * @param baseURL   ServerURL
     * @param userQuery 共通Queryメソッド
     */
    public NTPaletteUriBuilder(String baseURL, QueriesProvider userQuery) {
        mBuilder = Uri.parse(baseURL).buildUpon();
        mUserQuery = userQuery;
    }

    /**
     * シリアルを追加
     *
     * @param serial シリアル
     */
    public void appendQuerySerialParam(String serial) {
        mBuilder.appendQueryParameter(QUERY_KEY_SERIAL, serial);
    }

    /**
     * 密度を追加
     *
     * @param density 密度
     */
    public void appendQueryDensityParam(float density) {
        // The density is sent as Java prints a float, so 2.0f becomes "2.0" and 1.5f becomes
        // "1.5".
        mBuilder.appendQueryParameter(QUERY_KEY_DENSITY, String.valueOf(density));
    }

    /**
     * パレット名を追加
     *
     * @param name パレット名
     */
    public void appendQueryNameParam(String name) {
        mBuilder.appendQueryParameter(QUERY_KEY_NAME, name);
    }

    /**
     * 言語を追加
     *
     * @param lang 言語
     */
    public void appendQueryLanguageParam(String lang) {
        mBuilder.appendQueryParameter(QUERY_KEY_LANG, lang);
    }

    /**
     * Queryをクリア
     */
    public void clearQuery() {
        mBuilder.clearQuery();
    }

    /**
     * Uri作成. 共通Queryは呼ぶたびに追加されるので、先にclearQueryを呼ぶこと.
     *
     * @return URL
     */
    public String makeURL() {
        // With no provider, or when it returns a null map, only the palette parameters are sent.
        if (mUserQuery != null) {
            Map<String, String> queries = mUserQuery.getQueries();
            if (queries != null) {
                for (Map.Entry<String, String> query : queries.entrySet()) {
                    mBuilder.appendQueryParameter(query.getKey(), query.getValue());
                }
            }
        }
        // Keys are not merged, so a common query whose name matches a palette parameter adds a
        // second pair with that name.
        return mBuilder.build().toString();
    }
}
