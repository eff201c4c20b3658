/*
 * Turns a network response into a ResultHolder wrapping an in-memory InputStream over the body
 * bytes. The holder is stamped with the request's creation time and the response headers. It
 * extends RetryableRequest, so timeouts and the cancelled mark come from there. If reading the
 * data throws, the exception is logged and a Volley ParseError is returned instead of a result.
 */
package com.sysazo.components.routesearch.search;

import app.net.request.WebRequest;
import app.net.request2.HeadersProvider;
import app.util.common.NtLogger;

import com.android.volley.ParseError;
import com.android.volley.Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * ネットワーク経由でInputStreamを扱うリクエスト.
 */
public class InputStreamRequest extends RetryableRequest<ResultHolder<InputStream>> {

    private static final String TAG = InputStreamRequest.class.getSimpleName();

    public InputStreamRequest(String url, HeadersProvider headersProvider,
            WebRequest.SuccessListener<ResultHolder<InputStream>> listener, WebRequest.ErrorListener errorListener) {
        super(url, headersProvider, listener, errorListener);
    }

    @Override
    protected Response<ResultHolder<InputStream>> parseNTNetworkResponse(WebResponse response) {
        byte[] data;
        try {
            data = response.getData();
        } catch (UnsupportedEncodingException e) {
            NtLogger.warnWithException(TAG, e);
            return Response.error(new ParseError());
        }
        ResultHolder<InputStream> httpResponse = new ResultHolder<InputStream>();
        // The body is already fully in memory, so the stream reads from a byte array and can be
        // consumed after the request has finished.
        httpResponse.setValue(new ByteArrayInputStream(data));
        httpResponse.setTimestamp(getStartTime());
        httpResponse.setHeaders(response.getHeaders2());
        // The response's cache entry is passed on with the result so Volley can cache it.
        return Response.success(httpResponse, response.getCacheEntry());
    }

}
