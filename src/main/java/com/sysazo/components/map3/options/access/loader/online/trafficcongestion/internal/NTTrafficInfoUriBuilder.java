/*
 * Builds congestion URLs on one reusable Uri.Builder. Callers clear the query, then append the
 * mesh list, sources, offset and date, and makeURL appends the provider queries and returns the
 * string. All state lives in the builder between calls, so each URL must start with clearQuery.
 */
package com.sysazo.components.map3.options.access.loader.online.trafficcongestion.internal;

import android.net.Uri;

import app.net.request2.QueriesProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 交通情報(渋滞・規制)のURLを生成するクラス.
 */
public class NTTrafficInfoUriBuilder {

    /**
     * Query keys, plus the pattern for the date value: twelve digits for year, month, day, hour
     * and minute.
     */
    private static final String DEFAULT_QUERY_KEY_MESH = "mesh";
    private static final String QUERY_KEY_SOURCE = "source";
    private static final String QUERY_KEY_OFFSET = "offset";
    private static final String QUERY_KEY_DATE = "date";
    private static final String DATE_FORMAT = "yyyyMMddHHmm";

    /**
     * 情報源.
     */
    public enum NTTrafficInfoRequestSource {
        /**
         * Each source maps to the lower-case text sent as its source value.
         */
        VICS("vics"),
        PROBE("probe");

        public final String value;

        NTTrafficInfoRequestSource(String value) {
            this.value = value;
        }
    }

    private final Uri.Builder mBuilder;
    private final QueriesProvider mUserQuery;

    /**
     * コンストラクタ
     *
     * @param baseURL   ServerURL
     * @param userQuery 共通Queryメソッド
     */
    public NTTrafficInfoUriBuilder(String baseURL, QueriesProvider userQuery) {
        mBuilder = Uri.parse(baseURL).buildUpon();
        mUserQuery = userQuery;
    }

    /**
     * メッシュリストのQueryを追加. ["a","b"] は mesh=a.b になる.
     *
     * @param meshList メッシュリスト
     */
    public void appendQueryMeshList(List<String> meshList) {
        // A null or empty list adds no mesh query at all.
        if (meshList == null || meshList.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String meshStr : meshList) {
            // Every name gets a trailing dot, so ["a","b"] builds "a.b." before the last dot is
            // removed.
            builder.append(meshStr).append(".");
        }
        // The list is known to be non-empty here, so there is always one dot to remove.
        builder.deleteCharAt(builder.length() - 1);
        mBuilder.appendQueryParameter(DEFAULT_QUERY_KEY_MESH, builder.toString());
    }

    /**
     * 情報源を追加
     *
     * @param source 情報源
     */
    public void appendQuerySourceParam(NTTrafficInfoRequestSource source) {
        // Each call adds another source pair; nothing removes duplicates.
        mBuilder.appendQueryParameter(QUERY_KEY_SOURCE, source.value);
    }

    /**
     * offset追加
     *
     * @param offset 開始offset
     */
    public void appendQueryOffsetParam(int offset) {
        mBuilder.appendQueryParameter(QUERY_KEY_OFFSET, String.valueOf(offset));
    }

    /**
     * 対象日時を追加. 日時の指定が無い(null、または時刻0)の場合は追加しない(最新を要求する).
     *
     * @param date 対象日時
     */
    public void appendQueryRequestDateParam(Date date) {
        // Time 0 is treated the same as no date.
        if (date == null || date.getTime() == 0) {
            return;
        }
        // Locale.JAPAN fixes how the digits are written; the time zone is the JVM default.
        mBuilder.appendQueryParameter(QUERY_KEY_DATE, new SimpleDateFormat(DATE_FORMAT, Locale.JAPAN).format(date));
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
        // A null provider or a null map adds nothing.
        if (mUserQuery != null) {
            Map<String, String> queries = mUserQuery.getQueries();
            if (queries != null) {
                for (Map.Entry<String, String> query : queries.entrySet()) {
                    mBuilder.appendQueryParameter(query.getKey(), query.getValue());
                }
            }
        }
        // The builder keeps its query after build().
        return mBuilder.build().toString();
    }
}
