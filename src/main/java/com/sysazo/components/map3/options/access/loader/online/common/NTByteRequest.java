/*
 * Returns the raw body of a network response as bytes, together with the response's cache entry.
 * If reading the body throws, the request yields a Volley ParseError instead of a result.
 */
package com.sysazo.components.map3.options.access.loader.online.common;

import com.android.volley.ParseError;
import com.android.volley.Response;
import app.net.request2.HeadersProvider;
import app.net.request.WebRequest.ErrorListener;
import app.net.request.WebRequest.WebResponse;
import app.net.request.WebRequest.SuccessListener;
import map.request.MapRequest.OnCancelListener;
import map.request.RetryMapRequest;

/** バイトのオンラインリクエスト */
public class NTByteRequest extends RetryMapRequest<byte[]> {

    public NTByteRequest(String url, HeadersProvider webHeaderListener,
            SuccessListener<byte[]> listener, ErrorListener errorListener, OnCancelListener cancelListener) {
        super(url, webHeaderListener, listener, errorListener, cancelListener);
    }

    @Override
    protected Response<byte[]> parseNTNetworkResponse(WebResponse response) {
        final byte[] data;
        try {
            // Any exception from getData is caught, so a failed read ends in an error response and
            // never in a partial success.
            data = response.getData();
        } catch (Exception e) {
            // パースエラー
            return Response.error(new ParseError());
        }
        // Passing the cache entry lets Volley's cache store this body under the request.
        return Response.success(data, response.getCacheEntry());
    }
}
