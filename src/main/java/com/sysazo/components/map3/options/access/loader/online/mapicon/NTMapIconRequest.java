/*
 * Decodes the raw body bytes of a map icon response into a string, using the charset that Volley's
 * HttpHeaderParser reads from the response headers, and returns it with the response's cache
 * entry.
 */
package com.sysazo.components.map3.options.access.loader.online.mapicon;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import app.net.request.WebRequest;
import app.net.request2.HeadersProvider;
import map.request.MapRequest;
import map.request.RetryMapRequest;

import java.io.UnsupportedEncodingException;

public class NTMapIconRequest extends RetryMapRequest<String> {

    public NTMapIconRequest(String url, HeadersProvider webHeaderListener, WebRequest.SuccessListener<String> listener, WebRequest.ErrorListener errorListener, MapRequest.OnCancelListener onCancelListener) {
        super(url, webHeaderListener, listener, errorListener, onCancelListener);
    }

    @Override
    protected Response<String> parseNTNetworkResponse(WebRequest.WebResponse response) {
        String parsedData;
        try {
            parsedData = new String(response.getData(), HttpHeaderParser.parseCharset(response.getHeaders2()));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name ends parsing with a ParseError instead of a string.
            return Response.error(new ParseError());
        }
        return Response.success(parsedData, response.getCacheEntry());
    }

}
