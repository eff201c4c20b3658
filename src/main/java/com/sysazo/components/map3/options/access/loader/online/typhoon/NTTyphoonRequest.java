/*
 * Retrying map request whose body is decoded as text in the charset named by the response headers
 * and wrapped in an NTTyphoonResponse.
 */
package com.sysazo.components.map3.options.access.loader.online.typhoon;

import com.android.volley.ParseError;
import com.android.volley.Response;
import app.net.request2.HeadersProvider;
import app.net.request.WebRequest;
import map.request.MapRequest;
import map.request.RetryMapRequest;

import com.sysazo.components.map3.options.access.loader.online.typhoon.value.NTTyphoonResponse;

public class NTTyphoonRequest extends RetryMapRequest<NTTyphoonResponse> {

    public NTTyphoonRequest(String url, HeadersProvider headersProvider, WebRequest.SuccessListener<NTTyphoonResponse> listener,
                            WebRequest.ErrorListener errorListener, MapRequest.OnCancelListener cancelListener) {
        super(url, headersProvider, listener, errorListener, cancelListener);
    }

    @Override
    protected Response<NTTyphoonResponse> parseNTNetworkResponse(WebRequest.WebResponse response) {
        final NTTyphoonResponse result;
        try {
            final String data = new String(response.getData(), com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.getHeaders2()));
            result = new NTTyphoonResponse(data);
        } catch (Exception ex) {
            // Any failure, whether decoding the bytes or building NTTyphoonResponse, is turned
            // into a ParseError so it reaches the error listener instead of propagating; on
            // success the response's cache entry is passed along.
            return Response.error(new ParseError());
        }
        return Response.success(result, response.getCacheEntry());
    }

}
