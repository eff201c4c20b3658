/*
 * Builds request URLs on a single mutable Uri builder, seeded with a base URL and an optional path
 * that is already encoded. Callers add parameters through the append methods and then call
 * makeURL. That call adds the provider's queries last and renders the string. Parameters pile up
 * on the shared builder, and the provider's queries are added again on each makeURL call, so
 * clearQuery must run before the next URL is built.
 */
package com.sysazo.components.map3.options.access.loader.online.map.internal;

import android.net.Uri;

import app.net.request2.QueriesProvider;

import java.util.List;
import java.util.Map;

/**
 * APIを叩くためのURLを生成するクラス.
 */
public class NTMapUriBuilder {

    final private String DEFAULT_MESH_KEY = "mesh";

    final private Uri.Builder mBuilder;

    final private QueriesProvider mUserQuery;

    /**
     * コンストラクタ
     *
     * @param baseUrl    ベースURL
     * @param appendPath 付加パス
     */
    public NTMapUriBuilder(final String baseUrl, final String appendPath, final QueriesProvider userQuery) {
        mBuilder = Uri.parse(baseUrl).buildUpon();
        if (appendPath != null) {
            // The encoded path is appended as given, so any escaping it needs must be done by the
            // caller.
            mBuilder.appendEncodedPath(appendPath);
        }

        mUserQuery = userQuery;
    }

    /**
     * コンストラクタ
     */
    public NTMapUriBuilder(final String baseUrl, final QueriesProvider userQuery) {
        this(baseUrl, null, userQuery);
    }

    /**
     * クエリで指定されたパラメータを全て破棄します.
     */
    public void clearQuery() {
        mBuilder.clearQuery();
    }

    /**
     * メッシュのリストを更新します.<br>
     * リストの要素とリストの要素の区切りは.です.
     *
     * @param appendMeshList 更新するメッシュのリスト
     */
    public void appendQueryMeshList(final List<String> appendMeshList) {
        appendQueryMeshList(DEFAULT_MESH_KEY, appendMeshList);
    }

    /**
     * メッシュのリストを更新します.<br>
     * リストの要素とリストの要素の区切りは.です.
     *
     * @param keyName        基本はmeshキー
     * @param appendMeshList 更新するメッシュのリスト
     */
    public void appendQueryMeshList(final String keyName, final List<String> appendMeshList) {
        if (appendMeshList == null || appendMeshList.isEmpty()) {
            return;
        }

        // Joins the list with '.', so ["a", "b"] becomes "a.b". The trailing dot left by the loop
        // is deleted, which relies on the non-empty check above. The builder percent-encodes the
        // joined value.
        final StringBuilder valSb = new StringBuilder();
        for (final String appendMesh : appendMeshList) {
            valSb.append(appendMesh);
            valSb.append('.');
        }
        valSb.deleteCharAt(valSb.length() - 1);

        mBuilder.appendQueryParameter(keyName, valSb.toString());
    }

    /**
     * URLのクエリを更新します.
     *
     * @param key   キー
     * @param value 値
     */
    public void appendQueryParameter(String key, String value) {
        mBuilder.appendQueryParameter(key, value);
    }

    /**
     * 更新したURLのクエリをURL文字列で出力します.
     *
     * @return 生成されたURL
     */
    public String makeURL() {
        if (mUserQuery != null) {
            final Map<String, String> param = mUserQuery.getQueries();
            if (param != null) {
                for (Map.Entry<String, String> val : param.entrySet()) {
                    mBuilder.appendQueryParameter(val.getKey(), val.getValue());
                }
            }
        }
        return mBuilder.build().toString();
    }
}
