/*
 * Fetches images for Picasso over an OkHttp client and turns Picasso's network-policy bit flags
 * into an OkHttp CacheControl on each request. load builds one blocking call, runs it and rejects
 * any status of 300 or above. On success it hands back the open body stream, a from-cache flag and
 * the content length. The client's own cache is kept so that shutdown can close it.
 */
package app.image.download;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import java.io.IOException;

/**
 * Image downloader backed by an OkHttp call factory.
 */
public final class UriDownloader implements Downloader {
    private final Call.Factory client;
    private final Cache cache;

    public UriDownloader(OkHttpClient client) {
        this.client = client;
        this.cache = client.cache();
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // A policy of 0 sets no flags, so the request carries no CacheControl and OkHttp's default
        // caching applies. Offline-only takes precedence over the read and write flags.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        Request.Builder builder = new Request.Builder();
        builder.url(uri.toString());
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        okhttp3.Response response = client.newCall(builder.build()).execute();
        int responseCode = response.code();
        // Any status of 300 or more fails. The body is closed before throwing so its connection is
        // released, and the message reads like "404 Not Found".
        if (responseCode >= 300) {
            response.body().close();
            throw new ResponseException(responseCode + " " + response.message(), networkPolicy, responseCode);
        }

        // A non-null cacheResponse() marks the response as served from cache.
        boolean fromCache = response.cacheResponse() != null;

        ResponseBody responseBody = response.body();
        // The caller takes ownership of the open stream. OkHttp reports a length of -1 when it is
        // unknown.
        return new Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    @Override
    public void shutdown() {
        // The client may have no cache configured. A failure while closing it is ignored.
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
}
