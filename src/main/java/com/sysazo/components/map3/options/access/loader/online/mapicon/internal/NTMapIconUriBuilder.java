/*
 * Builds request URLs from a base URL and an optional encoded path. It adds mesh lists as one
 * dot-joined parameter, plain key-value pairs, and finally the caller's extra queries. One
 * Uri.Builder is held and changed across calls, so callers clear its query before starting each
 * new URL.
 */
package com.sysazo.components.map3.options.access.loader.online.mapicon.internal;

import android.net.Uri;

import app.net.request2.QueriesProvider;

import java.util.List;
import java.util.Map;

public class NTMapIconUriBuilder {

    private final QueriesProvider mUserQuery;

    private final Uri.Builder mBuilder;

    /**
     * The key used by the one-argument appendQueryMeshList.
     */
    private final String DEFAULT_MESH_KEY = "mesh";

    public NTMapIconUriBuilder(String baseUrl, QueriesProvider userQuery) {
        this(baseUrl, null, userQuery);
    }

    public NTMapIconUriBuilder(String baseUrl, String path, QueriesProvider userQuery) {
        // Parsing keeps the base URL's own path and query, and clearQuery later removes that query
        // too.
        mBuilder = Uri.parse(baseUrl).buildUpon();
        if (path != null) {
            // The path is appended already encoded, so it must not hold raw reserved characters.
            mBuilder.appendEncodedPath(path);
        }
        mUserQuery = userQuery;
    }

    public void appendQueryMeshList(List<String> meshList) {
        appendQueryMeshList(DEFAULT_MESH_KEY, meshList);
    }

    /**
     * Joins meshes with dots into one parameter, e.g. ["a","b"] gives mesh=a.b; a null or empty
     * list adds nothing.
     */
    public void appendQueryMeshList(String key, List<String> meshList) {
        if (meshList == null || meshList.isEmpty()) {
            return;
        }
        StringBuilder result = new StringBuilder();
        for (String mesh : meshList) {
            result.append(mesh);
            result.append(".");
        }
        // Drops the trailing dot left by the loop; the list is non-empty here, so the builder is
        // never empty.
        result.deleteCharAt(result.length() - 1);
        mBuilder.appendQueryParameter(key, result.toString());
    }

    public void appendQueryParameter(String key, String value) {
        // Uri.Builder encodes both key and value, so callers pass them unencoded.
        mBuilder.appendQueryParameter(key, value);
    }

    public void clearQuery() {
        mBuilder.clearQuery();
    }

    /**
     * User queries are appended on every call, so calling this twice repeats them unless
     * clearQuery is called between.
     */
    public String makeURL() {
        if (mUserQuery != null) {
            // Read on every call, so the provider can return different queries each time; a null
            // map adds nothing.
            Map<String, String> queries = mUserQuery.getQueries();
            if (queries != null) {
                for (Map.Entry<String, String> keyValuePair : queries.entrySet()) {
                    mBuilder.appendQueryParameter(keyValuePair.getKey(), keyValuePair.getValue());
                }
            }
        }
        // Building leaves the query in the builder, so the next URL starts from it unless it is
        // cleared.
        return mBuilder.build().toString();
    }
}
