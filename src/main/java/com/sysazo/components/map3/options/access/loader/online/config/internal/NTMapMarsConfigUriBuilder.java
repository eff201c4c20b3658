/*
 * Builds config request URLs on one reused Uri.Builder. The builder starts from the API URL plus
 * an optional already-encoded path. Callers add queries, and makeURL then appends the provider's
 * user queries and returns the text. Because queries accumulate on the builder, including the user
 * queries added by makeURL, a caller should call clearQuery before composing each new URL.
 */
package com.sysazo.components.map3.options.access.loader.online.config.internal;

import android.net.Uri;

import app.net.request2.QueriesProvider;

import java.util.Map;

/** config情報のURIビルダー */
public class NTMapMarsConfigUriBuilder {

    private final Uri.Builder mBuilder;

    /** formatクエリのキー */
    private final String FORMAT_KEY;

    /** ユーザークエリ */
    private final QueriesProvider mUserQuery;

    public NTMapMarsConfigUriBuilder(String apiUrl,
            QueriesProvider userQuery) {
        // With a null path parameter, the URL keeps only the path of apiUrl.
        this(apiUrl, null, userQuery);
    }

    public NTMapMarsConfigUriBuilder(String apiUrl, String apiParam,
            QueriesProvider userQuery) {
        FORMAT_KEY = "format";
        mBuilder = Uri.parse(apiUrl).buildUpon();
        if (apiParam != null) {
            // appendEncodedPath adds apiParam without encoding it again, so it must already be
            // URL-encoded.
            mBuilder.appendEncodedPath(apiParam);
        }
        mUserQuery = userQuery;

    }

    /**
     * クエリを追加
     *
     * @param queryKey   キー
     * @param queryValue 値
     */
    public void appendQueryParameter(String queryKey, String queryValue) {
        mBuilder.appendQueryParameter(queryKey, queryValue);
    }

    /**
     * フォーマットを追加
     *
     * @param format フォーマット
     */
    public void appendQueryFormat(String format) {
        mBuilder.appendQueryParameter(FORMAT_KEY, format);
    }

    /** 全てのクエリをクリア */
    public void clearQuery() {
        mBuilder.clearQuery();
    }

    /** URL文字列を組み立て */
    public String makeURL() {
        if (mUserQuery != null) {
            // ユーザ指定クエリがあった場合のみ
            final Map<String, String> userQuery = mUserQuery.getQueries();
            if (userQuery != null) {
                // ユーザ指定クエリを設定
                for (Map.Entry<String, String> parameter : userQuery.entrySet()) {
                    // Builder query values are percent-encoded, and a key that is already present
                    // is appended again rather than replaced.
                    mBuilder.appendQueryParameter(parameter.getKey(), parameter.getValue());
                }
            }
        }
        return mBuilder.build().toString();
    }
}
