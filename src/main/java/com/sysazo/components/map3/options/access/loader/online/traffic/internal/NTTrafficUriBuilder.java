/*
 * Builds traffic URLs on a single reusable Uri.Builder parsed from the base URL. Callers clear the
 * query, add their own parameters and then call makeURL, which appends the provider queries and
 * builds the string. Query state persists between calls until clearQuery.
 */
package com.sysazo.components.map3.options.access.loader.online.traffic.internal;

import android.net.Uri;

import app.net.request2.QueriesProvider;

import java.util.Map;

/**
 * 道路交通情報のURLを生成するクラス.
 */
public class NTTrafficUriBuilder {

    /**
     * Holds query state across calls; it is not reset by makeURL.
     */
    private final Uri.Builder mBuilder;

    private final QueriesProvider mUserQuery;

    /**
     * コンストラクタ
     *
     * @param baseUrl   ベースURL
     * @param userQuery 共通Query
     */
    public NTTrafficUriBuilder(String baseUrl, QueriesProvider userQuery) {
        mBuilder = Uri.parse(baseUrl).buildUpon();
        mUserQuery = userQuery;
    }

    /**
     * Queryを追加
     *
     * @param key   key
     * @param value Query
     */
    public void appendQueryParameter(String key, String value) {
        // Uri.Builder encodes the key and value; repeating a key adds a second pair.
        mBuilder.appendQueryParameter(key, value);
    }

    /**
     * Queryをクリア
     */
    public void clearQuery() {
        // Removes every query, including any that were in the base URL.
        mBuilder.clearQuery();
    }

    /**
     * URLの生成. 共通Queryは呼ぶたびに追加されるので、先にclearQueryを呼ぶこと.
     *
     * @return URL
     */
    public String makeURL() {
        // A null provider or a null map adds nothing.
        if (mUserQuery != null) {
            Map<String, String> queries = mUserQuery.getQueries();
            if (queries != null) {
                for (Map.Entry<String, String> query : queries.entrySet()) {
                    mBuilder.appendQueryParameter(query.getKey(), query.getValue());
                }
            }
        }
        // build() leaves the builder's query in place, so a second makeURL without clearQuery
        // repeats the provider queries.
        return mBuilder.build().toString();
    }
}
