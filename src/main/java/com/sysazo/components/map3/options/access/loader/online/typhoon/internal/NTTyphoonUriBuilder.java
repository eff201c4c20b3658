/*
 * Builds request URLs from a fixed base URL, an optional pre-encoded path and query parameters
 * supplied by a QueriesProvider. The Uri.Builder is created once and reused, so its query persists
 * between makeURL calls until clearQuery is called.
 */
package com.sysazo.components.map3.options.access.loader.online.typhoon.internal;

import android.net.Uri;

import app.net.request2.QueriesProvider;

import java.util.Iterator;
import java.util.Map;

public class NTTyphoonUriBuilder {
    private final Uri.Builder mBuilder;
    private final QueriesProvider mUserQuery;

    public NTTyphoonUriBuilder(String baseUrl, QueriesProvider userQuery) {
        this(baseUrl, (String) null, userQuery);
    }

    public void appendQueryParameter(String key, String value) {
        this.mBuilder.appendQueryParameter(key, value);
    }

    public void clearQuery() {
        this.mBuilder.clearQuery();
    }

    /**
     * Each call appends every provider entry to the builder again, then renders it; a null
     * provider or a null map adds nothing.
     */
    public String makeURL() {
        QueriesProvider userQueryProvider = this.mUserQuery;
        if (userQueryProvider != null) {
            Map<String, String> queryMap = userQueryProvider.getQueries();
            if (queryMap != null) {
                Iterator<Map.Entry<String, String>> query = queryMap.entrySet().iterator();

                while(query.hasNext()) {
                    Map.Entry<String, String> entry = query.next();
                    this.mBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }

        Uri uri = this.mBuilder.build();
        return uri.toString();
    }

    public NTTyphoonUriBuilder(String baseUrl, String encodeUrlPath, QueriesProvider userQuery) {
        this.mBuilder = Uri.parse(baseUrl).buildUpon();
        // The path is appended as already encoded; null leaves the base URL's path as it is.
        if (encodeUrlPath != null) {
            this.mBuilder.appendEncodedPath(encodeUrlPath);
        }

        this.mUserQuery = userQuery;
    }
}
