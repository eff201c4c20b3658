/*
 * Builds a request URL on a single Uri.Builder: a base URL with an optional encoded path, then
 * query parameters from the append methods. makeURL adds the provider's common queries and returns
 * the string. Parameters stay on the builder until clearQuery, so a reused instance must be
 * cleared before each new URL.
 */
package com.sysazo.components.map3.options.access.loader.online.trafficfine.internal;

import android.net.Uri;

import app.net.request2.QueriesProvider;

import java.util.List;
import java.util.Map;

public class NTTrafficFineUriBuilder {
    private final String DEFAULT_QUERY_KEY_STD_MESH = "std-mesh";
    private final Uri.Builder mBuilder;
    private final QueriesProvider mUserQuery;

    /**
     * コンストラクタ
     *
     * @param baseURL   ServerURL
     * @param userQuery 共通Queryメソッド
     */
    public NTTrafficFineUriBuilder(String baseURL, QueriesProvider userQuery) {
        this(baseURL, null, userQuery);
    }

    /**
     * コンストラクタ
     *
     * @param baseURL     ServerURL
     * @param encodedPath URLのEncodePath
     * @param userQuery   共通Queryメソッド
     */
    public NTTrafficFineUriBuilder(String baseURL, String encodedPath, QueriesProvider userQuery) {
        mBuilder = Uri.parse(baseURL).buildUpon();
        // The path is appended as already encoded and is not escaped again.
        if (encodedPath != null) {
            mBuilder.appendEncodedPath(encodedPath);
        }
        mUserQuery = userQuery;
    }

    /**
     * メッシュリストのQueryを追加
     *
     * @param meshList
     */
    public void appendQueryMeshList(List<String> meshList) {
        appendQueryMeshList(DEFAULT_QUERY_KEY_STD_MESH, meshList);
    }

    /**
     * メッシュリストのQueryを追加
     *
     * @param key　　　　　　Queryに付与したいType
     * @param meshList
     */
    public void appendQueryMeshList(String key, List<String> meshList) {
        // A null or empty list adds no parameter at all, not even an empty one.
        if (meshList == null || meshList.isEmpty()) {
            return;
        }

        // Joins with '.': [A, B, C] first gives "A.B.C.", and deleteCharAt drops the trailing dot
        // to leave "A.B.C".
        StringBuilder builder = new StringBuilder();
        for (String meshStr : meshList) {
            builder.append(meshStr).append(".");
        }
        builder.deleteCharAt(builder.length() - 1);
        mBuilder.appendQueryParameter(key, builder.toString());
    }

    private static final String QUERY_KEY_OFFSET = "offset";

    /**
     * offset追加
     *
     * @param offset　　　　　　開始offset
     */
    public void appendQueryOffsetParam(int offset) {
        mBuilder.appendQueryParameter(QUERY_KEY_OFFSET, String.valueOf(offset));
    }

    /**
     * Queryを追加
     *
     * @param key   key
     * @param value Query
     */
    public void appendQueryParameter(String key, String value) {
        mBuilder.appendQueryParameter(key, value);
    }

    /**
     * Queryをクリア
     */
    public void clearQuery() {
        mBuilder.clearQuery();
    }

    /**
     * Uri作成
     *
     * @return URL
     */
    public String makeURL() {
        // Common queries are added after the caller's parameters, and none are added for a null
        // provider or a null map. They go onto the shared builder, so calling makeURL twice
        // without clearQuery repeats them.
        if (mUserQuery != null) {
            Map<String, String> queries = mUserQuery.getQueries();
            if (queries != null) {
                for (Map.Entry<String, String> query : queries.entrySet()) {
                    mBuilder.appendQueryParameter(query.getKey(), query.getValue());
                }
            }
        }
        return mBuilder.build().toString();
    }
}
