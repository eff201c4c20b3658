/*
 * Decodes a network response body as UTF-8 text and wraps it in a ResultHolder together with the
 * response headers and, as its timestamp, the request's creation time. A decoding failure is
 * returned as a Volley ParseError. A successful result is returned together with the response's
 * cache entry.
 */
package com.sysazo.components.routesearch.search;

import app.net.request2.HeadersProvider;

import com.android.volley.ParseError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * ネットワーク経由でStringを扱うリクエスト.
 */
public class StringRequest extends RetryableRequest<ResultHolder<String>> {

   public StringRequest(String url, HeadersProvider headersProvider,
                        SuccessListener<ResultHolder<String>> listener, ErrorListener errorListener) {
      super(url, headersProvider, listener, errorListener);
   }

   @Override
   protected Response<ResultHolder<String>> parseNTNetworkResponse(WebResponse response) {
      String parsed;
      try {
         // UTF-8 is always used, whatever charset the response headers name.
         parsed = new String(response.getData(), "UTF-8");
      } catch (UnsupportedEncodingException e) {
         return Response.error(new ParseError());
      }
      ResultHolder<String> httpResponse = new ResultHolder<String>();
      httpResponse.setValue(parsed);
      httpResponse.setHeaders(response.getHeaders2());
      httpResponse.setTimestamp(getStartTime());
      return Response.success(httpResponse, response.getCacheEntry());
   }

}
