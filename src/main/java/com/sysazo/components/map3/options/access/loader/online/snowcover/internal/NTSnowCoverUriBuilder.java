/*
 * Builds a request URL string from a base URL, an optional already-encoded path, and query
 * parameters. Parameters come from two sources: callers add their own with appendQueryParameter,
 * and makeURL adds the provider's parameters on top just before building. Every call writes into
 * the same builder, so a caller reusing an instance should call clearQuery before adding a new set
 * of parameters and rebuilding.
 */
package com.sysazo.components.map3.options.access.loader.online.snowcover.internal;

import android.net.Uri;

import app.net.request2.QueriesProvider;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * URLの生成を行うクラスです。
 */
public class NTSnowCoverUriBuilder {

    private final QueriesProvider mUserQuery;
    private final Uri.Builder mBuilder;

    /**
     * コンストラクタ。
     */
    public NTSnowCoverUriBuilder(String baseUrl, QueriesProvider query) {
        this(baseUrl, null, query);
    }

    /**
     * コンストラクタ。パスが指定された場合はベースURLに追加します。
     */
    public NTSnowCoverUriBuilder(String baseUrl, String path, QueriesProvider query) {
        mBuilder = Uri.parse(baseUrl).buildUpon();
        if (path != null) {
            // The path is appended as given, with no further encoding, so it must already be
            // URL-encoded.
            mBuilder.appendEncodedPath(path);
        }
        mUserQuery = query;
    }

    /**
     * クエリを追加します。
     */
    public void appendQueryParameter(String key, String value) {
        mBuilder.appendQueryParameter(key, value);
    }

    /**
     * クエリをクリアします。
     */
    public void clearQuery() {
        mBuilder.clearQuery();
    }

    /**
     * URLを生成します。
     *
     * @return URL
     */
    public String makeURL() {
        // A null provider, or a provider that returns a null map, adds nothing. Each call to this
        // method appends the provider's parameters again.
        if (mUserQuery != null) {
            Map<String, String> queries = mUserQuery.getQueries();
            if (queries != null) {
                Set<Entry<String, String>> queryEntrySet = queries.entrySet();
                for (Entry<String, String> queryEntry : queryEntrySet) {
                    mBuilder.appendQueryParameter(queryEntry.getKey(), queryEntry.getValue());
                }
            }
        }
        return mBuilder.build().toString();
    }

}
