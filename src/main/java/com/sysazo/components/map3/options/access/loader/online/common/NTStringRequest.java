/*
 * Decodes a response body into a String, using the charset named in the response headers, and
 * pairs it with the response's cache entry. Any failure during decoding becomes a Volley
 * ParseError.
 */
package com.sysazo.components.map3.options.access.loader.online.common;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import app.net.request2.HeadersProvider;
import app.net.request.WebRequest.ErrorListener;
import app.net.request.WebRequest.WebResponse;
import app.net.request.WebRequest.SuccessListener;
import map.request.MapRequest.OnCancelListener;
import map.request.RetryMapRequest;

/** String型のオンラインリクエスト */
public class NTStringRequest extends RetryMapRequest<String> {

    public NTStringRequest(String url, HeadersProvider webHeaderListener,
            SuccessListener<String> listener, ErrorListener errorListener, OnCancelListener cancelListener) {
        super(url, webHeaderListener, listener, errorListener, cancelListener);
    }

    @Override
    protected Response<String> parseNTNetworkResponse(WebResponse response) {
        final String parsed;
        try {
            // Volley's HttpHeaderParser reads the charset from the Content-Type header and falls
            // back to ISO-8859-1 when none is named. An unsupported charset throws, which the
            // catch turns into a parse error.
            parsed = new String(response.getData(), HttpHeaderParser.parseCharset(response.getHeaders2()));
        } catch (Exception e) {
            // パースエラー
            return Response.error(new ParseError());
        }
        // The cache entry is passed along so the decoded body can be cached by the request queue.
        return Response.success(parsed, response.getCacheEntry());
    }
}
