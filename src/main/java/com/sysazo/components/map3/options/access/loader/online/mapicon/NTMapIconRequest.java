package com.sysazo.components.map3.options.access.loader.online.mapicon;

import b.a.a.l;
import b.a.a.o;
import b.a.a.v.e_2;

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
    protected o<String> parseNTNetworkResponse(WebRequest.NetworkResponse response) {
        String parsedData;
        try {
            // Decodes the body with the charset found from the response headers. An unknown
            // charset becomes an error result instead of an exception.
            parsedData = new String(response.getData(), e_2.b(response.getHeaders2()));
        } catch (UnsupportedEncodingException e) {
            return o.a(new l());
        }
        return o.c(parsedData, response.getCacheEntry());
    }

}
