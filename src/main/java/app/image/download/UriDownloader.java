package app.image.download;

import android.net.Uri;

import b.g.a.j_2;
import b.g.a.q;

import e.d0;
import e.g0;
import e.i0;
import e.i_2;
import e.j0;

import java.io.IOException;

/**
 * Image downloader backed by an OkHttp call factory.
 */
public final class UriDownloader implements j_2 {
    private final e.j_2.a_2 client;

    public UriDownloader(d0 client) {
        this.client = client;
        client.f();
    }

    @Override
    public j_2.a_2 a(Uri uri, int networkPolicy) throws IOException {
        i_2 cacheControl = null;
        // A policy of 0 sends the request with no cache-control header, leaving caching to the
        // client defaults.
        if (networkPolicy != 0) {
            if (q.a(networkPolicy)) {
                cacheControl = i_2.n;
            } else {
                i_2.a_2 builder = new i_2.a_2();
                if (!q.b(networkPolicy)) {
                    builder.c();
                }
                if (!q.c(networkPolicy)) {
                    builder.d();
                }
                cacheControl = builder.a();
            }
        }

        g0.a_2 builder = new g0.a_2();
        builder.i(uri.toString());
        if (cacheControl != null) {
            builder.c(cacheControl);
        }

        i0 response = client.b(builder.b()).c();
        int responseCode = response.f();
        // Any status of 300 or above is treated as failure; the body is closed first so the
        // connection is not leaked.
        if (responseCode >= 300) {
            response.a().close();
            throw new j_2.b_2(responseCode + " " + response.R(), networkPolicy, responseCode);
        }

        // A non-null value from e() marks the response as served from cache.
        boolean fromCache = response.e() != null;

        j0 responseBody = response.a();
        return new j_2.a_2(responseBody.c(), fromCache, responseBody.i());
    }
}
