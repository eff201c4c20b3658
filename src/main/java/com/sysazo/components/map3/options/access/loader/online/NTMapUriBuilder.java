/*
 * Builds request URLs from a base URI with Android's Uri.Builder, adding an optional path already
 * in encoded form, mesh lists and other query parameters. makeURL adds the provider's queries to
 * the builder and returns the built string. The builder is kept between calls, so parameters add
 * up until clearQuery is called.
 */
package com.sysazo.components.map3.options.access.loader.online;

import android.net.Uri;

import app.net.request2.QueriesProvider;

import java.util.List;
import java.util.Map;

/**
 * URIの構築.
 */
public class NTMapUriBuilder {

    private final Uri.Builder mBuilder;
    private final QueriesProvider mUserQuery;
    /**
     * Query key used when appendQueryMeshList is called without a key.
     */
    private final String DEFAULT_MESH_KEY = "mesh";

    /**
     * コンストラクタ.
     *
     * @param base_uri   ベースとするURI
     * @param userParams ユーザーが必要とするURIパラメータの格納されたListener
     */
    public NTMapUriBuilder(final String base_uri, final QueriesProvider userParams) {
        this(base_uri, null, userParams);
    }

    /**
     * コンストラクタ.
     *
     * @param base_uri   ベースとするURI
     * @param path       パラメータ
     * @param userParams ユーザーが必要とするURIパラメータの格納されたListener
     */
    public NTMapUriBuilder(final String base_uri, final String path, final QueriesProvider userParams) {
        // appendEncodedPath does not encode the path again, so the caller must pass segments that
        // are already percent-encoded.
        mBuilder = Uri.parse(base_uri).buildUpon();
        if (path != null) {
            mBuilder.appendEncodedPath(path);
        }
        mUserQuery = userParams;
    }

    /**
     * MESHを追加する.
     *
     * @param list meshリスト
     */
    public void appendQueryMeshList(final List<String> list) {
        appendQueryMeshList(DEFAULT_MESH_KEY, list);
    }

    /**
     * MESHを追加する.
     *
     * @param key  キー
     * @param list meshリスト
     */
    public void appendQueryMeshList(final String key, final List<String> list) {
        // A null or empty list adds no parameter at all, not even an empty one.
        if (list == null || list.isEmpty()) {
            return;
        }
        StringBuilder meshList = new StringBuilder();
        for (String mesh : list) {
            meshList.append(mesh).append(".");
        }
        // 最後の.を除去
        meshList.deleteCharAt(meshList.length() - 1);
        // The meshes are joined with "." after the trailing dot is removed; for example,
        // ["533946","533947"] becomes mesh=533946.533947.
        mBuilder.appendQueryParameter(key, meshList.toString());
    }

    /**
     * 任意のKey,Valueを追加する
     *
     * @param key   キー
     * @param value 値
     */
    public void appendQueryParameter(String key, String value) {
        mBuilder.appendQueryParameter(key, value);
    }

    /**
     * 任意のパラメータをクリア.
     */
    public void clearQuery() {
        // Removes every query parameter, including mesh values and any added earlier by makeURL.
        mBuilder.clearQuery();
    }

    /**
     * URLの生成.<br>
     *
     * @return 生成したURL
     */
    public String makeURL() {
        // The provider's queries are written into the kept builder, so they stay on it for later
        // makeURL calls until clearQuery is called.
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
